/*
 * Installs a theme package named Neon, opens the theme center's mine tab and waits until its list
 * holds two rows, the default theme at position 0 and Neon at 1. It checks Neon's title and
 * preview and that the default row starts chosen, then clicks Neon and checks that the saved theme
 * package and the chosen badge both move to it. ThemePackageTest supplies the package name and the
 * install helper.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.widget.BadgeImageView;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** "mine" lists the installed theme package beside the default theme, and a tap applies it. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void anInstalledThemeIsListedAndApplied() throws Exception {
        ThemePackageTest.installTheme(ThemePackageTest.THEME, "Neon");
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class,
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Clicking the mine tab view swaps the content fragment, and idling the looper commits
        // that swap before it is looked up.
        activity.findViewById(R.id.item_mine_ll).performClick();
        ShadowLooper.idleMainLooper();
        Fragment mine = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // The child page's root view is the RecyclerView itself, so it is cast directly with no
        // findViewById.
        final RecyclerView themes = (RecyclerView) mine.getChildFragmentManager().getFragments().get(0).getView();
        ServerRule.await(() -> themes.getAdapter().getItemCount() == 2);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so 100 ms
        // of looper time lets both rows bind before their holders are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        View theme = themes.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Neon", ((TextView) theme.findViewById(R.id.tv_title)).getText().toString());
        BadgeImageView preview = (BadgeImageView) theme.findViewById(R.id.iv_preview);
        // The cast to BitmapDrawable fails if the preview holds any other drawable type.
        assertEquals("the preview comes from the theme package", 3, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        assertTrue("the default theme is chosen first", ((BadgeImageView) themes.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_preview)).isChosen());

        theme.performClick();
        // After the click the holders are fetched again by position, not reused, so the badges are
        // read from whatever views now show those rows.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(ThemePackageTest.THEME, ThemePrefs.getInstance().getThemePackageName());
        assertTrue(((BadgeImageView) themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_preview)).isChosen());
        assertFalse(((BadgeImageView) themes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_preview)).isChosen());
    }
}
