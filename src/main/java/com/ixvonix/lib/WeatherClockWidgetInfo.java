/*
 * Weather clock widget item whose constructor sets the inherited type to 8 and its span to four
 * cells wide by one high.
 */
package com.ixvonix.lib;

public final class WeatherClockWidgetInfo extends ItemInfo {

    public static final int ITEM_TYPE = 8;
    public static final int SPAN_X = 4;
    public static final int SPAN_Y = 1;
    public static final Companion Companion = new Companion();

    public WeatherClockWidgetInfo() {
        itemType = ITEM_TYPE;
        spanX = SPAN_X;
        spanY = SPAN_Y;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
