/*
 * Drives the theme center through its locker and font tabs and checks that each tab loads the
 * expected page fragment and fills its list. Both tests share two helpers: openTab builds the
 * activity, clicks a tab view and returns the fragment now in the content area, and assertCards
 * takes that fragment's first child page, checks its class and waits on its item count.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.android.launcher3.themes.ThemeCenterActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The locker tab and the font tab show their cards from the content service. */
@RunWith(RobolectricTestRunner.class)
public class LockerAndFontTabsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theLockerTabShowsLockerCards() throws Exception {
        assertCards(openTab(R.id.item_lockers_ll), CardFragment.class);
    }

    @Test
    public void theFontTabShowsFontCards() throws Exception {
        assertCards(openTab(R.id.item_fonts_ll), FontFragment.class);
    }

    /** Opens the theme center and taps its tab. */
    private static Fragment openTab(int tab) {
        ThemeCenterActivity activity = Robolectric.buildActivity(ThemeCenterActivity.class,
                ThemeCenterActivity.newStoreIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Clicking the tab view is what swaps the content fragment, so the lookup below depends on
        // this click having gone through.
        activity.findViewById(tab).performClick();
        // Fragment transactions are committed through the main looper, so idling it here lets
        // findFragmentById see the new tab's fragment instead of the old one or none.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** The tab's one page is of the given kind and shows a title and two cards. */
    private static void assertCards(Fragment tab, Class<?> page) throws Exception {
        ShadowLooper.idleMainLooper();
        // Only the first child fragment is read, so a tab that nests several pages is judged by
        // its first alone.
        Fragment cards = tab.getChildFragmentManager().getFragments().get(0);
        assertEquals(page, cards.getClass());
        final RecyclerView list = ((MNXNUltimateRecyclerView) cards.getView().findViewById(R.id.recycler_view)).getRecyclerView();
        // Three is one title row plus two cards; the count is passed to ServerRule.await as a
        // condition rather than asserted once, because the cards are filled from the content
        // service.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
    }
}
