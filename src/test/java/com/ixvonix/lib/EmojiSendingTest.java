/*
 * Opens the emoji screen, waits for its pager to fill, taps an emoji of the served category and
 * checks the share that follows. The share must go through the app's file provider authority, and
 * the emoji's PNG must be written to the emoji directory. The history page then holds that emoji,
 * and tapping it shares the same URI. page switches the pager and finds the page's fragment by
 * tag, and shared polls until a start is recorded and then unwraps the chooser.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.launcher3.tools.ToolTargetEmojiSendingActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The emoji screen from the tools notification saves a tapped emoji, shares it and keeps it in its history. */
@RunWith(RobolectricTestRunner.class)
public class EmojiSendingTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The tag "android:switcher:<pager id>:<position>" is the one the support FragmentPagerAdapter
     * gives its pages, and the idle lets the pager attach that fragment before the lookup.
     */
    private static RecyclerView page(ToolTargetEmojiSendingActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.emoji_pager);
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.emoji_pager + ":" + position).getView();
    }

    /** Waits for the next share and gives the emoji it offers. */
    private static Uri shared(ToolTargetEmojiSendingActivity activity) throws Exception {
        // The share can come after background work, so it polls with peek, which leaves the intent
        // queued, before popping it.
        ServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND it offers sits in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void tappedEmojiIsSharedAndListedInTheHistory() throws Exception {
        ToolTargetEmojiSendingActivity activity = Robolectric.buildActivity(ToolTargetEmojiSendingActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.emoji_pager);
        // The adapter is only set once the categories have loaded, so the count can't be read
        // before this.
        ServerRule.await(() -> pager.getAdapter() != null);
        assertEquals("history and the served category", 2, pager.getAdapter().getCount());

        RecyclerView category = page(activity, 1);
        assertEquals(2, category.getAdapter().getItemCount());
        // The second laid-out emoji is the one saved as images_sun.png.
        category.getChildAt(1).performClick();
        Uri uri = shared(activity);
        assertEquals(EmojiFileUtils.getFileProviderAuthority(), uri.getAuthority());
        assertTrue(new File(EmojiFileUtils.getEmojiDirectory(activity), "images_sun.png").length() > 0);

        RecyclerView history = page(activity, 0);
        // The history now has exactly the one emoji that was shared, so tapping its only row must
        // give the URI shared before.
        assertEquals(1, history.getAdapter().getItemCount());
        history.getChildAt(0).performClick();
        assertEquals(uri, shared(activity));
    }
}
