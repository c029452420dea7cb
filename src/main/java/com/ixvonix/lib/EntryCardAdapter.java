/*
 * Keeps its own list of layout entries, reports its size and uses each entry's type as the view
 * type, so a subclass creates and binds holders per type. The listener is only stored here for the
 * subclasses to call, and removing an entry animates that single row.
 */
package com.ixvonix.lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.ArrayList;
import java.util.List;

/** A list of store entries whose clicks and shown items go to one listener. */
public abstract class EntryCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A private copy: later changes to the caller's list do not show until setEntries is called
     * again.
     */
    protected final List<MNXNLayoutItemEntry> entries = new ArrayList<>();
    /**
     * Null until it is set.
     */
    protected EntryClickListener entryClickListener;

    /** Hears of a card's item clicked or shown, and of an entry (title or link) clicked. */
    public interface EntryClickListener {
        void onItemClick(EntryCardAdapter adapter, View view, MNXNLayoutItemEntry entry, MNXNItem item, int position);

        void onItemExposed(EntryCardAdapter adapter, View view, MNXNLayoutItemEntry entry, MNXNItem item, int position);

        void onEntryClick(EntryCardAdapter adapter, View view, MNXNLayoutItemEntry entry, int position);
    }

    public void setEntryClickListener(EntryClickListener listener) {
        entryClickListener = listener;
    }

    /**
     * Replaces everything and refreshes the whole list without per-item animation.
     */
    public void setEntries(List<MNXNLayoutItemEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        notifyDataSetChanged();
    }

    public void removeEntry(MNXNLayoutItemEntry entry) {
        // Found with equals, so only the first equal entry goes; an absent entry changes nothing.
        int position = entries.indexOf(entry);
        if (position >= 0) {
            entries.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type, for example the title, card and link types that EntryListBuilder sets.
        return entries.get(position).getType();
    }
}
