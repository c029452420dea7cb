/*
 * Tests the drop target bar that appears while an icon is dragged out of the launcher's tools
 * folder. The first test checks that a long press fades the bar in, with the desktop target shown
 * and the uninstall target hidden for a built-in tool, and that cancelling the drag fades it out.
 * The second test moves an installed app into the folder and drags items onto the uninstall,
 * desktop, delete and hide targets. After each drag it checks the started intent, the desktop
 * icon, the hidden apps list or the folder size. It then reloads the workspace to confirm that the
 * changes were stored.
 */
package com.android.launcher3.folder;

import com.ixvonix.lib.DialogQueue;
import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.dragTo;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.openToolsFolder;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.stopLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.ShortcutItemInfo;
import com.ixvonix.lib.WorkspaceAdder;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FolderDropBarTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Queued dialogs and the started launcher are reached through static calls, so both are
     * cleared after each test to keep the next one independent.
     */
    @After
    public void tearDown() {
        DialogQueue.clear();
        stopLauncher();
    }

    /**
     * Reads the target component from the ShortcutItemInfo that a folder or desktop icon carries
     * as its tag; any other tag type throws ClassCastException.
     */
    private static ComponentName componentOf(View view) {
        return ((ShortcutItemInfo) view.getTag()).getTargetComponent();
    }

    @Test
    public void theBarShowsForADragOutOfTheFolderAndHidesAfterIt() {
        Launcher launcher = startLauncher();
        Folder folder = openToolsFolder(launcher);
        View bar = launcher.findViewById(R.id.drop_target_bar);
        folder.getItemsInReadingOrder().get(0).performLongClick();
        // The bar fades in on the main looper, so the looper is advanced 300 ms before the alpha
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, bar.getAlpha(), 0f);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.desktop_target_text).getVisibility());
        assertEquals("the launcher's own tools can't be uninstalled", View.GONE,
                launcher.findViewById(R.id.uninstall_target_texta).getVisibility());
        // Cancelling must hide the bar at once: its alpha is read as 0 with no looper idle in
        // between.
        launcher.getDragController().cancelDrag();
        assertEquals(0f, bar.getAlpha(), 0f);
    }

    @Test
    public void eachTargetDoesItsAction() {
        ComponentName mail = installApp("com.example.mail");
        Launcher launcher = startLauncher();
        FolderInfo tools = openToolsFolder(launcher).info;
        ShortcutItemInfo inFolder = (ShortcutItemInfo) desktopIcon(launcher, mail).getTag();
        // Giving the app's item a rank equal to the folder's current size places it after every
        // existing item, so it becomes the last view in reading order; with 5 tools, for example,
        // the rank is 5.
        inFolder.rank = tools.contents.size();
        // Only the stored row is moved into the folder's container here, so the loader is
        // restarted and the folder reopened before the views show the app.
        WorkspaceAdder.moveItemInDatabase(launcher, inFolder, tools.id, 0, inFolder.rank, 0);
        LauncherAppState.getInstance().getWorkspaceAdder().startLoader();
        Folder folder = openToolsFolder(launcher);
        int count = folder.getItemsInReadingOrder().size();

        // The mail app is the one dragged to uninstall because, as the first test shows, a
        // built-in tool hides that target.
        View mailView = folder.getItemsInReadingOrder().get(count - 1);
        dragTo(launcher, mailView, launcher.findViewById(R.id.uninstall_target_texta));
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete intent's data is a package URI, and its scheme-specific part is the package
        // name.
        assertEquals("com.example.mail", uninstall.getData().getSchemeSpecificPart());

        View first = folder.getItemsInReadingOrder().get(0);
        ComponentName moved = componentOf(first);
        dragTo(launcher, first, launcher.findViewById(R.id.desktop_target_text));
        assertNotNull("on the desktop", desktopIcon(launcher, moved));
        assertEquals(count - 1, folder.getItemsInReadingOrder().size());

        View second = folder.getItemsInReadingOrder().get(0);
        ComponentName deleted = componentOf(second);
        dragTo(launcher, second, launcher.findViewById(R.id.delete_target_texta));
        assertEquals(count - 2, folder.getItemsInReadingOrder().size());

        // Uninstall only started an activity, so the mail app is still the folder's last item;
        // hiding it removes it from the folder, and the hidden apps list then holds the mail
        // component, giving three fewer items in total.
        dragTo(launcher, folder.getItemsInReadingOrder().get(folder.getItemsInReadingOrder().size() - 1),
                launcher.findViewById(R.id.hide_apps_target_text));
        assertNotNull(launcher.getHiddenAppsManager().getHiddenApps().findItem(mail));
        assertEquals(count - 3, folder.getItemsInReadingOrder().size());

        // Reloading rebuilds the folder from stored data, so the deleted and hidden apps must be
        // absent there too, and the moved item must still be on the desktop.
        LauncherAppState.getInstance().getWorkspaceAdder().startLoader();
        for (View view : openToolsFolder(launcher).getItemsInReadingOrder()) {
            assertFalse("gone from the saved folder too", deleted.equals(componentOf(view)) || mail.equals(componentOf(view)));
        }
        assertTrue(desktopIcon(launcher, moved) != null);
    }
}
