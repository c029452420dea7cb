/*
 * Binds recommend cards in a RecyclerView. A Builder fixes the card size, the starting expansion
 * and the tag's gravity. refreshList and removeItem change the list, while setExpansion and
 * setPreloadItems decide which cards load their GIF instead of the still preview. A card plays its
 * GIF only when the list is expanded, the item is in the preload set and GifPreviewCache allows it
 * for that key. A tap marks the key as clicked in GifPreviewCache and then calls the listener. The
 * listener's default turns the card into a detail-screen intent.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The cards of recommended themes: preview, name and the "Ad" tag. Expanded, the cards picked for
 * preloading play their GIF preview; a tap hands on the theme's detail screen.
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.CardHolder> {

    /** Hears a tap on a card: as the card and its theme, or else as the intent that opens the theme. */
    public interface OnItemClickListener {
        /**
         * By default converts the recommend to a theme and passes the detail screen's intent to
         * the other method, so a listener may override only the intent method.
         */
        default void onItemClick(View view, Recommend item, int position) {
            onItemClick(new LauncherDetailActivity.Builder()
                    .setLauncher(RecommendRepository.INSTANCE.convertRecommend(item)).build(view.getContext()));
        }

        /**
         * Does nothing unless overridden; the card-based default ends here.
         */
        default void onItemClick(Intent intent) {
        }
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;

        CardHolder(View view) {
            super(view);
            preview = view.findViewById(R.id.recommend_preview);
            name = view.findViewById(R.id.recommend_name);
        }
    }

    /** Sets the card size, the first state and where the tag sits. */
    public static class Builder {
        private int itemWidth;
        private int itemHeight;
        private boolean expanded;
        private AdTag.AdTagPosition adTagPosition = AdTag.AdTagPosition.BOTTOM_RIGHT;

        public Builder setItemSize(int width, int height) {
            itemWidth = width;
            itemHeight = height;
            return this;
        }

        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setAdTagPosition(AdTag.AdTagPosition position) {
            adTagPosition = position;
            return this;
        }

        public RecommendListAdapter build() {
            return new RecommendListAdapter(this);
        }
    }

    private final Builder options;
    private final ArrayList<Recommend> items = new ArrayList<>();
    private final Set<Recommend> preloadItems = new HashSet<>();
    private boolean expanded;
    private OnItemClickListener listener;

    private RecommendListAdapter(Builder builder) {
        options = builder;
        // Copies the builder's starting state so that setExpansion can change it later without
        // touching the builder.
        expanded = builder.expanded;
    }

    public void refreshList(ArrayList<Recommend> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setExpansion(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /** The cards whose GIF previews are fetched ahead, to play once the list is expanded. */
    public void setPreloadItems(Set<Recommend> items) {
        // Does not notify, so the new set takes effect at the next bind, for example after
        // setExpansion or refreshList.
        preloadItems.clear();
        preloadItems.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void removeItem(Recommend item) {
        // indexOf relies on Recommend's equals. An item that is not found changes nothing, and
        // only its own row is animated out.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ArrayList<Recommend> getItems() {
        return items;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_card, parent, false);
        // Every card gets the builder's fixed size, which replaces the layout params from the
        // inflated layout.
        card.setLayoutParams(new RecyclerView.LayoutParams(options.itemWidth, options.itemHeight));
        // The tag's params are cast to FrameLayout's on the next line, so the card layout must
        // keep the tag directly inside a FrameLayout.
        View tag = card.findViewById(R.id.recommend_ad_tag);
        ((FrameLayout.LayoutParams) tag.getLayoutParams()).gravity = options.adTagPosition.gravity;
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final Recommend item = items.get(position);
        holder.name.setText(item.name);
        // Falls back to the still imgPreview when the list is collapsed, the item was not
        // preloaded, or shouldPreview refuses its key.
        boolean playGif = expanded && preloadItems.contains(item) && GifPreviewCache.shouldPreview(item.key);
        Glide.with(holder.itemView.getContext()).load(playGif ? item.imgPreviewGif : item.imgPreview).into(holder.preview);
        holder.itemView.setOnClickListener(v -> {
            GifPreviewCache.markClicked(item.key);
            if (listener != null) {
                // Reads the position at tap time rather than the bound position, because rows may
                // have moved since binding; it can be NO_POSITION.
                listener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
