/*
 * Exercises the pager that shows the all-apps page beside open folder pages. HomeTestSupport
 * starts and drives a Launcher, and ServerRule serves remote content. Tests open the apps page
 * through its button or a folder through openToolsFolder, then inspect the pager, its title strip,
 * the folder cells and the banner slot. tearDown clears the static DialogQueue and stops the
 * launcher after each test, so queued dialogs and the running launcher don't carry into the next
 * test.
 */
package com.android.launcher3.widget;

import com.ixvonix.lib.DialogQueue;
import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.dragTo;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.openToolsFolder;
import static com.android.launcher3.HomeTestSupport.pager;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.stopLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderCellLayout;
import com.android.launcher3.kikawidget.LuckyBoxIconView;
import com.android.launcher3.luckybox.LuckyBoxActivity;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.ItemUtils;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFolderPagerTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tearDown() {
        DialogQueue.clear();
        stopLauncher();
    }

    /**
     * Maps apps to their component names so presence can be checked with contains; list order is
     * kept.
     */
    private static List<ComponentName> components(List<AppInfo> apps) {
        List<ComponentName> components = new ArrayList<>();
        for (AppInfo app : apps) {
            components.add(app.componentName);
        }
        return components;
    }

    @Test
    public void theAppsPageShowsTheBannerAdAndNoneWithAdsOff() throws Exception {
        Launcher launcher = startLauncher();
        ViewGroup banner = launcher.findViewById(R.id.all_apps_banner_ad);
        // With CallbackHub disabled the apps page is expected to show no ad. enable is in finally
        // so that a failed assertion doesn't leave ads off for later tests.
        CallbackHub.getInstance().disable();
        try {
            launcher.findViewById(R.id.all_apps_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, banner.getVisibility());
            // Closing the page lets the next click reopen it and load the banner afresh.
            launcher.onBackPressed();
        } finally {
            CallbackHub.getInstance().enable();
        }
        launcher.findViewById(R.id.all_apps_button).performClick();
        // The ad arrives asynchronously from the served content, so the test polls until the slot
        // is visible and holds exactly one child view.
        ServerRule.await(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() == 1);
    }

    @Test
    public void thePagerShowsTheAppsAndAPagePerFolder() {
        ComponentName mail = installApp("com.example.mail");
        Launcher launcher = startLauncher();
        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppsFolderPagerContainer pager = pager(launcher);
        AllAppsContainerView apps = (AllAppsContainerView) pager.getOpenFolder();
        assertTrue(components(apps.getAllApps()).contains(mail));
        // The desktop icon's tag is the shortcut record that hideApp takes. The list already held
        // from getAllApps is then expected to drop the app without reopening the page.
        launcher.getHiddenAppsManager().hideApp((ShortcutItemInfo) desktopIcon(launcher, mail).getTag());
        assertFalse("a hidden app leaves the list", components(apps.getAllApps()).contains(mail));
        launcher.onBackPressed();
        assertFalse(pager.isOpen());

        Folder folder = openToolsFolder(launcher);
        assertEquals("Tools", folder.info.title);
        RecyclerView titles = launcher.findViewById(R.id.apps_folder_pager_tab);
        assertEquals(View.VISIBLE, titles.getVisibility());
        // The title strip's adapter holds one more entry than there are pages, so with one folder
        // open the count is 3.
        assertEquals("a blank title, the apps page, then the folder", 3, titles.getAdapter().getItemCount());

        FolderCellLayout content = folder.getContent();
        int items = folder.info.contents.size();
        // Cells fill row by row, so the free cell after n items is column n % countX, row n /
        // countX. For example, 7 items in a 4-wide grid put the + tile at column 3, row 1.
        View plus = content.getChildAt(items % content.getCountX(), items / content.getCountX());
        assertTrue("the + tile follows the last item", ItemUtils.isAddAppsItem((ShortcutItemInfo) plus.getTag()));
        // The reading order counts only the folder's items, not the + tile.
        assertEquals(items, folder.getItemsInReadingOrder().size());

        View luckyBox = folder.getItemsInReadingOrder().get(items - 1);
        assertTrue("the tools end with the lucky box", luckyBox instanceof LuckyBoxIconView);
        luckyBox.performClick();
        assertEquals(LuckyBoxActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFolderDropBarsHideOnTheAppsPage() {
        Launcher launcher = startLauncher();
        openToolsFolder(launcher);
        View header = launcher.findViewById(R.id.folder_header_drop_target_bar);
        assertEquals(View.VISIBLE, header.getVisibility());
        ViewPager pages = launcher.findViewById(R.id.apps_folder_pager);
        // Scrolling to page 0 is animated, so the scroll has to be advanced by hand.
        pages.setCurrentItem(0, true);
        for (int frame = 0; frame < 40; frame++) {
            // the frames that draw the settling pager
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // computeScroll pulls the next position from the pager's scroller. With no real
            // drawing, nothing else calls it, and 40 frames of 50 ms give the scroll 2 seconds to
            // settle.
            pages.computeScroll();
        }
        assertTrue(pager(launcher).getOpenFolder() instanceof AllAppsContainerView);
        // The drop bar above the folder is hidden once the apps page is current.
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void aReorderInAFolderWritesTheNewRanks() {
        Launcher launcher = startLauncher();
        Folder folder = openToolsFolder(launcher);
        List<View> items = folder.getItemsInReadingOrder();
        ShortcutItemInfo moved = (ShortcutItemInfo) items.get(0).getTag();
        // Dragging the first item onto the third gives it rank 2, counting positions from zero.
        dragTo(launcher, items.get(0), items.get(2));
        assertEquals(2, moved.rank);

        // Reloading rebuilds the folder from stored data. Finding the moved app at position 2
        // again shows that the new rank was written, not just held in memory.
        LauncherAppState.getInstance().getWorkspaceAdder().startLoader();
        Folder reloaded = openToolsFolder(launcher);
        assertEquals(moved.getTargetComponent(),
                ((ShortcutItemInfo) reloaded.getItemsInReadingOrder().get(2).getTag()).getTargetComponent());
    }
}
