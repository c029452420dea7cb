package com.ixvonix.lib;

/** Clicks on the store's items outside the host's own pages, by the item's label. */
public final class ThemeClickEvents {
    private ThemeClickEvents() {
    }

    public interface Listener {
        void onItemClick(String label);
    }
}
