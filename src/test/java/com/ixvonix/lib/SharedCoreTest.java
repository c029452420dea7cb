/*
 * Checks shared pieces used across the app: AnalyticsHelper logging to FirebaseAnalytics, the
 * single preference store that LauncherFeatureFlags returns under either getter, and the priority
 * queue in LauncherDialogController. Logged events are read back with getLoggedEvents in the order
 * they were logged. Dialogs show only after the main looper is idled for SHOW_DELAY_MS.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.android.launcher3.LauncherApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedCoreTest {

    @Test
    public void eventIsRecordedWithItsParams() {
        LauncherApplication app = LauncherApplication.getInstance();
        // The extra display_time param and the action pause end up together in one bundle under
        // the event name folder.
        AnalyticsHelper.trackEventAndFlush(app, "folder", "", "pause",
                new EventParams.EventParamsBuilder().put("display_time", "12"));
        // A null params builder still logs an event, and its item goes under PARAM_ITEM.
        AnalyticsHelper.logEvent(app, "hide_app_guide", "btn_ok", "click", null);

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // Exactly two events, one for each call, in call order.
        assertEquals(2, events.size());
        assertEquals("folder", events.get(0).first);
        assertEquals("12", events.get(0).second.getString("display_time"));
        assertEquals("pause", events.get(0).second.getString(AnalyticsHelper.PARAM_ACTION));
        assertEquals("btn_ok", events.get(1).second.getString(AnalyticsHelper.PARAM_ITEM));
    }

    @Test
    public void onePreferenceStoreUnderEveryName() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Written through getPrefs with an activity context and read through getPreferences with
        // the application, so both getters must reach the same store.
        LauncherFeatureFlags.getPrefs(activity).edit().putString("sp_set_as_default_launcher_by", "home_pressed").apply();
        assertEquals("home_pressed", LauncherFeatureFlags.getPreferences(LauncherApplication.getInstance())
                .getString("sp_set_as_default_launcher_by", null));
        // assertSame requires the very same SharedPreferences object, not just one with equal
        // contents.
        assertSame(LauncherFeatureFlags.getPrefs(activity), LauncherFeatureFlags.getPreferences(activity));
    }

    @Test
    public void dialogsQueueByPriority() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherDialogController controller = LauncherDialogController.COMPANION.getInstance();
        // Clearing the queue first keeps dialogs left by other tests from taking the active slot.
        DialogQueue.clear();
        CleanWindowDialog rateUs = dialog(activity, GuideType.RateUs);
        CleanWindowDialog popup = dialog(activity, GuideType.CleanWindowClean);

        // RateUs is scheduled first and becomes the active dialog, so the popup is refused while
        // it is active.
        assertTrue(controller.scheduleDialogToShow(rateUs));
        assertFalse("a lower priority waits for the active one", controller.scheduleDialogToShow(popup));
        ShadowLooper.idleMainLooper(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
        assertTrue(rateUs.isShowing());
        assertTrue(controller.isSameDialog(rateUs));

        rateUs.dismiss();
        assertFalse("a dismissed dialog is no longer active", controller.isSameDialog(rateUs));
        // After the dismissal the popup is accepted and shows after the same delay.
        assertTrue(controller.scheduleDialogToShow(popup));
        ShadowLooper.idleMainLooper(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
        assertTrue(popup.isShowing());
        popup.dismiss();

        // a dialog whose screen closed before it could show leaves the queue to the next one
        CleanWindowDialog orphan = dialog(activity, GuideType.RateUs);
        assertTrue(controller.scheduleDialogToShow(orphan));
        // Finishing the activity before the show delay passes means the dialog never shows.
        activity.finish();
        ShadowLooper.idleMainLooper(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
        assertFalse(orphan.isShowing());
        assertFalse(controller.isSameDialog(orphan));
    }

    /**
     * Builds a dialog through the factory and tags it with a guide type, which decides its place
     * in the queue.
     */
    private static CleanWindowDialog dialog(Activity activity, GuideType type) {
        CleanWindowDialog dialog = CleanWindowDialogFactory.create(activity);
        dialog.setGuideType(type);
        return dialog;
    }
}
