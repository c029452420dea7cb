/*
 * Tests the recommendation panel inside the opened tools folder, and the folder ad that it holds,
 * against the stub server. The first test waits for themes and an ad, then checks that drawing the
 * pager draws the blur background set on the panel. It also checks that the header expands the
 * panel upward by the screen height, that back folds the panel before it closes the folder pager,
 * that a theme opens its detail page, and that reopening after a close shows a new ad view. The
 * second test disables CallbackHub before starting and checks that no ad appears.
 */
package com.android.launcher3.folder;

import static com.android.launcher3.HomeTestSupport.openToolsFolder;
import static com.android.launcher3.HomeTestSupport.pager;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.stopLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.CallbackHub;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FolderRecommendPanelTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The launcher is started through a static helper, so it is stopped after each test.
     */
    @After
    public void tearDown() {
        stopLauncher();
    }

    @Test
    public void thePanelLoadsItsThemesExpandsCollapsesAndHoldsTheFolderAd() throws Exception {
        Launcher launcher = startLauncher();
        openToolsFolder(launcher);
        FolderRecommendPanel panel = launcher.findViewById(R.id.folder_recommend_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = panel.findViewById(R.id.rv_recommend);
        ViewGroup ad = panel.findViewById(R.id.folder_ad_container);
        // The theme list and the ad both fill in from background loads, so the test waits until
        // each has content before checking the ad flag.
        ServerRule.await(() -> list.getAdapter().getItemCount() > 0 && ad.getChildCount() > 0);
        assertTrue(pager(launcher).isFolderAdVisible());
        // A one-element array lets the anonymous drawable record the call, because an inner class
        // can only capture effectively final locals.
        boolean[] blurDrawn = {false};
        panel.setBlurBg(new ColorDrawable(Color.GRAY) {
            @Override
            public void draw(Canvas canvas) {
                blurDrawn[0] = true;
            }
        });
        View pager = pager(launcher);
        // Drawing the whole pager into an offscreen bitmap of its own size must reach the panel's
        // blur drawable for the flag to be set.
        pager.draw(new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue("the panel draws its blur background", blurDrawn[0]);

        panel.findViewById(R.id.cl_recommend_header).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(panel.isExpanded());
        // When expanded, the panel is translated up by the full device height in pixels, within
        // half a pixel; for an 800 px screen, for example, that is -800.
        assertEquals(-launcher.getDeviceProfile().heightPx, panel.getTranslationY(), 0.5f);
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse("back folds the panel first", panel.isExpanded());
        // One back press only folds the panel, so the pager must still be open after it.
        assertTrue(pager(launcher).isOpen());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LauncherDetailActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The current ad view is kept so that it can be compared by identity after the folder is
        // closed and reopened.
        View shown = ad.getChildAt(0);
        launcher.onBackPressed();
        assertFalse("closing the pager destroys its ad", pager(launcher).isOpen());
        openToolsFolder(launcher);
        ServerRule.await(() -> ad.getChildCount() > 0);
        assertNotSame("a destroyed ad is not shown again", shown, ad.getChildAt(0));
    }

    @Test
    public void withAdsOffAFolderShowsNoAd() {
        // Disabling happens before the launcher starts, and the looper is then idled a full second
        // so that any load has had time to arrive before the empty container is checked.
        CallbackHub.getInstance().disable();
        Launcher launcher = startLauncher();
        openToolsFolder(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup ad = launcher.findViewById(R.id.folder_ad_container);
        assertEquals(0, ad.getChildCount());
        assertFalse(pager(launcher).isFolderAdVisible());
    }
}
