package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvonix.lib.GoogleTrendingWordProvider;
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
    public void trendingWordsAreShownAndAWordOpensItsSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TrendingWordsView view = new TrendingWordsView(activity);
        activity.setContentView(view);
        TrendingWordsAdapter adapter = new TrendingWordsAdapter(new GoogleTrendingWordProvider());
        view.setTrendingWordsContent(adapter);
        view.setVisibility(View.VISIBLE);
        ServerRule.await(() -> adapter.getItemCount() > 0);

        RecyclerView list = view.findViewById(R.id.trending_words_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("football scores", second.getText().toString());
        second.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("football scores", search.getData().getQueryParameter("q"));
    }

    @Test
    public void aReplyWithoutItsFirstLineOrWithOddWordsIsReadRight() {
        GoogleTrendingWordProvider provider = new GoogleTrendingWordProvider();
        assertTrue(provider.parseTrendingWordList("not json").isEmpty());
        String day = "{\"default\":{\"trendingSearchesDays\":[{\"trendingSearches\":[{\"title\":{\"query\":\"a\"}}]}]}}";
        assertEquals("a", provider.parseTrendingWordList(day).get(0));
        assertTrue(provider.getSearchUri("salt & pepper").endsWith("q=salt+%26+pepper"));
    }
}
