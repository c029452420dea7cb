/*
 * Builds the search page from saved state and keeps its sections in step with two switch
 * preferences. Past queries load from a newline-joined preference string, fill the history list
 * and are matched as suggestions while the user types. A search moves the query to the front,
 * saves the list and opens the provider's search URI. updateSections() refreshes the history list
 * and decides whether trending words show; every change to the history, a switch or the trending
 * data calls it. The bottom ad loads only when the callback hub is enabled, and arrives through
 * onSuccess.
 */
package com.android.launcher3.search.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.android.launcher3.search.views.RecommendForYou;
import com.android.launcher3.search.views.SearchHistoryView;
import com.android.launcher3.search.views.SearchSettingsSwitchView;
import com.android.launcher3.search.views.SearchSuggestionsView;
import com.android.launcher3.search.views.TrendingWordsView;
import com.android.launcher3.search.views.WebSearchSuggestionView;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.DefaultSuggestionView;
import com.ixvonix.lib.GoogleTrendingWordProvider;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.SearchBannerAdLoader;
import com.ixvonix.lib.SearchHistoryAdapter;
import com.ixvonix.lib.SettingsSwitchView;
import com.ixvonix.lib.SuggestionItem;
import com.ixvonix.lib.SuggestionViewFactory;
import com.ixvonix.lib.SuggestionsAdapter;
import com.ixvonix.lib.SuggestionsAdapterWrapper;
import com.ixvonix.lib.TrendingWordsAdapter;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The search page: the search box with its suggestion rows, the past queries, the trending words,
 * the themes recommended for you, the page's switches and its bottom ad. A query goes to the web
 * search of the trending-word provider.
 */
public class KikaSearchActivity extends BaseActivity implements SearchBannerAdLoader.SearchBannerAdCallback {
    /** The past queries, newest first, one a line. */
    private static final String PREF_HISTORY = "search_history";
    /**
     * Both switch keys read as on until they are first written.
     */
    private static final String PREF_HISTORY_ON = "search_history_on";
    private static final String PREF_TRENDING_WORDS_ON = "search_trending_words_on";

    private final GoogleTrendingWordProvider wordProvider = new GoogleTrendingWordProvider();
    /**
     * The in-memory history that the lists show and saveHistory() writes back; shownHistory()
     * hands out this same list, not a copy.
     */
    private final List<String> history = new ArrayList<>();
    private SharedPreferences prefs;
    private SuggestionsAdapter suggestionsAdapter;
    private SearchHistoryView historyView;
    private SearchHistoryAdapter historyAdapter;
    private TrendingWordsView trendingWordsView;
    private TrendingWordsAdapter trendingWordsAdapter;
    private SearchBannerAdLoader adLoader;

    public static Intent newIntent(Context context, String startFrom) {
        return new Intent(context, KikaSearchActivity.class).putExtra("start_from", startFrom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kika_search);
        prefs = LauncherFeatureFlags.getPrefs(this);
        String saved = prefs.getString(PREF_HISTORY, "");
        // Skipping the empty case keeps a blank entry out, since splitting an empty string yields
        // one empty element.
        if (!saved.isEmpty()) {
            history.addAll(Arrays.asList(saved.split("\n")));
        }

        // Rows are drawn by the web-search and default view factories, and tapping any row runs
        // search() with its text.
        suggestionsAdapter = new SuggestionsAdapter(Arrays.<SuggestionViewFactory>asList(
                new WebSearchSuggestionView.WebSearchSuggestionType(this),
                new DefaultSuggestionView.DefaultSuggestionFactory(this)),
                suggestion -> search(suggestion.getSuggestionText()));
        ((SearchSuggestionsView) findViewById(R.id.search_suggestions))
                .setSuggestionsAdapter(new SuggestionsAdapterWrapper<>(suggestionsAdapter));
        EditText input = findViewById(R.id.search_box_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the suggestions from the trimmed text.
                showSuggestions(s.toString().trim());
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so their default handling still happens.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            search(v.getText().toString().trim());
            return true;
        });

        historyView = findViewById(R.id.search_history);
        historyAdapter = new SearchHistoryAdapter(this::search);
        historyView.setSearchHistoryContent(historyAdapter);
        historyView.setDeleteBtnClickListener(() -> {
            // Clears the list in place; saveHistory() then stores the empty list and refreshes the
            // sections.
            history.clear();
            saveHistory();
        });

        trendingWordsView = findViewById(R.id.trending_words);
        trendingWordsAdapter = new TrendingWordsAdapter(wordProvider);
        trendingWordsView.setTrendingWordsContent(trendingWordsAdapter);
        // shown once words came; a failed fetch leaves it hidden
        trendingWordsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each data change re-checks whether the trending section shows.
                updateSections();
            }
        });
        trendingWordsAdapter.onShown();

        RecommendForYou recommendForYou = findViewById(R.id.recommend_for_you);
        recommendForYou.setRecommendItemClickListener(this::startActivity);
        // The more button reloads the recommendations with setupContent(true); the first load
        // passes false.
        recommendForYou.setMoreRecommendBtnClickListener(() -> recommendForYou.setupContent(true));
        recommendForYou.setFragmentManager(getSupportFragmentManager());
        recommendForYou.setupContent(false);

        ((SearchSettingsSwitchView) findViewById(R.id.search_settings_switches)).setSwitchItems(Arrays.asList(
                newSwitch(R.string.search_switch_trending_words, PREF_TRENDING_WORDS_ON),
                newSwitch(R.string.search_switch_history, PREF_HISTORY_ON)));
        // Sets the sections' first state from the loaded history and the saved switches.
        updateSections();

        adLoader = new SearchBannerAdLoader(this);
        // Without the hub enabled, no ad is requested.
        if (CallbackHub.getInstance().isEnabled()) {
            adLoader.loadAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the ad loader together with the page.
        adLoader.release();
        super.onDestroy();
    }

    private SettingsSwitchView newSwitch(@StringRes int title, String key) {
        SettingsSwitchView item = new SettingsSwitchView(this);
        item.setSwitchTitle(title);
        // A switch starts on unless its key holds false; toggling it writes the key at once and
        // refreshes the sections.
        if (prefs.getBoolean(key, true)) {
            item.turnOn();
        }
        item.setCheckedChangedListener((button, checked) -> {
            prefs.edit().putBoolean(key, checked).apply();
            updateSections();
        });
        return item;
    }

    /** The past queries while the history switch is on. */
    private List<String> shownHistory() {
        // With the switch off, an empty list hides past queries from both the history section and
        // the suggestions, while the stored history stays as it was.
        return prefs.getBoolean(PREF_HISTORY_ON, true) ? history : Collections.<String>emptyList();
    }

    private void updateSections() {
        historyAdapter.setQueries(shownHistory());
        // The history section itself always stays visible; only its contents follow the switch.
        historyView.setVisibility(View.VISIBLE);
        // Trending words show only when their switch is on and the adapter holds at least one
        // word.
        trendingWordsView.setVisibility(prefs.getBoolean(PREF_TRENDING_WORDS_ON, true)
                && trendingWordsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The web search for the typed text, then the past queries that begin with it. */
    private void showSuggestions(String query) {
        List<SuggestionItem> rows = new ArrayList<>();
        // An empty query clears the rows; otherwise the first row is the web search for the text
        // itself.
        if (!query.isEmpty()) {
            rows.add(new SuggestionItem(SuggestionItem.TYPE_WEB_SEARCH, null, null, null, query, false));
            for (String past : shownHistory()) {
                // A case-insensitive prefix test: "we" matches "Weather" and "we", but not "w" or
                // "sweet".
                if (past.regionMatches(true, 0, query, 0, query.length())) {
                    rows.add(new SuggestionItem("default", past, null, null, past, true));
                }
            }
        }
        suggestionsAdapter.setSuggestions(query, rows);
    }

    /** Opens the web search for the query and, with the history switch on, puts it first in the history. */
    private void search(String query) {
        // A blank query, such as a trimmed run of spaces, does nothing.
        if (query.isEmpty()) {
            return;
        }
        if (prefs.getBoolean(PREF_HISTORY_ON, true)) {
            // Removing the first equal entry before inserting at index 0 keeps one copy of the
            // query as the newest: searching "b" on [a, b] gives [b, a].
            history.remove(query);
            history.add(0, query);
            saveHistory();
        }
        // The provider builds the URI for the query, and an ACTION_VIEW intent opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wordProvider.getSearchUri(query))));
    }

    private void saveHistory() {
        // Joined with newlines, the same separator onCreate splits on.
        prefs.edit().putString(PREF_HISTORY, TextUtils.join("\n", history)).apply();
        updateSections();
    }

    /** Shows the page's bottom ad. */
    @Override
    public void onSuccess(@NonNull Object nativeAd) {
        FrameLayout adContainer = findViewById(R.id.search_page_bottom_ad);
        View adView = AdManager.inflateBannerAdView(adContainer, nativeAd);
        // When no view could be built from the ad, the container is left as it was.
        if (adView == null) {
            return;
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFail(@NonNull Throwable error) {
    }
}
