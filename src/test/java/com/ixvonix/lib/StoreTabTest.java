/*
 * Opens ThemeCenterActivity on its store tab against the server's content, then works with the
 * first child fragment's card grid. Clicking a card starts LauncherDetailActivity, clicking a
 * category starts MLCategoryThemesActivity for a result, and the exposure counts that come back
 * are merged into the fragment and logged when the screen stops. A second test builds one card
 * view holder directly to check its corner radius. cardShows scans the logged analytics events and
 * records how many it found in the shows field.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.FrameLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;

import com.android.launcher3.themes.ThemeCenterActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** The store tab's cards come from the content service; a card opens its detail, a category its screen. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void cardsOpenTheirDetailAndACategoryItsScreen() throws Exception {
        ActivityController<ThemeCenterActivity> controller = Robolectric.buildActivity(ThemeCenterActivity.class,
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())).setup();
        ThemeCenterActivity activity = controller.get();
        // Idling lets the store fragment and its child fragments attach before they are looked up.
        ShadowLooper.idleMainLooper();
        Fragment store = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        final ThemeCenterFragment hot = (ThemeCenterFragment) store.getChildFragmentManager().getFragments().get(0);
        final RecyclerView cards = ((MNXNUltimateRecyclerView) hot.getView().findViewById(R.id.recycler_view)).getRecyclerView();
        // Waits for the five items from the server, then runs pending work so that view holders
        // exist before anything is clicked.
        ServerRule.await(() -> cards.getAdapter().getItemCount() == 5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Position 1 is the theme card for the neon city package.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.stylish.theme.hd.wallpaper.launcher.neon.city", detail.getStringExtra("extra_launcher_pkg"));
        assertNotNull("the host's statistic data goes along", detail.getParcelableExtra(PageStatistic.getExtraKey()));
        // The clicked card is removed, so 5 items become 4 and later positions shift down by one.
        assertEquals("a clicked card leaves the grid", 4, cards.getAdapter().getItemCount());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Position 3 of the shortened grid is the cuteCategory entry, which is started for a
        // result.
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowActivity.IntentForResult category = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MLCategoryThemesActivity.class.getName(), category.intent.getComponent().getClassName());
        assertEquals("cuteCategory", category.intent.getStringExtra("extra_category_key"));

        // Builds the result the category screen returns: in group cuteGroup, card Xq1Hot0002 was
        // seen 2 times.
        HashMap<String, HashMap<String, Integer>> seen = new HashMap<>();
        seen.put("cuteGroup", new HashMap<String, Integer>());
        seen.get("cuteGroup").put("Xq1Hot0002", 2);
        // Delivering it with RESULT_OK makes the host read KEY_RESULT_DATA and merge the counts
        // into the fragment.
        shadowOf(activity).receiveResult(category.intent, Activity.RESULT_OK,
                new Intent().putExtra(MLCategoryThemesActivity.KEY_RESULT_DATA, seen));
        assertEquals(2, (int) hot.getExposureCounts().get("cuteGroup").get("Xq1Hot0002"));

        controller.pause().stop();
        // Stopping logs a launcher_card show event whose cuteGroup value is the map's text
        // {Xq1Hot0002=2}.
        assertEquals("{Xq1Hot0002=2}", cardShows(activity).getString("cuteGroup"));
        // A second stop must not log again, so the show count stays at 1.
        controller.restart().resume().pause().stop();
        cardShows(activity);
        assertEquals("counts are sent once", 1, shows);
    }

    @Test
    public void cardsWithoutAGivenRadiusKeepTheirRoundedCorners() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CardGridAdapter adapter = new CardGridAdapter(parent.getContext(), 3, 0, 0, 0);
        CardView card = (CardView) adapter.onCreateViewHolder(parent, MNXNLayoutItemEntry.TYPE_CARD).itemView;
        // A card built with no radius given must keep CardView's default radius, compared exactly
        // with a delta of 0.
        assertEquals(parent.getResources().getDimension(R.dimen.cardview_default_radius), card.getRadius(), 0f);
    }

    /**
     * Set by cardShows to the number of matching events found in its latest scan.
     */
    private int shows;

    /** The last "launcher_card show" event, counting them. */
    private Bundle cardShows(Activity activity) {
        // Every scan starts from the first logged event, so the count covers the whole test; null
        // is returned when no event matches.
        Bundle last = null;
        shows = 0;
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            if (event.first.equals("launcher_card") && "show".equals(event.second.getString(AnalyticsHelper.PARAM_ITEM))) {
                last = event.second;
                shows++;
            }
        }
        return last;
    }
}
