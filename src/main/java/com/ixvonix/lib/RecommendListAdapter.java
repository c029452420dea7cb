package com.ixvonix.lib;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The recommended themes of a panel: each item its preview (the GIF preview for the preload items)
 * and name; a tap goes to the item click listener.
 */
public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.ViewHolder> {

    /** Hears a tap on an item. */
    public interface OnItemClickListener {
        void onItemClick(View view, Recommend item, int position);
    }

    /** Builds an adapter whose items have the given size. */
    public static class Builder {
        private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder setItemSize(int width, int height) {
            itemWidth = width;
            itemHeight = height;
            return this;
        }

        public RecommendListAdapter build() {
            return new RecommendListAdapter(itemWidth, itemHeight);
        }
    }

    private final List<Recommend> items = new ArrayList<>();
    private final int itemWidth;
    private final int itemHeight;
    private Set<Recommend> preloadItems = Collections.emptySet();
    private OnItemClickListener onItemClickListener;

    private RecommendListAdapter(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void refreshList(List<Recommend> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** The items that show their GIF preview. */
    public void setPreloadItems(Set<Recommend> preloadItems) {
        this.preloadItems = preloadItems;
        notifyDataSetChanged();
    }

    public void removeItem(Recommend item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recommend_list_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Recommend item = items.get(position);
        holder.name.setText(item.name);
        String preview = preloadItems.contains(item) && !TextUtils.isEmpty(item.imgPreviewGif) ? item.imgPreviewGif : item.imgPreview;
        Glide.with(holder.preview.getContext()).load(preview).placeholder(R.color.image_place_holder).into(holder.preview);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.recommend_preview);
            name = itemView.findViewById(R.id.recommend_name);
        }
    }
}
