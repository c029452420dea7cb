/*
 * Shows recommended themes or live wallpapers in a sideways list. The base fragment reads its
 * config, span count and adapter through the overrides at the end. Builder.build wires an
 * always-expanded RecommendListAdapter whose taps reach this fragment's listener as intents, and
 * then starts the first load at once. refresh asks RecommendRepository for at most the config's
 * maximum count and puts the result into the adapter. A failure is only logged and leaves the old
 * list in place.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.ui.fragment.HorizontalLauncherListFragment;

import java.util.ArrayList;

/**
 * The recommended themes (mode 0) or live wallpapers of the recommend service, as a sideways list
 * of cards; a tapped card hands on the intent of its detail screen.
 */
public class RecommendListFragment extends HorizontalLauncherListFragment {
    private static final String TAG = "RecommendListFragment";

    /** Given the intent that opens the tapped recommendation. */
    public interface OnItemClickListener {
        void onItemClick(@NonNull Intent intent);
    }

    /** Sets up the list. */
    public static class Builder {
        private int mode;
        private boolean showTitle;
        private Config config = new Config();
        private int spanCount = 1;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setConfig(Config config) {
            this.config = config;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public RecommendListFragment build() {
            RecommendListFragment fragment = new RecommendListFragment();
            // Sets the title flag on the config before the fragment and adapter read from it.
            config.setShowTitle(showTitle);
            fragment.options = this;
            fragment.adapter = new RecommendListAdapter.Builder()
                    .setItemSize(config.getItemWidth(), config.getItemHeight())
                    .setExpanded(true)
                    .build();
            // Only the intent method is overridden, so the interface's default builds the detail
            // intent from the tapped card and ends here.
            fragment.adapter.setOnItemClickListener(new RecommendListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Intent intent) {
                    if (fragment.listener != null) {
                        fragment.listener.onItemClick(intent);
                    }
                }
            });
            // Loads before the fragment is attached; options and adapter are assigned first
            // because refresh reads both.
            fragment.refresh();
            return fragment;
        }
    }

    private Builder options;
    private RecommendListAdapter adapter;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Loads the recommendations again. */
    public void refresh() {
        RecommendRepository.Callback<ArrayList<Recommend>> callback = new RecommendRepository.Callback<ArrayList<Recommend>>() {
            @Override
            public void onSuccess(ArrayList<Recommend> result) {
                // Replaces the whole list, so an empty result clears all cards.
                adapter.refreshList(result);
            }

            @Override
            public void onFail(Throwable error) {
                Logger.error(TAG, "recommendations not loaded", error);
            }
        };
        // Mode 0 fetches themes; any other value fetches live wallpapers.
        if (options.mode == 0) {
            RecommendRepository.INSTANCE.fetchThemes(options.config.getMaxItemCount(), callback);
        } else {
            RecommendRepository.INSTANCE.fetchLiveWallpapers(options.config.getMaxItemCount(), callback);
        }
    }

    @Override
    protected Config getConfig() {
        return options.config;
    }

    @Override
    protected int getSpanCount() {
        return options.spanCount;
    }

    @Override
    protected RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }
}
