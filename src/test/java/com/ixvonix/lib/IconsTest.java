/*
 * Checks icon handling in four unrelated cases. IconScaleCalculator shrinks a drawable that fills
 * its bounds and leaves an inset one at scale 1. drawProfileBadge paints into the bottom-right
 * corner of the bitmap it is given, and the cached default icon must not change. KikaIconProvider
 * gives the battery tool a GradientDrawable of a set color, and Glide's manifest parsing finds
 * GlideMemoryModule.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.util.GlideMemoryModule;
import com.android.launcher3.util.KikaIconProvider;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.obtetix.lib.mc.activities.MCBatteryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconsTest {

    @Test
    public void anIconFillingItsSquareIsShrunkAndASmallOneIsNot() {
        float full = IconScaleCalculator.getInstance().computeScale(new ColorDrawable(Color.RED));
        // The expected scale is the square root of the fixed ratio written here, accepted within
        // 0.01.
        assertEquals(Math.sqrt(0.6510417), full, 0.01);
        // An inset of 0.3 on each side leaves a smaller shape, whose scale must be exactly 1.
        float small = IconScaleCalculator.getInstance().computeScale(new InsetDrawable(new ColorDrawable(Color.RED), 0.3f));
        assertEquals(1f, small, 0f);
    }

    @Test
    public void theBadgeIsDrawnBottomRightOnACopyOfTheDefaultIcon() {
        LauncherApplication app = LauncherApplication.getInstance();
        IconCache cache = LauncherAppState.getInstance().getIconCache();
        Bitmap icon = cache.getDefaultIcon(UserHandleCompat.myUserHandle());
        AppIconUtils.drawProfileBadge(icon, new ColorDrawable(Color.BLUE), app);
        // The pixel two in from the bottom-right edge must be the badge color, while the top-left
        // pixel must not be.
        assertEquals(Color.BLUE, icon.getPixel(icon.getWidth() - 2, icon.getHeight() - 2));
        assertNotEquals(Color.BLUE, icon.getPixel(1, 1));
        // Asking the cache again after badging must give an icon whose corner is not blue.
        Bitmap again = cache.getDefaultIcon(UserHandleCompat.myUserHandle());
        assertNotEquals("the default icon stays clean", Color.BLUE, again.getPixel(again.getWidth() - 2, again.getHeight() - 2));
    }

    @Test
    public void theToolsGetTheirBundledIcons() {
        LauncherApplication app = LauncherApplication.getInstance();
        Intent battery = new Intent().setComponent(new ComponentName(app, MCBatteryActivity.class));
        // MCBatteryActivity is resolved through the package manager, as the launcher would resolve
        // it.
        ActivityInfoCompat info = new ActivityInfoCompat(app, app.getPackageManager().resolveActivity(battery, 0));
        Drawable icon = new KikaIconProvider(app).getIcon(info, 160);
        assertTrue(icon instanceof GradientDrawable);
        // The tool's icon color must match this ARGB value exactly.
        assertEquals(0xFF43A047, ((GradientDrawable) icon).getColor().getDefaultColor());
    }

    @Test
    public void glideFindsTheMemoryModule() {
        boolean found = false;
        for (GlideModule module : new ManifestParser(LauncherApplication.getInstance()).parse()) {
            // The or-assignment keeps found true once any parsed module is a GlideMemoryModule.
            found |= module instanceof GlideMemoryModule;
        }
        assertTrue(found);
    }
}
