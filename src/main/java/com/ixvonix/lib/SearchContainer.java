package com.ixvonix.lib;

import android.graphics.Rect;

/** A search panel over the launcher. */
public interface SearchContainer {
    boolean isSearchEnabled();

    /** Whether a touch outside the results closes the panel. */
    boolean isClosingOnTouch();

    boolean hasBackground();

    void onInsetsChanged(Rect insets);

    /** The panel closed while an app from it was being dragged. */
    void onSearchDismiss();
}
