/*
 * Tests the search page. A page opened from the home search bar suggests the typed text, and a
 * search opens a Google web search and enters history. A past query is suggested again and a
 * history row searches again, as does a trending word. History outlives the page until the delete
 * button clears it. Switches hide trending words and stop keeping queries, and a bottom ad shows
 * until ads are disabled. searched() reads the query of the last started browser intent, and
 * layOut() lays the page out so that list children exist.
 */
package com.android.launcher3.search.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.launcher3.HomeTestSupport;
import com.android.launcher3.Launcher;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.DefaultSuggestionView;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KikaSearchActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void fromTheHomeSearchBarTypedTextSuggestsAQueryLandsInHistoryAndATrendingWordSearches() throws Exception {
        Launcher launcher = HomeTestSupport.startLauncher();
        launcher.findViewById(R.id.desktop_search_bar).performClick();
        KikaSearchActivity page = Robolectric.buildActivity(KikaSearchActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        EditText input = page.findViewById(R.id.search_box_input);
        input.setText("maps");
        // The first suggestion row echoes the typed text.
        assertEquals("maps", text(layOut(page, R.id.suggestions_view).getChildAt(0), R.id.text1));
        // The IME search action starts the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("maps", searched(page));

        input.setText("ma");
        // After "ma", the second suggestion row is the past query "maps", shown as a
        // DefaultSuggestionView.
        View pastQuery = layOut(page, R.id.suggestions_view).getChildAt(1);
        assertTrue(pastQuery instanceof DefaultSuggestionView);
        assertEquals("maps", text(pastQuery, R.id.text1));
        // Clicking the first history row runs that query again.
        layOut(page, R.id.search_history_rv).getChildAt(0).performClick();
        assertEquals("maps", searched(page));

        // Trending words appear only once their list has loaded, so the check polls for the
        // section to become visible.
        ServerRule.await(() -> page.findViewById(R.id.trending_words).getVisibility() == View.VISIBLE);
        // The second trending word is "football scores", and clicking it searches for that word.
        layOut(page, R.id.trending_words_rv).getChildAt(1).performClick();
        assertEquals("football scores", searched(page));
    }

    @Test
    public void historyOutlivesThePageAndTheDeleteButtonClearsIt() {
        KikaSearchActivity page = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.search_box_input)).setText("news");
        ((EditText) page.findViewById(R.id.search_box_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        page.finish();

        // A fresh page instance still lists "news", so history is stored beyond the page.
        KikaSearchActivity again = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        assertEquals("news", ((TextView) layOut(again, R.id.search_history_rv).getChildAt(0)).getText().toString());
        again.findViewById(R.id.search_history_delete_hitArea).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
        // A third fresh page also hides history, so the delete clears the stored list and not just
        // the view.
        assertEquals(View.GONE, Robolectric.buildActivity(KikaSearchActivity.class).setup().get()
                .findViewById(R.id.search_history).getVisibility());
    }

    @Test
    public void switchedOffTrendingWordsHideAndQueriesAreNoLongerKept() throws Exception {
        KikaSearchActivity page = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        ServerRule.await(() -> page.findViewById(R.id.trending_words).getVisibility() == View.VISIBLE);
        ViewGroup switches = page.findViewById(R.id.switch_container);
        // The first switch row is "Trending words". The second row, clicked next, is the one whose
        // effect shows as no history on the next page.
        CompoundButton trending = switches.getChildAt(0).findViewById(R.id.switch_compat);
        assertEquals("Trending words", trending.getText().toString());
        trending.performClick();
        switches.getChildAt(1).findViewById(R.id.switch_compat).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.trending_words).getVisibility());

        KikaSearchActivity again = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.search_box_input)).setText("news");
        ((EditText) again.findViewById(R.id.search_box_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("news", searched(again));
        assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
        // The new page's first switch is unchecked, so the off state persists.
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_compat)).isChecked());
    }

    @Test
    public void thePageShowsItsBottomAdAndNoneWithAdsOff() {
        KikaSearchActivity page = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        // Idling runs the posted ad work before the ad view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View ad = page.findViewById(R.id.search_page_bottom_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(text(ad, R.id.ad_headline).startsWith("Ad: "));

        // After CallbackHub is disabled, the next page hides its bottom ad.
        CallbackHub.getInstance().disable();
        KikaSearchActivity noAds = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, noAds.findViewById(R.id.search_page_bottom_ad).getVisibility());
    }

    /** The query of the web search that the page opened last, in the browser. */
    private static String searched(Activity page) {
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("www.google.com", search.getData().getHost());
        return search.getData().getQueryParameter("q");
    }

    /** Lays the page out on a 480 x 800 screen and gives the list {@code id}. */
    public static ViewGroup layOut(Activity page, int id) {
        // Measures and lays out the decor view at 480 x 800 so that RecyclerViews bind children;
        // without this, getChildAt would return null.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return page.findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
