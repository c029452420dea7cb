/*
 * Lists past search queries in a RecyclerView. setQueries replaces the whole list and redraws it.
 * Each row is the inflated layout's root used as a TextView, and a tap passes that row's query to
 * the listener given at construction.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

/** The past queries, one text each; a tapped query is reported to the click listener. */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.QueryHolder> {
    private final List<String> queries = new ArrayList<>();
    private final OnHistoryClickListener clickListener;

    public SearchHistoryAdapter(@NonNull OnHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setQueries(@NonNull List<String> queries) {
        this.queries.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter until
        // setQueries is called again.
        this.queries.addAll(queries);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QueryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QueryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QueryHolder holder, int position) {
        // Captures the query at bind time, so a tap reports the same text the row shows.
        final String query = queries.get(position);
        holder.query.setText(query);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onHistoryClicked(query);
            }
        });
    }

    @Override
    public int getItemCount() {
        return queries.size();
    }

    public interface OnHistoryClickListener {
        void onHistoryClicked(String query);
    }

    static class QueryHolder extends RecyclerView.ViewHolder {
        final TextView query;

        QueryHolder(View itemView) {
            super(itemView);
            // The layout's root must itself be a TextView, otherwise this cast fails.
            query = (TextView) itemView;
        }
    }
}
