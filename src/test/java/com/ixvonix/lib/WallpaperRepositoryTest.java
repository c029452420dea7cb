package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.launcher3.LauncherApplication;
import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The online list comes from the server on the first run, then from its cache until it expires. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRepositoryTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final DisplacementWallpaperManager repository = DisplacementWallpaperManager.INSTANCE;

    @Test
    public void theListComesFromTheServerOnceThenFromTheCacheUntilItExpires() throws Exception {
        startTheProcess();
        assertNull(repository.getWallpapers(false));
        ServerRule.await(() -> repository.getWallpapers(false) != null);
        assertTrue(new File(LauncherApplication.getAppContext().getFilesDir(), "displacementWallpaper.dat").isFile());

        // the next start reads the cache: the list comes while the server fails
        startTheProcess();
        System.setProperty(ServerSettings.PROPERTY, server.server().url() + "/status/500");
        ServerRule.await(() -> repository.getWallpapers(false) != null);
        assertEquals("Night Sky", repository.getWallpapers(false).get(1).getName());
        assertEquals(LockType.REWARD_AD, repository.getWallpaper("w3d-002").getLockType());

        // an expired list is asked of the server again
        System.setProperty(ServerSettings.PROPERTY, server.server().url());
        MiscPrefs.getInstance().setDisplacementWallpaperUpdateTime(0);
        repository.getWallpapers(true);
        ServerRule.await(() -> MiscPrefs.getInstance().getDisplacementWallpaperUpdateTime() > 0);
    }

    /** The repository as a new process has it: no list read yet. */
    private static void startTheProcess() {
        for (String field : new String[]{"localDatabase", "serverList"}) {
            ReflectionHelpers.setStaticField(DisplacementWallpaperManager.class, field, null);
        }
        for (String field : new String[]{"loading", "listLoading"}) {
            ReflectionHelpers.setStaticField(DisplacementWallpaperManager.class, field, false);
        }
    }
}
