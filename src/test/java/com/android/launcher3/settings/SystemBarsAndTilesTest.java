/*
 * Three checks on the launcher's chrome. The home window must ask to draw the system bar
 * backgrounds and leave both bar colours fully transparent. A toggle activity must flip the memory
 * overlay preference and the overlay's visibility. The settings tile must draw its activated tint
 * and its badge into a bitmap, which is then sampled at computed pixels.
 */
package com.android.launcher3.settings;

import static com.android.launcher3.HomeTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.WindowManager;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.ToggleMemoryOverlayActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemBarsAndTilesTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theHomeScreenDrawsUnderTransparentSystemBars() {
        Launcher launcher = startLauncher();
        assertTrue((launcher.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, launcher.getWindow().getStatusBarColor());
        assertEquals(0, launcher.getWindow().getNavigationBarColor());
    }

    @Test
    public void theMemoryOverlayToggles() {
        Launcher launcher = startLauncher();
        assertEquals(View.GONE, launcher.memoryInfoView.getVisibility());
        // The toggle activity finishes inside create. Its first launch must store false under
        // debug.show_mem, and reading that key with a true default makes a missing key fail as
        // well. Its second launch must make the overlay visible.
        assertTrue(Robolectric.buildActivity(ToggleMemoryOverlayActivity.class).create().get().isFinishing());
        assertFalse(LauncherFeatureFlags.getPrefs(launcher).getBoolean("debug.show_mem", true));
        Robolectric.buildActivity(ToggleMemoryOverlayActivity.class).create();
        assertEquals(View.VISIBLE, launcher.memoryInfoView.getVisibility());
    }

    @Test
    public void aTileTintsItsIconWhenActivatedAndShowsItsBadge() {
        SettingsIconView tile = new SettingsIconView(startLauncher());
        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(48);
        icon.setIntrinsicHeight(48);
        icon.setBounds(0, 0, 48, 48);
        tile.setCompoundDrawables(null, icon, null, null);
        // The 48 by 48 icon is drawn on top of a 120 by 120 tile, so it is centred at column 60
        // and at the row given by the top padding plus 24.
        tile.layout(0, 0, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);

        tile.setActivated(true);
        tile.draw(new Canvas(bitmap));
        tile.draw(new Canvas(bitmap)); // the tint, set while drawing, shows from the redraw it asks for
        int iconCentreY = tile.getPaddingTop() + 24;
        assertEquals(tile.getResources().getColor(R.color.settings_icon_activated), bitmap.getPixel(60, iconCentreY));
        tile.setActivated(false);
        tile.setBadgeVisible(true);
        tile.draw(new Canvas(bitmap));
        // The bitmap is cleared before the second draw, so the sampled pixel comes from the redraw
        // after deactivation.
        bitmap.eraseColor(0);
        tile.draw(new Canvas(bitmap));
        // Untinted, the ShapeDrawable paints with the default opaque black.
        assertEquals(0xFF000000, bitmap.getPixel(60, iconCentreY));
        int badge = tile.getResources().getColor(R.color.badge_color);
        // The badge sample point comes from the 48 px icon, the padding and the badge margin m: x
        // is 48 plus the left padding minus m, and y is (120 - 48) / 2 = 36 plus m.
        float x = 48 + tile.getPaddingLeft() - tile.getResources().getDimensionPixelSize(R.dimen.settings_icon_badge_margin);
        float y = (120 - 48) / 2 + tile.getResources().getDimensionPixelSize(R.dimen.settings_icon_badge_margin);
        assertEquals(badge, bitmap.getPixel((int) x, (int) y));
    }
}
