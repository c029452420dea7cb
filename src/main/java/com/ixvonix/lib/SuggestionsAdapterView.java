package com.ixvonix.lib;

import android.widget.AbsListView;

/** A view that lists suggestions through the adapter of a {@link SuggestionsAdapterWrapper}. */
public interface SuggestionsAdapterView<A> {
    void setSuggestionsAdapter(SuggestionsAdapterWrapper<A> adapter);

    SuggestionsAdapterWrapper<A> getSuggestionsAdapter();

    long getSelectedItemId();

    void setOnScrollListener(AbsListView.OnScrollListener scrollListener);

    void onFinishInflate();
}
