/*
 * Exercises RemoteConfigManager on top of Firebase Remote Config, with its values served by
 * ServerRule. A first getter call comes before the main looper is idled, and only after that idle
 * are the server's values read back. newProcess clears the fields that cache config objects in
 * memory. A later getInstance then works only from what was stored in shared preferences, as a
 * restarted process would.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.LauncherApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.launcher.stubs.server.ServerRule;
import com.obtetix.lib.mc.activities.MCBatteryResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Remote config: the registered defaults answer, and a fetch from the server replaces a value. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void defaultsAnswerAndFetchedValuesReplaceThem() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        // This first read's value is ignored; the test checks the value read after the main looper
        // idles.
        config.getFontRemoveDelaySec();
        ShadowLooper.idleMainLooper();

        // The server's 9 replaces the default, while the other two getters keep their registered
        // defaults.
        assertEquals("the server's value", 9, config.getFontRemoveDelaySec());
        assertEquals("a default the server leaves alone", 1, config.getLuckyBoxAdType());
        assertEquals(3600, config.getAutoDestroyAdTimerTimeInSec());
    }

    /** After a fetch, a new process reads the activated count at the launcher's start and arms the unplug popup. */
    @Test
    public void activatedValuesOutliveARestartSoTheUnplugPopupArmsOnStart() throws Exception {
        // Starts from cleared memory so the count is fetched and activated, then clears memory
        // again so only the persisted activation remains.
        newProcess();
        RemoteConfigManager.getInstance().getUnchargedPopupCount();
        ShadowLooper.idleMainLooper();
        newProcess();
        MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
        HomeTestSupport.startLauncher();

        LauncherApplication app = LauncherApplication.getInstance();
        // Unplugging is simulated by broadcasting ACTION_POWER_DISCONNECTED, and the armed popup
        // shows up as a started MCBatteryResultActivity.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(MCBatteryResultActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        HomeTestSupport.stopLauncher();
    }

    @Test
    public void aNonNumericGreetingAdTimeFallsBackToItsDefault() throws Exception {
        // Writes an activated value that is not a number straight into the
        // firebase_remote_config_active store before the in-memory config is dropped.
        LauncherApplication.getInstance().getSharedPreferences("firebase_remote_config_active", Context.MODE_PRIVATE)
                .edit().putString("greeting_view_max_load_ad_time_ms", "5s").commit();
        newProcess();
        // The text 5s does not parse as a number, so the getter answers with 5000.
        assertEquals(5000, RemoteConfigManager.getInstance().getGreetingViewMaxLoadAdTimeMs());
    }

    /** Drops what a process keeps in memory: the config instances and the popup controller. */
    private static void newProcess() throws Exception {
        // FirebaseRemoteConfig's instance field is static, so the owner is null;
        // RemoteConfigManager's remoteConfig is an instance field, so its singleton is passed as
        // owner.
        clear(FirebaseRemoteConfig.class, "instance", null);
        clear(RemoteConfigManager.class, "remoteConfig", RemoteConfigManager.getInstance());
        clear(GuideWindowPopupController.class, "instance", null);
    }

    /**
     * Sets the named field to null through reflection, with a null owner for static fields;
     * getDeclaredField sees only fields declared on the given type, so an inherited field would
     * throw NoSuchFieldException.
     */
    private static void clear(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }
}
