package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/**
 * A store page of sponsored content: ThemeCenterFragment's card grid over the list that
 * {@link #getApiPath()} names, each card marked with the "Ad" tag at the position in its arguments.
 */
public abstract class BaseAdFragment extends ThemeCenterFragment {
    public static final AdTag.AdTagPosition DEFAULT_AD_TAG_POSITION = AdTag.AdTagPosition.BOTTOM_RIGHT;
    private static final String AD_TAG_POSITION_KEY = "KEY_AD_TAG_POS";

    /** The key of the content list this page shows. */
    @NonNull
    protected abstract String getApiPath();

    /** The arguments of a page with that background; like the store's, the grid always shows the whole list. */
    @NonNull
    protected static Bundle createBundle(int bgColor, boolean showAll) {
        Bundle bundle = new Bundle();
        bundle.putInt(BG_COLOR_KEY, bgColor);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().putString(FETCH_KEY_ARG, getApiPath());
        }
    }

    @NonNull
    @Override
    protected CardGridAdapter createCardAdapter(int spanCount) {
        String position = getArguments() == null ? null : getArguments().getString(AD_TAG_POSITION_KEY);
        final int gravity = (position == null ? DEFAULT_AD_TAG_POSITION : AdTag.AdTagPosition.valueOf(position)).gravity;
        return new CardGridAdapter(getContext(), spanCount, cardWidth, cardHeight, cardRadius) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
                if (holder.itemView instanceof FrameLayout) {
                    TextView tag = new TextView(getContext());
                    tag.setId(R.id.ad_tag);
                    tag.setText(R.string.theme_ad_tag);
                    tag.setBackgroundResource(R.drawable.bg_ad_button);
                    tag.setTextColor(getResources().getColor(R.color.ad_text));
                    ((FrameLayout) holder.itemView).addView(tag, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
                }
                return holder;
            }
        };
    }
}
