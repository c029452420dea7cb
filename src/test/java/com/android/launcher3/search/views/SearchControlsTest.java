package com.android.launcher3.search.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvonix.lib.DefaultSuggestionView;
import com.ixvonix.lib.SearchHistoryAdapter;
import com.ixvonix.lib.SettingsSwitchView;
import com.ixvonix.lib.SuggestionItem;
import com.ixvonix.lib.SuggestionViewFactory;
import com.ixvonix.lib.SuggestionsAdapter;
import com.ixvonix.lib.SuggestionsAdapterWrapper;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchControlsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void suggestionRowsShowTheirTypeAndReportClicks() {
        SearchSuggestionsView view = new SearchSuggestionsView(activity);
        List<SuggestionItem> clicked = new ArrayList<>();
        SuggestionsAdapter adapter = new SuggestionsAdapter(Arrays.<SuggestionViewFactory>asList(
                new WebSearchSuggestionView.WebSearchSuggestionType(activity),
                new DefaultSuggestionView.DefaultSuggestionFactory(activity)), clicked::add);
        view.setSuggestionsAdapter(new SuggestionsAdapterWrapper<RecyclerView.Adapter<com.ixvonix.lib.SuggestionViewHolder>>(adapter));
        SuggestionItem site = new SuggestionItem("default", "Weather", null, "https://weather.example.com", null, false);
        adapter.setSuggestions("wea", Arrays.asList(
                new SuggestionItem(SuggestionItem.TYPE_WEB_SEARCH, null, null, null, "weather today", true), site));
        RecyclerView rows = layOut(view.findViewById(R.id.suggestions_view));

        assertTrue(rows.getChildAt(0) instanceof WebSearchSuggestionView);
        assertEquals("weather today", text(rows.getChildAt(0), R.id.text1));
        assertEquals("https://weather.example.com", text(rows.getChildAt(1), R.id.text2));
        rows.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(site), clicked);
    }

    @Test
    public void historyShowsOnlyWithQueriesAndReportsClicks() {
        SearchHistoryView view = new SearchHistoryView(activity);
        List<String> clicked = new ArrayList<>();
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(clicked::add);
        view.setSearchHistoryContent(adapter);
        view.setVisibility(View.VISIBLE);
        assertEquals(View.GONE, view.getVisibility());

        adapter.setQueries(Arrays.asList("maps", "news"));
        view.setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, view.getVisibility());
        RecyclerView rows = layOut(view.findViewById(R.id.search_history_rv));
        rows.getChildAt(1).performClick();
        boolean[] deleted = {false};
        view.setDeleteBtnClickListener(() -> deleted[0] = true);
        view.findViewById(R.id.search_history_delete_hitArea).performClick();
        assertEquals(Collections.singletonList("news"), clicked);
        assertTrue(deleted[0]);
    }

    @Test
    public void aSwitchReportsOnlyRealChanges() {
        SearchSettingsSwitchView view = new SearchSettingsSwitchView(activity);
        SettingsSwitchView history = new SettingsSwitchView(activity);
        history.setSwitchTitle(R.string.search_history_delete);
        view.setSwitchItems(Collections.singletonList(history));
        List<Boolean> changes = new ArrayList<>();
        history.setCheckedChangedListener((button, checked) -> changes.add(checked));
        history.turnOn();
        history.turnOn();
        history.turnOff();

        assertEquals(Arrays.asList(true, false), changes);
        assertEquals("Clear", text(((View) view.findViewById(R.id.switch_container)), R.id.switch_compat));
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
