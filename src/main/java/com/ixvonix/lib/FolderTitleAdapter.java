/*
 * Drives a RecyclerView row of page titles from a copied list of FolderPageItem, marking one
 * position as selected. Selections pass through select, which forwards them to the listener at
 * once unless onScrollDragging was called; then only the latest one is kept until onScrollSettling
 * replays it.
 */
package com.ixvonix.lib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The titles of the pager's pages. A tap reports the title clicked; a selection is reported and
 * highlighted, but while the pager is dragged it waits until the pager settles.
 */
public class FolderTitleAdapter extends RecyclerView.Adapter<FolderTitleAdapter.TitleHolder> {

    /** Told about title selections and taps. */
    public interface Listener {
        void onItemSelected(View view, int position);

        void onItemClick(View view, int position);
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView label;

        TitleHolder(View view) {
            super(view);
            title = view.findViewById(R.id.folder_title);
            label = view.findViewById(R.id.folder_title_label);
        }
    }

    private final List<FolderPageItem> items = new ArrayList<>();
    private Listener listener;
    /**
     * This is the position drawn as selected; -1 highlights no title.
     */
    private int selectedPosition = -1;
    /**
     * -1 means no selection is waiting; a second select while dragging overwrites the first, so
     * only the last one is reported.
     */
    private int pendingSelection = -1;
    private View pendingView;
    private boolean dragging;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<FolderPageItem> items) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not reach it.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Every row is rebound so both the old and the new highlighted title are redrawn.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** Reports the selection of the title shown by view, now or once the pager settles. */
    public void select(View view, int position) {
        if (dragging) {
            pendingView = view;
            pendingSelection = position;
        } else if (listener != null) {
            listener.onItemSelected(view, position);
        }
    }

    public void onScrollDragging() {
        dragging = true;
    }

    /**
     * pendingSelection is cleared before select is called, and with dragging now false select goes
     * straight to the listener rather than storing the selection again.
     */
    public void onScrollSettling() {
        dragging = false;
        if (pendingSelection >= 0) {
            int position = pendingSelection;
            pendingSelection = -1;
            select(pendingView, position);
        }
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_title_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TitleHolder holder, int position) {
        FolderPageItem item = items.get(position);
        holder.title.setText(item.title);
        holder.label.setText(item.label);
        holder.itemView.setSelected(position == selectedPosition);
        // The position is read when the tap happens, not captured at bind time, so it stays right
        // after rows move; it is RecyclerView.NO_POSITION if the row was removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
