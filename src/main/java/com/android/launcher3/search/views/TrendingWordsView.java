/*
 * Shows trending words in a grid RecyclerView and tells its TrendingWordsAdapter whenever the view
 * is made visible. initView inflates the layout and gives the list a GridLayoutManager whose
 * column count comes from resources. The adapter arrives later through setTrendingWordsContent,
 * and updateWords then pushes new word lists into it. setVisibility calls onShown after the
 * adapter has been set.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.TrendingWordsAdapter;

import java.util.List;

public class TrendingWordsView extends FrameLayout {

    @Nullable
    private RecyclerView wordsList;

    public TrendingWordsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TrendingWordsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrendingWordsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TrendingWordsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_trending_words, this);
        wordsList = (RecyclerView) findViewById(R.id.trending_words_rv);
        setupLayoutManager();
    }

    /**
     * super runs first, so the view is already visible when onShown fires. onShown is called on
     * every VISIBLE request, even when the view was visible already. The cast holds because
     * setTrendingWordsContent only accepts a TrendingWordsAdapter.
     */
    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && wordsList != null && wordsList.getAdapter() != null) {
            TrendingWordsAdapter adapter = (TrendingWordsAdapter) wordsList.getAdapter();
            adapter.onShown();
        }
    }

    /**
     * Read from resources on each call; it is used once, when the layout manager is built.
     */
    public int getSpanCount() {
        return getContext().getResources().getInteger(R.integer.trending_words_span);
    }

    private void setupLayoutManager() {
        if (wordsList == null) {
            return;
        }
        Context context = getContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, getSpanCount());
        wordsList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Replaces any earlier adapter; does nothing when the list view is missing.
     */
    public void setTrendingWordsContent(@NonNull TrendingWordsAdapter adapter) {
        if (wordsList == null) {
            return;
        }
        wordsList.setAdapter(adapter);
    }

    /**
     * Hands the new list to the adapter; with no adapter set yet, the words are dropped.
     */
    public void updateWords(List<String> words) {
        if (wordsList.getAdapter() != null) {
            ((TrendingWordsAdapter) wordsList.getAdapter()).setWords(words);
        }
    }
}
