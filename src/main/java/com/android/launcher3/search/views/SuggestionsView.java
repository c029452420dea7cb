/*
 * A RecyclerView that satisfies the SuggestionsAdapterView contract by unwrapping a
 * SuggestionsAdapterWrapper and showing the inner adapter in a grid. It keeps the wrapper so
 * getSuggestionsAdapter can return exactly what it was given. Each new adapter also brings a new
 * GridLayoutManager whose column count is read from resources.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.SuggestionViewHolder;
import com.ixvonix.lib.SuggestionsAdapterView;
import com.ixvonix.lib.SuggestionsAdapterWrapper;

public class SuggestionsView extends RecyclerView implements SuggestionsAdapterView<RecyclerView.Adapter<SuggestionViewHolder>> {

    /**
     * Kept as passed, including null, and returned unchanged by getSuggestionsAdapter.
     */
    private SuggestionsAdapterWrapper<RecyclerView.Adapter<SuggestionViewHolder>> suggestionsAdapter;

    public SuggestionsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * A null wrapper sets a null adapter, which empties the list. Each call also builds a new
     * GridLayoutManager, replacing the previous one and using the current resource span.
     */
    @Override
    public void setSuggestionsAdapter(SuggestionsAdapterWrapper<RecyclerView.Adapter<SuggestionViewHolder>> adapter) {
        super.setAdapter(adapter==null? null : adapter.getAdapter());
        Context context = getContext();
        Resources resources = context.getResources();
        GridLayoutManager layoutManager = new GridLayoutManager(context, resources.getInteger(R.integer.search_suggestion_span));
        this.suggestionsAdapter = adapter;
        setLayoutManager(layoutManager);
    }

    @Override
    public SuggestionsAdapterWrapper<RecyclerView.Adapter<SuggestionViewHolder>> getSuggestionsAdapter() {
        return this.suggestionsAdapter;
    }

    /**
     * Reports 0 no matter what is on screen.
     */
    @Override
    public long getSelectedItemId() {
        return 0;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
