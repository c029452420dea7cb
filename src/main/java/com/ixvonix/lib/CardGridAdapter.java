/*
 * Builds every row view in code. Title rows get a bare text view, and every other row type gets a
 * card with a cropped preview and a title laid over its bottom. When binding, a card entry with
 * items is represented by its first item. That item decides the name, the GIF or still preview,
 * the click callback and the exposure report. Other entries use their own title and report entry
 * clicks.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The store's grid: a theme card (preview, or its GIF while chosen for preview, and name) takes one
 * column; a group title or a link entry takes the whole row. Cards are of the given height and
 * corner radius (0: their own).
 */
public class CardGridAdapter extends EntryCardAdapter {
    private final Context context;
    private final int spanCount;
    private final int cardWidth;
    private final int cardHeight;
    private final int cardRadius;
    private final Set<MNXNLayoutItemEntry> gifPreviewEntries = new HashSet<>();

    public CardGridAdapter(Context context, int spanCount, int cardWidth, int cardHeight, int cardRadius) {
        this.context = context;
        this.spanCount = spanCount;
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
        this.cardRadius = cardRadius;
    }

    /** Whether the entry at the position fills one column only (a theme card). */
    public boolean isSingleSpan(int position) {
        // Positions out of range, and non-card entries, give false. With a single column, every
        // entry fills the row.
        return position >= 0 && position < entries.size()
                && entries.get(position).getType() == MNXNLayoutItemEntry.TYPE_CARD && spanCount > 1;
    }

    /** The cards that play their preview GIF; the others show their still preview. */
    public void setGifPreviewEntries(Set<MNXNLayoutItemEntry> previewEntries) {
        // The set is copied in and every row is rebound, so cards switch between GIF and still at
        // once.
        gifPreviewEntries.clear();
        gifPreviewEntries.addAll(previewEntries);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The title view is made for both kinds of row, and its id lets the bind step find it in
        // either one.
        TextView title = new TextView(context);
        title.setId(R.id.tv_title);
        title.setPadding(16, 8, 16, 8);
        if (viewType == MNXNLayoutItemEntry.TYPE_TITLE) {
            title.setTextSize(16);
            return new RecyclerView.ViewHolder(title) {
            };
        }
        CardView card = new CardView(context);
        // A radius of 0 keeps the CardView's own corners.
        if (cardRadius != 0) {
            card.setRadius(cardRadius);
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cardHeight > 0 ? cardHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(8, 8, 8, 8);
        card.setLayoutParams(params);
        ImageView preview = new ImageView(context);
        preview.setId(R.id.iv_preview);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The card width is used as the preview's minimum height; a non-positive width leaves no
        // minimum.
        preview.setMinimumHeight(cardWidth > 0 ? cardWidth : 0);
        card.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        card.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return new RecyclerView.ViewHolder(card) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MNXNLayoutItemEntry entry = entries.get(position);
        List<MNXNItem> items = entry.getItems();
        // Only a card entry with items gets an item. Titles and links get null even when they hold
        // items, so they take the entry-click path.
        final MNXNItem item = entry.getType() == MNXNLayoutItemEntry.TYPE_CARD && !items.isEmpty() ? items.get(0) : null;
        TextView title = (TextView) holder.itemView.findViewById(R.id.tv_title);
        title.setText(item != null ? item.name : entry.getTitle());
        ImageView preview = (ImageView) holder.itemView.findViewById(R.id.iv_preview);
        // Title rows have no preview view and skip this step.
        if (preview != null) {
            // An entry without a card item can still show its first item's preview as the cover.
            MNXNItem cover = item != null ? item : (items.isEmpty() ? null : items.get(0));
            // The GIF is used only for a card entry in the preview set that has a non-empty GIF
            // URL. Otherwise the still preview is used, and failing that, the placeholder colour.
            String gif = item != null && gifPreviewEntries.contains(entry) ? item.imgPreviewGif : null;
            if (!TextUtils.isEmpty(gif)) {
                Glide.with(context).load(gif).asGif().placeholder(R.color.image_place_holder).into(preview);
            } else if (cover != null && !TextUtils.isEmpty(cover.imgPreview)) {
                Glide.with(context).load(cover.imgPreview).placeholder(R.color.image_place_holder).into(preview);
            } else {
                // Any pending load is cleared first, so it cannot replace the placeholder on a
                // recycled row.
                Glide.clear(preview);
                preview.setImageResource(R.color.image_place_holder);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryClickListener == null) {
                    return;
                }
                // The position is read at click time, since rows may have moved since binding.
                int current = holder.getAdapterPosition();
                if (item != null) {
                    entryClickListener.onItemClick(CardGridAdapter.this, v, entry, item, current);
                } else {
                    entryClickListener.onEntryClick(CardGridAdapter.this, v, entry, current);
                }
            }
        });
        if (item != null && entryClickListener != null) {
            // The exposure is reported on every bind, so a card scrolled back into view reports
            // again.
            entryClickListener.onItemExposed(this, holder.itemView, entry, item, position);
        }
    }
}
