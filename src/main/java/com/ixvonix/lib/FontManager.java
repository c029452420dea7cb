package com.ixvonix.lib;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's fonts: the system default and the platform's font families, and the one chosen,
 * which is kept in the preferences. A family the device lacks falls back to the default typeface and
 * is not usable.
 */
public final class FontManager {
    private static final String PREF_FONT = "pref_launcher_font";
    private static final String[][] FAMILIES = {
            {"Sans Serif", "sans-serif"}, {"Serif", "serif"}, {"Monospace", "monospace"},
            {"Condensed", "sans-serif-condensed"}, {"Casual", "casual"}, {"Cursive", "cursive"}};
    private static final FontManager INSTANCE = new FontManager();

    private final List<FontEntry> fonts = new ArrayList<>();

    private FontManager() {
        fonts.add(new FontEntry("Default", null));
        for (String[] family : FAMILIES) {
            fonts.add(new FontEntry(family[0], family[1]));
        }
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public List<FontEntry> getFonts() {
        return fonts;
    }

    /** The chosen font, the system default when none is. */
    public FontEntry getCurrentFont() {
        String family = LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).getString(PREF_FONT, null);
        for (FontEntry font : fonts) {
            if (TextUtils.equals(font.family, family)) {
                return font;
            }
        }
        return fonts.get(0);
    }

    public void setCurrentFont(FontEntry font) {
        LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).edit().putString(PREF_FONT, font.family).apply();
    }

    /** A font: its name, its family (null for the system default) and its typeface. */
    public static final class FontEntry {
        private final String name;
        private final String family;
        private final Typeface typeface;

        FontEntry(String name, String family) {
            this.name = name;
            this.family = family;
            this.typeface = family == null ? Typeface.DEFAULT : Typeface.create(family, Typeface.NORMAL);
        }

        public String getFontName() {
            return name;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        /** The style the font is shown in (a Typeface style). */
        public int getPriority() {
            return Typeface.NORMAL;
        }

        public boolean isSystemDefault() {
            return family == null;
        }

        /** Whether the device has the font's family. */
        public boolean isUsable() {
            return isSystemDefault() || "sans-serif".equals(family) || !typeface.equals(Typeface.DEFAULT);
        }

        public boolean isSameAs(FontEntry other) {
            return other != null && TextUtils.equals(family, other.family);
        }
    }
}
