package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A dashboard panel of recommendations: a header that opens their center and a row of items that
 * the subclass loads ({@link #updateData()}) and opens ({@link #getOnItemClickListener()}). It shows
 * while the dashboard shows and it has items.
 */
public abstract class DashboardRecommendPanelView extends LinearLayout {

    /** Hears the panel: its header was tapped, or an item gives the intent of its detail page. */
    public interface PanelClickListener {
        void onClick();

        void onLaunch(Intent intent);
    }

    private final TextView mRecommendTitle;
    private final RecyclerView mRecyclerView;
    private final RecommendListAdapter mAdapter;
    private PanelClickListener mPanelClickListener;
    private int mPreviewGifCount;
    private boolean mShown;

    public DashboardRecommendPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_dashboard_recommend_panel, this, true);
        mRecommendTitle = (TextView) findCachedView(R.id.recommend_title);
        mRecommendTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanelClickListener != null) {
                    mPanelClickListener.onClick();
                }
            }
        });
        mAdapter = new RecommendListAdapter.Builder()
                .setItemSize(getResources().getDimensionPixelSize(R.dimen.dashboard_recommend_item_width),
                        getResources().getDimensionPixelSize(R.dimen.dashboard_recommend_item_height))
                .setExpanded(true)
                .build();
        mAdapter.setOnItemClickListener(getOnItemClickListener());
        mRecyclerView = (RecyclerView) findCachedView(R.id.recommend_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    public abstract View findCachedView(int id);

    public abstract void clearCachedViews();

    public abstract RecommendListAdapter.OnItemClickListener getOnItemClickListener();

    /** Loads the items, answering through {@link #setData} or {@link #setError}. */
    public abstract void updateData();

    public PanelClickListener getMPanelClickListener() {
        return mPanelClickListener;
    }

    public TextView getMRecommendTitle() {
        return mRecommendTitle;
    }

    public RecommendListAdapter getMAdapter() {
        return mAdapter;
    }

    /** How many of the first items show their GIF preview. */
    public void setMPreviewGifCount(int previewGifCount) {
        mPreviewGifCount = previewGifCount;
    }

    public void setRecommendItemClickListener(PanelClickListener listener) {
        mPanelClickListener = listener;
    }

    public void setData(ArrayList<Recommend> recommendList) {
        mAdapter.refreshList(recommendList);
        Set<Recommend> preloadItems = new HashSet<>();
        for (Recommend recommend : recommendList) {
            if (preloadItems.size() < mPreviewGifCount && !TextUtils.isEmpty(recommend.imgPreviewGif)) {
                preloadItems.add(recommend);
            }
        }
        mAdapter.setPreloadItems(preloadItems);
        refreshPanel();
    }

    public void setError(Throwable error) {
        clearPanel();
    }

    /** Shows the panel while the dashboard shows and it has items, else hides it. */
    public void refreshPanel() {
        super.setVisibility(mShown && mAdapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    /** Shows the panel and loads its items, or hides it. */
    public void setVisibility(boolean visible) {
        mShown = visible;
        super.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            updateData();
        }
    }

    public void clearPanel() {
        mAdapter.refreshList(new ArrayList<Recommend>());
        refreshPanel();
    }

    /** Back to the first item. */
    public void resetPanel() {
        mRecyclerView.scrollToPosition(0);
    }
}
