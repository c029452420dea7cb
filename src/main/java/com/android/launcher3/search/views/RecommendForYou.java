/*
 * Hosts a recommendation list fragment inside a ViewPager and forwards the fragment's item clicks
 * and a refresh button's clicks to listeners set from outside. Each constructor inflates the
 * layout and wires the refresh button. A caller must then hand over a FragmentManager with
 * setFragmentManager; until then setupContent and refresh return at once. setupContent builds the
 * list fragment once from dimension and integer resources, reuses that instance on later calls,
 * and installs a one-page FragmentPagerAdapter. The listener fields are read only when a click
 * happens, so the setters may be called before or after content is set up.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.RecommendListFragment;
import com.obtetix.lib.ui.fragment.HorizontalLauncherListFragment;

import java.util.ArrayList;
import java.util.List;

public class RecommendForYou extends FrameLayout {

    /**
     * Column count handed to the list fragment's builder when the fragment is first created.
     */
    private static final int DEFAULT_SPAN_COUNT = 3;

    @Nullable
    private ViewPager viewPager = null;
    @Nullable
    private View refreshView = null;
    @Nullable
    private FragmentManager fragmentManager = null;

    /**
     * Created on the first setupContent call that gets past both guards and then kept, so every
     * later adapter serves this same fragment instance.
     */
    @Nullable
    private RecommendListFragment listFragment = null;
    /**
     * Read when an item is clicked; while null, item clicks are dropped.
     */
    @Nullable
    private OnRecommendItemClickListener recommendItemClickListener = null;
    /**
     * Read when the refresh view is clicked; while null, those clicks are dropped.
     */
    @Nullable
    private OnMoreRecommendClickListener moreRecommendClickListener = null;

    public RecommendForYou(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RecommendForYou(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendForYou(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RecommendForYou(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Shared by all four constructors. If the layout has no refresh view, refreshView stays null
     * and bindRefreshClick returns without binding anything.
     */
    private void initView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_recommend_for_you, this);
        refreshView = findViewById(R.id.refresh_recommend_for_you_vp);
        bindRefreshClick();
    }

    private void bindRefreshClick() {
        if (refreshView == null) {
            return;
        }
        // The listener field is looked up at click time, not bind time, so
        // setMoreRecommendBtnClickListener takes effect even though it is called after inflation.
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreRecommendClickListener != null) {
                    moreRecommendClickListener.onMoreClicked();
                }
            }
        });
    }

    /**
     * Must be called before setupContent or refresh; without it neither builds anything.
     */
    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setRecommendItemClickListener(@Nullable OnRecommendItemClickListener recommendItemClickListener) {
        this.recommendItemClickListener = recommendItemClickListener;
    }

    public void setMoreRecommendBtnClickListener(@Nullable OnMoreRecommendClickListener moreRecommendBtnClickListener) {
        this.moreRecommendClickListener = moreRecommendBtnClickListener;
    }

    /**
     * Non-forced setup builds content only once: after a setupContent call has installed an
     * adapter, refresh() returns at the second guard.
     */
    public void refresh() {
        setupContent(false);
    }

    /**
     * With forceRefresh false, returns when the pager already has an adapter. With true, it always
     * asks the fragment to refresh and installs a new adapter, even on the first call when the
     * fragment has just been built.
     */
    public void setupContent(boolean forceRefresh) {
        if (fragmentManager == null) {
            return;
        }
        if (!forceRefresh && viewPager != null && viewPager.getAdapter() != null) {
            return;
        }

        // Sizes come from getDimensionPixelSize, which converts them to whole pixels, while the ad
        // text size uses getDimension and keeps its fractional value.
        if (listFragment == null) {
            Resources resources = getContext().getResources();
            int itemWidth = resources.getDimensionPixelSize(R.dimen.search_fragment_recommend_rv_item_width);
            int itemHeight = resources.getDimensionPixelSize(R.dimen.search_fragment_recommend_rv_item_height);
            int adWidth = resources.getDimensionPixelSize(R.dimen.search_fragment_recommend_ad_width);
            int adHeight = resources.getDimensionPixelSize(R.dimen.search_fragment_recommend_ad_height);
            float adTextSize = resources.getDimension(R.dimen.search_fragment_recommend_ad_txt_size);
            int titleMarginLeft = resources.getDimensionPixelSize(R.dimen.search_fragment_recommend_title_margin_left);
            int maxItemCount = resources.getInteger(R.integer.recommend_for_you_max_item_count);

            HorizontalLauncherListFragment.Config config = new HorizontalLauncherListFragment.Config();
            config.setShowTitle(false);
            config.setShowAd(true);
            config.setMaxItemCount(maxItemCount);
            config.setTitleMarginLeft(titleMarginLeft);
            config.setItemWidth(itemWidth);
            config.setItemHeight(itemHeight);
            config.setAdWidth(adWidth);
            config.setAdHeight(adHeight);
            config.setAdTextSize(adTextSize);

            listFragment = new RecommendListFragment.Builder()
                    .setMode(0)
                    .setShowTitle(false)
                    .setConfig(config)
                    .setSpanCount(DEFAULT_SPAN_COUNT)
                    .build();

        }

        if (forceRefresh) {
            listFragment.refresh();
        }

        // Set again on every pass; the anonymous listener forwards the Intent to whatever
        // recommendItemClickListener holds at the moment of the click.
        listFragment.setOnItemClickListener(new RecommendListFragment.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull Intent intent) {
                if (recommendItemClickListener != null) {
                    recommendItemClickListener.onItemClicked(intent);
                }
            }
        });

        // A one-element list, so the adapter reports a count of 1 and the pager only ever asks for
        // position 0.
        final List<Object> fragments = new ArrayList<>();
        fragments.add(listFragment);
        // The pager is looked up again on each pass. If the layout lacks it, the fragment is still
        // built but never shown, and viewPager stays null, so the next non-forced call does not
        // stop at the adapter guard.
        viewPager = (ViewPager) findViewById(R.id.recommend_for_you_vp);
        if (viewPager != null) {
            // The adapter adds and attaches the fragment through the FragmentManager supplied
            // earlier.
            viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return (Fragment) fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
        }
    }

    public interface OnMoreRecommendClickListener {
        void onMoreClicked();
    }

    public interface OnRecommendItemClickListener {
        void onItemClicked(@NonNull Intent intent);
    }
}
