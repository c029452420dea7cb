/*
 * Thin wrapper that inflates a layout holding a SuggestionsView and passes a suggestions adapter
 * on to it. All four constructors run initView, which looks up the inner view by id. If that view
 * is absent, setSuggestionsAdapter returns without doing anything; otherwise the RecyclerView
 * set-up is left to SuggestionsView.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.SuggestionViewHolder;
import com.ixvonix.lib.SuggestionsAdapterWrapper;

public class SearchSuggestionsView extends FrameLayout {

    /**
     * Null when the layout has no view with this id. The cast throws ClassCastException if the id
     * belongs to a view of another type.
     */
    @Nullable
    private SuggestionsView suggestionsView = null;

    public SearchSuggestionsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchSuggestionsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_search_suggestions_view, this);
        suggestionsView = (SuggestionsView)findViewById(R.id.suggestions_view);
    }

    /**
     * A null wrapper is passed through as is, and SuggestionsView then clears its RecyclerView
     * adapter.
     */
    public void setSuggestionsAdapter(@Nullable SuggestionsAdapterWrapper<RecyclerView.Adapter<SuggestionViewHolder>> suggestionsAdapter) {
        if(suggestionsView == null) {
            return;
        }
        suggestionsView.setSuggestionsAdapter(suggestionsAdapter);
    }
}
