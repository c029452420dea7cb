package com.ixvonix.lib;

/** Hands a {@link SuggestionsAdapterView} the adapter of its rows. */
public class SuggestionsAdapterWrapper<A> {
    private final A adapter;

    public SuggestionsAdapterWrapper(A adapter) {
        this.adapter = adapter;
    }

    public A getAdapter() {
        return adapter;
    }
}
