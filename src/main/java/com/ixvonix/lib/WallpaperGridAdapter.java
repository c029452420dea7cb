/*
 * Binds a list of displacement wallpapers to grid cells that show a thumbnail, a name, and a mark
 * on the wallpaper currently set. Clicks, long presses and delete taps go to one Listener supplied
 * by the owning screen. A long press leads to markPending, which first clears the set, so at most
 * one cell shows its delete button and that cell drops its long-press handler. flushPending
 * empties the set and rebinds the affected cells, while setItems replaces the whole list and
 * redraws every cell.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.widget.BadgeImageView;
import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WallpaperGridAdapter extends RecyclerView.Adapter<WallpaperGridAdapter.ItemViewHolder> {
    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list do
     * not reach the grid until setItems runs again.
     */
    private List<DisplacementWallpaperBase> items = new ArrayList<>();
    // Items that currently show their delete button
    private final Set<WeakReference<DisplacementWallpaperBase>> pendingItems = new HashSet<>();
    @Nullable
    private Listener listener;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private BadgeImageView previewImage;
        private TextView titleView;
        private View deleteContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);

            previewImage = (BadgeImageView) itemView.findViewById(R.id.iv_preview);
            titleView = (TextView) itemView.findViewById(com.obtetix.lib.cw.R.id.tv_title);
            deleteContainer = itemView.findViewById(R.id.delete_local_btn_container);
        }

        public void setPreview(@Nullable String preview) {
            // Loading null through Glide still replaces the view's earlier request, so a recycled
            // cell does not keep showing its previous thumbnail.
            if (TextUtils.isEmpty(preview)) {
                Glide.with(LauncherApplication.getInstance()).load((String) null).into(previewImage);
                return;
            }
            // centerCrop fills the cell, and dontAnimate shows the image without Glide's
            // transition.
            Glide.with(LauncherApplication.getInstance()).load(preview).centerCrop().dontAnimate().into(previewImage);
        }

        public void setChosen(boolean chosen) {
            previewImage.setChosen(chosen);
        }

        public void setTitle(@NonNull String title) {
            titleView.setText(title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public @NonNull
    ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setListener(@NonNull Listener listener) {
        this.listener = listener;
    }

    public void setItems(@NonNull List<DisplacementWallpaperBase> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public @NonNull
    ItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_local_theme_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Reads the current wallpaper id from MiscPrefs on every bind, so the chosen mark changes only
     * when a cell is rebound.
     */
    public void bindItem(@NonNull ItemViewHolder holder, int position) {
        final DisplacementWallpaperBase item = getItem(position);
        // An out-of-range position makes getItem return null, and the cell is left as it was last
        // bound.
        if (item == null) return;
        holder.setPreview(item.getThumb());
        holder.setTitle(item.getName());
        String currentWallpaperId = MiscPrefs.getInstance().getCurrentDisplacementWallpaper();
        if (item.getId().equals(currentWallpaperId)) {
            holder.setChosen(true);
        } else {
            holder.setChosen(false);
        }
        // Handlers are set again on every bind because holders are recycled; each one captures
        // this position's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        if (isPending(item)) {
            // A pending cell drops its long-press handler so only its delete button reacts. Both
            // branches set the visibility and the handler, since a recycled holder may carry the
            // other state.
            holder.itemView.setOnLongClickListener(null);
            if (holder.deleteContainer != null) {
                holder.deleteContainer.setVisibility(View.VISIBLE);
                holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemDelete(item);
                        }
                    }
                });
            }
        } else {
            if (holder.deleteContainer != null) {
                holder.deleteContainer.setVisibility(View.GONE);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns false when there is no listener, so the long press is not consumed.
                    if (listener != null) {
                        listener.onItemLongClick(item);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private DisplacementWallpaperBase getItem(int position) {
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    /**
     * Compares by equals against each referent; a referent that has been collected yields null and
     * never matches.
     */
    private boolean isPending(@NonNull DisplacementWallpaperBase item) {
        if (pendingItems.size() == 0) return false;
        for (WeakReference<DisplacementWallpaperBase> weakRef : pendingItems) {
            if (item.equals(weakRef.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and clears the set before notifying, so the rebinds find nothing pending and hide the
     * delete button. Referents that were already collected are skipped.
     */
    public void flushPending() {
        if (pendingItems.size() == 0) return;
        List<WeakReference<DisplacementWallpaperBase>> snapshot = new ArrayList<>(pendingItems);
        pendingItems.clear();
        for (WeakReference<DisplacementWallpaperBase> weakRef : snapshot) {
            DisplacementWallpaperBase item = weakRef != null ? weakRef.get() : null;
            if (item != null) {
                notifyItemUpdated(item);
            }
        }
    }

    public void markPending(@NonNull DisplacementWallpaperBase item) {
        // Flushing first keeps at most one item pending and restores the cell that was pending
        // before.
        flushPending();
        pendingItems.add(new WeakReference<>(item));
        notifyItemUpdated(item);
    }

    /**
     * Redraws only the first position whose item equals this one; an item no longer in the list
     * triggers nothing. For example, with items [a, b, c], passing b calls notifyItemChanged(1).
     */
    private void notifyItemUpdated(@NonNull DisplacementWallpaperBase item) {
        for (int i = 0; i < getItemCount(); ++i) {
            if (item.equals(items.get(i))) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface Listener {
        void onItemClick(@NonNull DisplacementWallpaperBase item);

        void onItemLongClick(@NonNull DisplacementWallpaperBase item);

        void onItemDelete(@NonNull DisplacementWallpaperBase item);
    }
}
