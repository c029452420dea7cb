package com.ixvonix.lib;

/** Hands out the offered themes ({@link ThemeInfo}) in turn, one on each call. */
public final class ThemeInfoProvider {
    private static int next;

    private ThemeInfoProvider() {
    }

    public static synchronized ThemeInfo next() {
        ThemeInfo[] themes = ThemeInfo.values();
        return themes[next++ % themes.length];
    }
}
