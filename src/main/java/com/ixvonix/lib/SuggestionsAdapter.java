/*
 * Keeps a copy of the suggestions and the query they answer, and setSuggestions replaces both and
 * redraws every row. A row's view type is the index of the first factory that accepts it, so
 * onCreateViewHolder asks that same factory for the view. Binding passes the query on to the row.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion rows for a query: each suggestion is shown by the first view type whose factory
 * accepts it, and a tapped row is reported to the click listener.
 */
public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionViewHolder> {
    private final List<SuggestionViewFactory> factories;
    private final OnSuggestionClickListener clickListener;
    private final List<SuggestionItem> suggestions = new ArrayList<>();
    private String query;

    /** The factories in the order they are asked; the last should accept any suggestion. */
    public SuggestionsAdapter(List<SuggestionViewFactory> factories, OnSuggestionClickListener clickListener) {
        this.factories = factories;
        this.clickListener = clickListener;
    }

    public void setSuggestions(String query, List<SuggestionItem> suggestions) {
        this.query = query;
        this.suggestions.clear();
        // Copies the elements, so later changes to the caller's list do not reach the rows until
        // setSuggestions runs again.
        this.suggestions.addAll(suggestions);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SuggestionItem suggestion = suggestions.get(position);
        // Order matters: with factories [web, html, default] where only the default one accepts a
        // plain item, that item gets type 2.
        for (int i = 0; i < factories.size(); i++) {
            if (factories.get(i).accepts(suggestion)) {
                return i;
            }
        }
        // If no factory accepts, the last one is used; with an empty factory list this gives -1.
        return factories.size() - 1;
    }

    @NonNull
    @Override
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(factories.get(viewType).createView(parent));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestionViewHolder holder, int position) {
        final SuggestionItem suggestion = suggestions.get(position);
        ((SuggestionViewBase) holder.itemView).bind(suggestion, query);
        // Set again on each bind, so a recycled row reports the suggestion it now shows, not an
        // earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onSuggestionClicked(suggestion);
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClicked(SuggestionItem suggestion);
    }
}
