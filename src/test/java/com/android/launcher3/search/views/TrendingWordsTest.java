/*
 * Covers the trending-words strip. The search page is pointed at an address that answers 500, and
 * the words must end up hidden once the adapter reports a change. The provider's parser and
 * search-URI builder are also checked directly, on bad JSON, a one-day reply and a query with
 * reserved characters.
 */
package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.search.activities.KikaSearchActivity;
import com.ixvonix.lib.GoogleTrendingWordProvider;
import com.ixvonix.lib.ServerSettings;
import com.ixvonix.lib.TrendingWordsAdapter;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrendingWordsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aFailingServiceLeavesTheWordsHidden() throws Exception {
        // Set before the activity is built so that the page's first fetch already goes to the
        // failing address; this is a JVM-wide system property.
        System.setProperty(ServerSettings.PROPERTY, server.server().url() + "/status/500");
        KikaSearchActivity page = Robolectric.buildActivity(KikaSearchActivity.class).setup().get();
        TrendingWordsAdapter words = (TrendingWordsAdapter) ((RecyclerView) page.findViewById(R.id.trending_words_rv)).getAdapter();
        boolean[] answered = {false};
        // onChanged only records that the adapter answered at all; the test expects even a failed
        // fetch to notify, which is what lets the wait end.
        words.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        // asks again unless the page's fetch is still on its way, so that an answer is seen
        words.onShown();
        ServerRule.await(() -> answered[0]);
        assertEquals(View.GONE, page.findViewById(R.id.trending_words).getVisibility());
    }

    @Test
    public void aReplyWithoutItsFirstLineOrWithOddWordsIsReadRight() {
        GoogleTrendingWordProvider provider = new GoogleTrendingWordProvider();
        assertTrue(provider.parseTrendingWordList("not json").isEmpty());
        String day = "{\"default\":{\"trendingSearchesDays\":[{\"trendingSearches\":[{\"title\":{\"query\":\"a\"}}]}]}}";
        assertEquals("a", provider.parseTrendingWordList(day).get(0));
        // The space becomes + and & becomes %26, so the query cannot split into a second
        // parameter.
        assertTrue(provider.getSearchUri("salt & pepper").endsWith("q=salt+%26+pepper"));
    }
}
