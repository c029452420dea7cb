/*
 * Installs two apps, starts the launcher and shows the notification cleaner's chooser fragment
 * inside a bare FragmentActivity. It checks that the last row is this app's own package, that no
 * package is listed twice and that the mail app is listed; a click on the mail row must then make
 * the block-contents page read "Cleaned: com.example.mail". show swaps a fragment in at once, and
 * indexOf finds the first row holding a package.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationCleanerTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void chooserListsEachLoadedAppOnceAndTheLauncherAndTheChoiceIsCleaned() {
        HomeTestSupport.installApp("com.example.mail");
        HomeTestSupport.installApp("com.example.chat");
        HomeTestSupport.startLauncher();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = (ListView) show(host, new NotificationCleanerAppChooser()).getView();
        int count = list.getAdapter().getCount();
        // count - 1 is the last row; with an empty list it would be -1 and getItem would throw.
        CleanerAppItem last = (CleanerAppItem) list.getAdapter().getItem(count - 1);
        assertEquals(host.getPackageName(), last.packageName);
        int mail = -1;
        for (int i = 0; i < count; i++) {
            String pkg = ((CleanerAppItem) list.getAdapter().getItem(i)).packageName;
            // indexOf returns the first row holding a package, so it equals i only when no earlier
            // row holds the same one; rows a, b, a fail at i 2, where indexOf gives 0.
            assertEquals(i, indexOf(list, pkg));
            if ("com.example.mail".equals(pkg)) {
                mail = i;
            }
        }
        assertTrue(mail >= 0);

        // performItemClick takes the row view, its position and its id, and the position serves as
        // the id here.
        list.performItemClick(list.getChildAt(mail), mail, mail);
        TextView blocked = (TextView) show(host, new NotificationCleanerBlockContents()).getView();
        assertEquals("Cleaned: com.example.mail", blocked.getText().toString());
    }

    private static Fragment show(FragmentActivity host, Fragment page) {
        // commitNow runs the replace at once, so the fragment has its view by the time it is
        // returned.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        return page;
    }

    private static int indexOf(ListView list, String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pkg.equals(((CleanerAppItem) list.getAdapter().getItem(i)).packageName)) {
                return i;
            }
        }
        // -1 never equals a row index, so a missing package fails the check in the loop above.
        return -1;
    }
}
