/*
 * Gives the theme button a store page target built from the package name extra. When that extra is
 * absent it gives no target, so the base activity only records the click and closes. The static
 * getters expose the extra keys to code that builds the intent.
 */
package com.android.launcher3.tools;

import android.content.Intent;
import android.net.Uri;

/** The theme button: the store page of the theme that the notification shows. */
public class ToolTargetThemeActivity extends ToolTargetActivity {
    private static final String EXTRA_THEME_NAME = "extra_theme_name";
    private static final String EXTRA_PACKAGE_NAME = "extra_package_name";

    public static String getExtraThemeName() {
        return EXTRA_THEME_NAME;
    }

    public static String getExtraPackageName() {
        return EXTRA_PACKAGE_NAME;
    }

    @Override
    String getItem() {
        return "theme";
    }

    @Override
    Intent getTarget() {
        String pkg = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        return pkg == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
    }
}
