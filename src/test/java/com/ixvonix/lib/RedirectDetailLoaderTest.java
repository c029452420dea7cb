/*
 * Drives RedirectDetailLoader against the ServerRule server and checks which PreInstalledPkgInfo
 * it picks, compared through its String.valueOf text. The load helper starts a loader, waits for
 * onResult and releases it, and the tests steer the choice beforehand by installing a package or
 * writing channel preferences. The callback is held in a field because the loader keeps it only
 * weakly. The third test uses reflection to reach the loader's private wallpaper listener so it
 * can fire a second list change.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.launcher3.LauncherApplication;
import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedirectDetailLoaderTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void anInstalledThemeOfTheListsIsTheTarget() throws Exception {
        PackageInfo theme = new PackageInfo();
        theme.packageName = "com.stylish.theme.hd.wallpaper.launcher.cute.panda";
        // The installed theme appears in the server's lists, so it becomes the target, and the
        // expected text carries its package and the pre_install condition.
        shadowOf(LauncherApplication.getAppContext().getPackageManager()).installPackage(theme);
        assertEquals("Theme:0:Xq1Hot0002:" + theme.packageName + ":pre_install", load());
    }

    @Test
    public void theChannelsReferrerEntryNamesTheTarget() throws Exception {
        // The install channel chooses the redirect entry: the entry for channel other is not used,
        // and the fb entry's detail_page_key and ad condition show up in the expected result.
        LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).edit()
                .putString(ChannelConfig.PREF_INSTALL_CHANNEL, "fb")
                .putString(ChannelConfig.PREF_INSTALL_REDIRECT, "[{\"channel\":\"other\",\"goto\":\"1\"},"
                        + "{\"channel\":\"fb\",\"goto\":\"0\",\"condition\":\"ad\",\"detail_page_key\":\"Xq1New0004\"}]")
                .commit();
        assertEquals("Theme:1:Xq1New0004:com.stylish.theme.hd.wallpaper.launcher.pink.love:ad", load());

        // an unknown key goes to the entry's tab, not to a listed wallpaper that has no package
        LauncherFeatureFlags.getPrefs(LauncherApplication.getAppContext()).edit()
                .putString(ChannelConfig.PREF_INSTALL_REDIRECT, "[{\"goto\":\"1\",\"tab\":\"1\",\"detail_page_key\":\"nope\"}]")
                .commit();
        // This entry has no channel field, yet it still applies while fb is set, and the result
        // keeps only its type and tab, with an empty key, package and condition.
        assertEquals("Wallpaper:1:::", load());
    }

    @Test
    public void aLaterWallpaperListChangeDoesNotCompleteAgain() throws Exception {
        // Held in an array so the anonymous callback can increment a count that the test reads
        // afterwards.
        final int[] completions = new int[1];
        // Assigned to the field rather than a local so the weakly held callback stays reachable
        // while the loader runs.
        callback = new RedirectDetailLoader.RedirectLoaderCallback() {
            @Override
            public void onLoadingStateChange(int state) {
                if (state == RedirectDetailLoader.LOADING_STATE_COMPLETE) {
                    completions[0]++;
                }
            }

            @Override
            public void onResult(PreInstalledPkgInfo info) {
            }
        };
        RedirectDetailLoader loader = new RedirectDetailLoader(callback);
        loader.startLoading();
        // Waits for the first completion before firing the change, so any later increase can only
        // come from a repeat.
        ServerRule.await(() -> completions[0] > 0);
        // the repository tells of a changed list, as it does when a newer one comes
        Field listener = RedirectDetailLoader.class.getDeclaredField("displacementWallpaperDataListener");
        listener.setAccessible(true);
        ((WallpaperRepository.WallpaperListener) listener.get(loader)).onWallpapersChanged();
        // Posting a countdown to the worker handler and waiting for it lets work that the change
        // queued earlier on that handler run first.
        CountDownLatch worker = new CountDownLatch(1);
        LauncherApplication.getWorkerHandler().post(worker::countDown);
        worker.await(10, TimeUnit.SECONDS);
        loader.release();
        // Exactly one completion means the list change after loading did not report complete a
        // second time.
        assertEquals(1, completions[0]);
    }

    // the loader holds its callback weakly
    private RedirectDetailLoader.RedirectLoaderCallback callback;

    /**
     * Runs one loader until its result arrives; String.valueOf turns a null info into the text
     * null, so a null result still ends the wait.
     */
    private String load() throws Exception {
        final String[] result = new String[1];
        callback = new RedirectDetailLoader.RedirectLoaderCallback() {
            @Override
            public void onLoadingStateChange(int state) {
            }

            @Override
            public void onResult(PreInstalledPkgInfo info) {
                result[0] = String.valueOf(info);
            }
        };
        RedirectDetailLoader loader = new RedirectDetailLoader(callback);
        loader.startLoading();
        ServerRule.await(() -> result[0] != null);
        loader.release();
        return result[0];
    }
}
