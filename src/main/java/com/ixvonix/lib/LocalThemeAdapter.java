/*
 * RecyclerView adapter that shows theme packages as cards, each with a preview, a title and a
 * "chosen" badge. setItems replaces the backing list and redraws every row. bindItem loads each
 * preview from the theme package's own resources, marks the card whose package matches the applied
 * theme, and sends clicks to the OnItemActionListener. highlightItem keeps at most one highlighted
 * item, which shows a delete button in place of long-click; highlight changes redraw only the
 * affected rows, found by equals through refreshItem.
 */
package com.ixvonix.lib;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;
import com.android.launcher3.widget.BadgeImageView;
import com.crashlytics.android.Crashlytics;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalThemeAdapter extends RecyclerView.Adapter {
    private final static String TAG = "zg";
    private OnItemActionListener listener;
    private List<LocalThemeItem> items = new ArrayList<>();
    /**
     * Held weakly so highlighting never keeps an item alive; a cleared reference simply counts as
     * not highlighted. Only clearHighlights and highlightItem change it, so it holds zero or one
     * entry.
     */
    private final List<WeakReference<LocalThemeItem>> highlightedItems = new ArrayList<>();

    static class LocalThemeViewHolder extends RecyclerView.ViewHolder {
        private BadgeImageView previewView;
        private TextView titleView;
        private View deleteContainer;

        public LocalThemeViewHolder(View itemView) {
            super(itemView);
            previewView = (BadgeImageView) itemView.findViewById(R.id.iv_preview);
            // The title id comes from the com.obtetix.lib.cw R class, not from this package's R.
            titleView = (TextView) itemView.findViewById(com.obtetix.lib.cw.R.id.tv_title);
            deleteContainer = itemView.findViewById(R.id.delete_local_btn_container);
        }

        public void setPreview(Drawable drawable) {
            previewView.setImageDrawable(drawable);
        }

        public void setChosen(boolean chosen) {
            previewView.setChosen(chosen);
        }

        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a LocalThemeViewHolder through
        // inflateHolder.
        bindItem((LocalThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<LocalThemeItem> items) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // don't reach the adapter until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public LocalThemeViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_local_theme_item, parent, false);
        return new LocalThemeViewHolder(view);
    }

    public void bindItem(LocalThemeViewHolder holder, int position) {
        final LocalThemeItem item = getItem(position);
        // getItem gives null for an out-of-range position; the row then keeps whatever a recycled
        // holder showed before.
        if (item == null) {
            return;
        }

        // getIdentifier returns 0 when the name is not found, and getDrawable(0) throws
        // Resources.NotFoundException; that lands in the catch below and leaves the preview empty.
        Resources resource = ThemePackageUtils
                .getThemeResources(LauncherApplication.getInstance(), item.getPackageName());
        if (resource != null) {
            int previewResId = resource.getIdentifier(item.getPreviewResName(),
                    "drawable", item.getPackageName());
            try {
                holder.setPreview(resource.getDrawable(previewResId));
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, TAG, "Fail to retrieve preview from theme package: " + item.getPackageName());
                Crashlytics.logException(e);
                holder.setPreview(null);
            } catch (Error e) {
                Crashlytics.logException(e);
                holder.setPreview(null);
            }
        } else {
            // The preview must be cleared explicitly because holders are recycled; otherwise the
            // previous item's image would stay.
            holder.setPreview(null);
        }

        // An empty preference means no theme was applied, so the launcher's own package counts as
        // chosen. For example, with "" stored, only the item whose package equals the app's
        // package gets the badge.
        String applyTheme = ThemePrefs.getInstance().getThemePackageName();
        if (TextUtils.isEmpty(applyTheme)) {
            holder.setChosen(LauncherApplication.getInstance().getPackageName().equals(item.getPackageName()));
        } else {
            holder.setChosen(applyTheme.equals(item.getPackageName()));
        }

        holder.setTitle(item.getTitle());

        // The listener is read at click time, so a listener set after binding still receives the
        // click; item is the value captured for this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });

        // Both branches set visibility and the long-click handler, because a recycled holder may
        // still carry the other state.
        if (isHighlighted(item)) {
            if (holder.deleteContainer != null) {
                holder.deleteContainer.setVisibility(View.VISIBLE);
                holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(item);
                        }
                    }
                });
            }
            // A highlighted card already shows its delete button, so long-click is removed and
            // cannot fire again.
            holder.itemView.setOnLongClickListener(null);
        } else {
            if (holder.deleteContainer != null) {
                holder.deleteContainer.setVisibility(View.GONE);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(item);
                        // Returns true to consume the long-click only when a listener handled it.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private boolean isHighlighted(@Nullable LocalThemeItem item) {
        if (item == null || highlightedItems.size() == 0) {
            return false;
        }

        for (WeakReference<LocalThemeItem> ref : highlightedItems) {
            if (ref != null && item.equals(ref.get())) {
                return true;
            }
        }
        return false;
    }

    public void clearHighlights() {
        if (highlightedItems.size() == 0) {
            return;
        }
        // The list is copied and cleared before refreshing, so the rows rebound by refreshItem
        // already see isHighlighted as false and hide their delete buttons.
        final List<WeakReference<LocalThemeItem>> clonedList = new ArrayList<>(highlightedItems);
        highlightedItems.clear();

        for (WeakReference<LocalThemeItem> ref : clonedList) {
            if (ref != null && ref.get() != null) {
                refreshItem(ref.get());
            }
        }
    }

    public void highlightItem(@Nullable LocalThemeItem item) {
        if (item == null) {
            return;
        }
        // Clearing first redraws the previously highlighted row without its button before the new
        // item is added and redrawn.
        clearHighlights();
        highlightedItems.add(new WeakReference<>(item));
        refreshItem(item);
    }

    private void refreshItem(@Nullable LocalThemeItem item) {
        if (item == null) {
            return;
        }
        // Linear search by equals; only the first matching position is redrawn, and nothing
        // happens if the item is no longer in the list.
        for (int i = 0; i < getItemCount(); i++) {
            LocalThemeItem temp = getItem(i);
            if (temp != null && temp.equals(item)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    private LocalThemeItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemActionListener {
        void onItemClick(LocalThemeItem item);

        void onItemLongClick(LocalThemeItem item);

        void onDeleteClick(LocalThemeItem item);
    }
}
