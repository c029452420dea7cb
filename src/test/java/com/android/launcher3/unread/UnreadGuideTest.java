/*
 * Covers the unread-badge guide and the floating tip. UnreadGuideView.Builder.scheduleShow posts
 * the guide's launch to the main looper, so the tests idle it before reading the started activity,
 * and a cancel in between stops the launch. FloatingWindowView works through static calls: obtain
 * builds a tip from a builder, showFloatingWindow puts it on the window manager, and hide takes it
 * off.
 */
package com.android.launcher3.unread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.launchscreen.setasdefault.huawei.ScrollAppListView;
import com.ixvonix.lib.FloatingWindowView;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnreadGuideTest {

    @Test
    public void theGuideOpensOverTheSettingsAndClosesOnItsButtonOrOutside() {
        LauncherApplication app = LauncherApplication.getInstance();
        new UnreadGuideView.Builder(app).scheduleShow();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentGuideActivity.class.getName(), start.getComponent().getClassName());

        TransparentGuideActivity guide = Robolectric.buildActivity(TransparentGuideActivity.class, start).setup().get();
        TextView text = guide.findViewById(R.id.dialog_text);
        assertTrue(text.getText().toString().contains(app.getString(R.string.app_name)));
        // The card itself swallows taps; only its button, or a tap on guideView around it,
        // finishes the guide.
        guide.findViewById(R.id.dialog_view).performClick();
        assertFalse("a tap on the card keeps it", guide.isFinishing());
        guide.findViewById(R.id.dialog_button).performClick();
        assertTrue(guide.isFinishing());

        // A second guide is built from the same intent because the first one is already finishing.
        TransparentGuideActivity other = Robolectric.buildActivity(TransparentGuideActivity.class, start).setup().get();
        other.guideView.performClick();
        assertTrue("a tap outside the card closes it", other.isFinishing());
    }

    @Test
    public void aCancelledGuideNeverOpens() {
        LauncherApplication app = LauncherApplication.getInstance();
        UnreadGuideView.Builder builder = new UnreadGuideView.Builder(app);
        builder.scheduleShow();
        builder.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theFloatingTipWithoutIconOpensTheGuideAndHidesWhenAScreenStarts() {
        LauncherApplication app = LauncherApplication.getInstance();
        ScrollAppListView.Builder builder = new ScrollAppListView.Builder(app).setTitle(R.string.app_name);
        FloatingWindowView tip = FloatingWindowView.obtain(app, builder);
        FloatingWindowView.showFloatingWindow();
        assertNotNull("on the window manager", tip.getParent());
        // A builder without a close icon leaves the close button hidden.
        assertEquals(View.GONE, tip.findViewById(R.id.floating_window_close_icon).getVisibility());

        tip.findViewById(R.id.floating_window_text).performClick();
        // The tip opens the guide activity from the set-as-default launch-screen package, which is
        // a different class from this package's TransparentGuideActivity.
        assertEquals(com.android.launcher3.launchscreen.setasdefault.huawei.TransparentGuideActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starting any other activity must take the tip off the window manager.
        Robolectric.buildActivity(android.app.Activity.class).setup();
        assertNull(tip.getParent());
    }

    @Test
    public void aTipWithIconAfterOneWithoutShowsItsCloseButton() {
        LauncherApplication app = LauncherApplication.getInstance();
        FloatingWindowView.obtain(app, new ScrollAppListView.Builder(app).setTitle(R.string.app_name));
        FloatingWindowView.showFloatingWindow();
        FloatingWindowView tip = FloatingWindowView.obtain(app, new ScrollAppListView.Builder(app)
                .setTitle(R.string.app_name).setCloseIcon(R.drawable.update_dialog_close_press));
        FloatingWindowView.showFloatingWindow();
        // Visibility is read before hide and the clean-up obtain reset the shared tip, so the
        // assertion checks the state while the tip is shown.
        int closeVisibility = tip.findViewById(R.id.floating_window_close_icon).getVisibility();
        FloatingWindowView.hide();
        FloatingWindowView.obtain(app, new ScrollAppListView.Builder(app)); // drops this app's tip
        assertEquals(View.VISIBLE, closeVisibility);
    }
}
