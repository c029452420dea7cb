package com.android.launcher3.kikawidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.ShortcutItemInfo;

/** A tool's icon in a folder whose label shows the tool's live reading while it is on screen. */
public abstract class KikaWidgetIconView extends BubbleTextView {

    public KikaWidgetIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static KikaWidgetIconView inflate(int layoutId, Launcher launcher, ViewGroup parent, ShortcutItemInfo item) {
        KikaWidgetIconView view = (KikaWidgetIconView) LayoutInflater.from(launcher).inflate(layoutId, parent, false);
        view.applyFromShortcutInfo(item, LauncherAppState.getInstance().getIconCache());
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CharSequence reading = getReading();
        if (reading != null) {
            setText(reading);
        }
    }

    /** The tool's reading, or null to keep the title. */
    protected abstract CharSequence getReading();
}
