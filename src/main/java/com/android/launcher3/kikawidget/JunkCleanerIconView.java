/*
 * Makes the junk cleaner's folder icon, inflated and bound through the base class helper, with no
 * live reading.
 */
package com.android.launcher3.kikawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.ShortcutItemInfo;

/** The junk cleaner's icon, labelled with its title. */
public class JunkCleanerIconView extends KikaWidgetIconView {
    public JunkCleanerIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static View fromXml(int layoutId, Launcher launcher, ViewGroup parent, ShortcutItemInfo item) {
        return inflate(layoutId, launcher, parent, item);
    }

    @Override
    protected CharSequence getReading() {
        // Null tells the base class to keep the shortcut's title as the label.
        return null;
    }
}
