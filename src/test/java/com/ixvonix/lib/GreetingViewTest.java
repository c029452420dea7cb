/*
 * Exercises the greeting dialog that the Launcher shows on an icon tap. The dialog's button goes
 * through a full-screen ad to its target screen, skip opens the target directly, and settings
 * opens the other-settings screen. Further tests check that the picture loads, that
 * GreetingItemSaver ignores a repeated list and saves the current image, and that
 * canShowGreetingView gates on launch type, default-launcher state, interval, daily count and the
 * user setting. Setup empties the dialog queue, marks landing complete and waits for the remote
 * switch. tapIconUntilGreeted retries because another dialog can show first.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.Launcher;
import com.android.launcher3.game.GameCenterActivity;
import com.android.launcher3.settings.OtherSettingsActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.GreetingViewItem;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Launcher asks GreetingViewController whether to greet, shows the served greeting and opens its target. */
@RunWith(RobolectricTestRunner.class)
public class GreetingViewTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * A process-wide instance, queried directly by the gating test.
     */
    private final GreetingViewController greeting = GreetingViewController.Companion.getInstance();

    @Before
    public void remoteSwitchOn() throws Exception {
        // Clears first, so that a dialog left by an earlier test can't be taken for this test's
        // latest dialog.
        DialogQueue.clear();
        MiscPrefs.getInstance().setLandingComplete(true);
        // The greeting tests need the remote switch on, so setup blocks until the served config
        // turns it on.
        ServerRule.await(() -> RemoteConfigManager.getInstance().isShowGreeting());
    }

    /**
     * The intent an icon tap sends: ACTION_MAIN with the launcher category.
     */
    private static Intent iconTap() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** Taps the launcher's icon, each time hours after the last launch, until the greeting shows. */
    private static Dialog tapIconUntilGreeted(ActivityController<Launcher> launcher) throws Exception {
        // Each attempt sets the user-present time two hours back, well past the 30 minutes that
        // the gating test shows falls within the interval.
        ServerRule.await(() -> {
            MiscPrefs.getInstance().setUserPresent(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
            // newIntent hands the tap to the running Launcher, the same as tapping its icon again.
            launcher.newIntent(iconTap());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Dialog latest = ShadowDialog.getLatestDialog();
            // The greeting is known by its btn_txt view, and any other dialog that is showing is
            // closed so that it can't block the next attempt.
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.btn_txt) == null) {
                latest.dismiss(); // the set-as-default guide that a tap brings while the greeting can't show
                return false;
            }
            // Polling stops as soon as a dialog that is not the guide is showing.
            return latest != null && latest.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The screen that a greeting's button names. */
    private static String target(Dialog dialog) {
        // The button text picks the target: the game text means GameCenterActivity, and any other
        // text means ThemeCenterActivity.
        String text = ((TextView) dialog.findViewById(R.id.btn_txt)).getText().toString();
        return text.equals(dialog.getContext().getString(R.string.greeting_btn_txt_tap_to_game))
                ? GameCenterActivity.class.getName() : ThemeCenterActivity.class.getName();
    }

    @Test
    public void iconTapShowsTheServedGreetingWhoseButtonsOpenTheirTargets() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, iconTap()).setup();
        Launcher launcher = controller.get();

        Dialog dialog = tapIconUntilGreeted(controller);
        String target = target(dialog);
        // The main button doesn't open the target itself: it starts the full-screen ad, which
        // carries the target in EXTRA_NEXT_INTENT, and it closes the dialog.
        dialog.findViewById(R.id.btn_txt).performClick();
        Intent ad = shadowOf(launcher).getNextStartedActivity();
        assertEquals("the greeting ad loaded as it showed", FullScreenAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(target, ((Intent) ad.getParcelableExtra("EXTRA_NEXT_INTENT")).getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // The first greeting was closed, so another round of taps is needed to bring up a new one.
        dialog = tapIconUntilGreeted(controller);
        target = target(dialog);
        // Skip goes to the target with no ad in between.
        dialog.findViewById(R.id.skip).performClick();
        assertEquals(target, shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // A third greeting checks the settings shortcut.
        tapIconUntilGreeted(controller).findViewById(R.id.settings).performClick();
        assertEquals(OtherSettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGreetingShowsItsPicture() throws Exception {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, iconTap()).setup();
        ImageView picture = tapIconUntilGreeted(controller).findViewById(R.id.content);
        // The picture loads asynchronously, so the check waits until the image view has a
        // drawable.
        ServerRule.await(() -> picture.getDrawable() != null);
    }

    @Test
    public void saverKeepsTheServedListAndSavesTheCurrentImage() throws Exception {
        GreetingItemSaver saver = new GreetingItemSaver();
        // Fetches the served list synchronously, so the saver is given the same data the launcher
        // would receive.
        List<GreetingViewItem> items = RequestManager.getInstance().getService().fetchGreetingViewList().execute().body().data.items;
        // updateItemList reports true for a new list and false when given the same list again.
        assertTrue(saver.updateItemList(items));
        assertFalse("the same list again", saver.updateItemList(items));
        saver.saveNextItem();
        // Saving runs in the background, so the wait needs both a path and a non-empty file at
        // that path.
        ServerRule.await(() -> saver.getCurItemFilePath() != null && new File(saver.getCurItemFilePath()).length() > 0);
        // The first item saved is the list's first item.
        assertEquals(items.get(0).key, saver.getCurItem().key);
    }

    @Test
    public void launchTypeIntervalDailyCountAndSettingGateTheGreeting() {
        long now = System.currentTimeMillis();
        // The third argument of 0 passes the interval check, while now minus 30 minutes fails it
        // below.
        GreetingLaunchModeData iconTap = new GreetingLaunchModeData(GreetingLaunchType.CLICK_ICON, now, 0);
        assertTrue(greeting.canShowGreetingView(iconTap, false));
        // The second argument marks the launcher as the default one: then an icon tap is rejected
        // and an unlock is accepted.
        assertFalse("a default launcher greets on unlock", greeting.canShowGreetingView(iconTap, true));
        assertTrue(greeting.canShowGreetingView(new GreetingLaunchModeData(GreetingLaunchType.USER_PRESENT, now, 0), true));
        assertFalse("within the interval", greeting.canShowGreetingView(
                new GreetingLaunchModeData(GreetingLaunchType.CLICK_ICON, now, now - TimeUnit.MINUTES.toMillis(30)), false));

        SharedPreferences prefs = MiscPrefs.getInstance().getPrefs();
        // The stored daily count, set equal to the served daily maximum, already blocks a
        // greeting.
        prefs.edit().putInt("prefGreetingCountInfo", RemoteConfigManager.getInstance().getGreetingMaxCountOneDay()).commit();
        assertFalse("the day's count reached", greeting.canShowGreetingView(iconTap, false));
        prefs.edit().putInt("prefGreetingCountInfo", RemoteConfigManager.getInstance().getGreetingMaxCountOneDay() + 1).commit();
        assertFalse("past the day's count", greeting.canShowGreetingView(iconTap, false));
        // Moving the count's update time one day back starts a new day, so the stored count no
        // longer blocks even though it is above the maximum.
        prefs.edit().putLong("prefGreetingCountInfoUpdateTime", now - TimeUnit.DAYS.toMillis(1)).commit();
        assertTrue("a new day", greeting.canShowGreetingView(iconTap, false));

        OtherSettingsActivity settings = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        // A click on the greeting switch in the settings screen turns the greeting off.
        settings.findViewById(R.id.switch_greeting_view).findViewById(R.id.switch_compat).performClick();
        assertFalse("turned off in the settings", greeting.canShowGreetingView(iconTap, false));
    }
}
