package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.wallpapers.PreviewWallpaperActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The theme center's 3D wallpapers, their preview, and the unlock of a locked one by a rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class Wallpaper3DGridTest {
    /**
     * Starts the server before each test and, afterwards, waits out pending answers so that none
     * lands in the next test's setup.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private ThemeCenterActivity center;
    private RecyclerView grid;

    /** The repository lives as long as the process, which outlives each test's app. */
    @Before
    public void openTheWallpaperTab() throws Exception {
        // Empties dialogs left queued by earlier tests before the unlock dialog is looked for.
        DialogQueue.clear();
        // Puts the manager back into the state of a new process, with no list read and no load in
        // progress.
        for (String field : new String[]{"localDatabase", "serverList"}) {
            ReflectionHelpers.setStaticField(DisplacementWallpaperManager.class, field, null);
        }
        for (String field : new String[]{"loading", "listLoading"}) {
            ReflectionHelpers.setStaticField(DisplacementWallpaperManager.class, field, false);
        }
        center = Robolectric.buildActivity(ThemeCenterActivity.class,
                ThemeCenterActivity.newWallpaperIntent(LauncherApplication.getAppContext())).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment tab = center.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // The 3D page is a child fragment of the tab's content fragment, not of the activity's
        // fragment manager.
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof Wallpaper3DFragment) {
                grid = page.getView().findViewById(R.id.recycler_view);
            }
        }
        // Two adapter items and two laid-out children; the tests click children 0 and 1 by
        // position.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
    }

    @Test
    public void anItemDownloadsAndOpensItsPreview() throws Exception {
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals("w3d-001", intent.getStringExtra(PreviewWallpaperActivity.EXTRA_WALLPAPER_ID));

        PreviewWallpaperActivity preview = Robolectric.buildActivity(PreviewWallpaperActivity.class, intent).setup().get();
        View parallax = preview.findViewById(R.id.parallax_view);
        ServerRule.await(() -> parallax.getVisibility() == View.VISIBLE);
        // The content is stored in the wallpaper's cache directory, where the server's content for
        // this item is expected to leave two entries.
        File content = new File(DisplacementWallpaperManager.INSTANCE.getWallpaper("w3d-001").getContentCacheDir(preview));
        assertEquals(2, content.list().length);
        assertEquals(DisplacementWallpaperResourceState.Ready, DisplacementWallpaperManager.INSTANCE.getContentStatus("w3d-001"));
    }

    @Test
    public void aFailedDownloadSaysSoAndClosesThePreview() throws Exception {
        ((DisplacementWallpaperDetail) WallpaperRepository.INSTANCE.getWallpaper("w3d-001"))
                .setContentZip(server.server().url() + "/status/404/content.zip");
        // With the first item's content URL pointing at a path the server answers with 404, this
        // click leads to a failed download.
        grid.getChildAt(0).performClick();
        PreviewWallpaperActivity preview = Robolectric.buildActivity(PreviewWallpaperActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        // The preview finishes itself after the failure; await keeps running the main looper until
        // then.
        ServerRule.await(preview::isFinishing);
        assertEquals(preview.getString(R.string.wallpaper_download_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLockedItemUnlocksThroughTheRewardedVideoAndOpensItsPreview() {
        View locked = grid.getChildAt(1);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_lock).getVisibility());
        locked.performClick();
        // Runs the main-looper tasks that fall due within the next 700 ms, the span in which the
        // unlock dialog is expected to be shown.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);

        Dialog unlock = ShadowDialog.getLatestDialog();
        // Accepting the dialog is expected to unlock the second item and open its preview from the
        // center.
        unlock.findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(LockType.USER_UNLOCKED, WallpaperRepository.INSTANCE.getWallpaper("w3d-002").getLockType());
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals("w3d-002", intent.getStringExtra(PreviewWallpaperActivity.EXTRA_WALLPAPER_ID));
        assertTrue(!unlock.isShowing());
    }
}
