/*
 * A suggestion row for web-search items, plus a factory that ties the type key, this class and its
 * layout together. The factory's accepts method picks the items that are flagged as web-search
 * suggestions. bind fills the row's first text line with the suggestion text, formatted against
 * the current query by a formatter taken from the SearchModule singleton. A key listener is
 * attached after inflation.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.SearchModule;
import com.ixvonix.lib.SuggestionFormatter;
import com.ixvonix.lib.SuggestionItem;
import com.ixvonix.lib.SuggestionViewBase;
import com.ixvonix.lib.SuggestionViewFactory;

public class WebSearchSuggestionView extends SuggestionViewBase {
    private static final String WEB_SEARCH_TYPE = "web_search";
    /**
     * Fetched from the SearchModule singleton once per view, when the view is constructed.
     */
    private final SuggestionFormatter textFormatter = SearchModule.getInstance().getSuggestionFormatter();

    public WebSearchSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is attached only after inflation completes; it returns false, so key events go
     * on to other handlers.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setOnKeyListener(new WebSearchKeyListener());
    }

    /**
     * The base bind runs first, then the first text line is replaced with the suggestion text
     * formatted against the query.
     */
    @Override
    public void bind(SuggestionItem source, String query) {
        super.bind(source, query);
        setText1(this.textFormatter.formatSuggestion(query, source.getSuggestionText()));
        setIsHistorySuggestion(source.isHistorySuggestion());
    }

    private void setIsHistorySuggestion(boolean isHistoryItem) {
    }

    /**
     * Registers the "web_search" type with this view class and its layout; accepts decides which
     * suggestion items get this view.
     */
    public static class WebSearchSuggestionType extends SuggestionViewFactory {
        public WebSearchSuggestionType(Context context) {
            super("web_search", WebSearchSuggestionView.class, R.layout.web_search_suggestion, context);
        }

        @Override
        public boolean accepts(SuggestionItem suggestionItem) {
            return suggestionItem.isWebSearchSuggestion();
        }
    }

    /**
     * Has a private constructor, so it can be created only from within WebSearchSuggestionView.
     */
    class WebSearchKeyListener implements OnKeyListener {

        private WebSearchKeyListener() {
        }

        /**
         * Always returns false, so no key event is consumed here.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            event.getAction();
            return false;
        }

    }
}
