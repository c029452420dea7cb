package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Makes the rows of one suggestion view type (named {@code type}) from its layout. */
public class SuggestionViewFactory {
    private final Class<?> viewClass;
    private final int layoutId;
    private final Context context;

    public SuggestionViewFactory(String type, Class<?> viewClass, @LayoutRes int layoutId, Context context) {
        this.viewClass = viewClass;
        this.layoutId = layoutId;
        this.context = context;
    }

    /** Whether this type shows the suggestion; the default type shows any. */
    public boolean accepts(SuggestionItem suggestionItem) {
        return true;
    }

    public SuggestionViewBase createView(ViewGroup parent) {
        return (SuggestionViewBase) viewClass.cast(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }
}
