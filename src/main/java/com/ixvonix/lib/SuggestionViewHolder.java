/*
 * Wraps a suggestion row so that the adapter can bind it as a SuggestionViewBase.
 */
package com.ixvonix.lib;

import android.support.v7.widget.RecyclerView;

/** Holds one suggestion row. */
public class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public SuggestionViewHolder(SuggestionViewBase itemView) {
        super(itemView);
    }
}
