package com.ixvonix.lib;

import android.graphics.Rect;

/** A view that pads itself for the system bars' insets. */
public interface Insettable {
    void setInsets(Rect insets);
}
