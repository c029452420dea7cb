/*
 * Starts the search activity and digs the recommendation card list out of its pager. It then waits
 * for the stub server's reply to fill the list. Finally it checks that the card count stays within
 * the configured maximum and that a tap on the first card starts the theme detail screen.
 */
package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.launcher3.search.activities.KikaSearchActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.ui.LauncherDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.android.launcher3.search.activities.KikaSearchActivityTest.layOut;

@RunWith(RobolectricTestRunner.class)
public class RecommendForYouTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theSearchPageShowsRecommendedThemesAndATapOpensItsDetail() throws Exception {
        KikaSearchActivity page = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        ViewGroup pager = layOut(page, R.id.recommend_for_you_vp);
        // The card list is taken as the first child of the pager's first page, so any change to
        // how that page nests its views breaks this cast.
        RecyclerView cards = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        ServerRule.await(() -> cards.getAdapter().getItemCount() > 0);
        // The pager is laid out again after the items arrive, because the recycler only creates
        // child views during layout and getChildAt(0) below needs one.
        layOut(page, R.id.recommend_for_you_vp);

        assertTrue(cards.getAdapter().getItemCount() <= page.getResources().getInteger(R.integer.recommend_for_you_max_item_count));
        cards.getChildAt(0).performClick();
        assertEquals(LauncherDetailActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
