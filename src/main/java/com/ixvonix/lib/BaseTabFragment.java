/*
 * Builds a tabbed screen from a ViewPager and a TabLayout. Subclasses supply the layout, the pager
 * adapter and a few switches, and setupViews wires up the tabs, their custom views, an ad tag and
 * a remove-ads entry whose background is animated through a Handler. Each tab selection updates
 * the indicator and logs a "show" analytics event. Each page change copies the current tab id and
 * category key into the StatisticData of a weakly held StatisticProvider. onCreateView must run
 * before onViewCreated applies the default page, and onPause cancels any pending animation frames.
 */
package com.ixvonix.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.android.launcher3.themes.widget.ThemeTabLayout;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;

public abstract class BaseTabFragment extends BaseFragment {
    public static final String INTENT_FROM = "intent_from";
    public static final String EXTRA_DEFAULT_PAGE = "extra_default_page";
    /**
     * Number of full passes through the diamond frames; with 5 frames and FRAME_DELAY_MS of 150,
     * three passes span 0 to 2100 ms.
     */
    private static int REPEAT_COUNT = 3;
    private static int FRAME_DELAY_MS = 150;

    @Nullable
    protected WeakReference<StatisticProvider> pageSource = null;
    /**
     * Created by the subclass in createAdapter during onCreateView; reload and getPageName check
     * it for null because it is unset before then.
     */
    protected TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Looked up once by findRemoveAdEntry and cached; stays null when the layout has no
     * remove_ad_entry view.
     */
    private View removeAdView;
    /**
     * Created only when the remove-ads entry is shown and animated, so resetDiamondAnimation
     * checks it for null.
     */
    private Handler handler;
    /**
     * The only message type DiamondHandler acts on; arg1 carries the drawable resource to show.
     */
    private static final int MSG_ANIMATE_DIAMOND = 1006;

    public void setPageSource(StatisticProvider source) {
        pageSource = new WeakReference<>(source);
    }

    @Nullable
    protected StatisticProvider getPage() {
        StatisticProvider statisticProvider = pageSource == null ? null : pageSource.get();
        return statisticProvider;
    }

    public void reload() {
        if (pagerAdapter != null) {
            pagerAdapter.refresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Registers the listener that shows or hides the remove-ads entry when the hub's state
        // changes.
        CallbackHub.getInstance().addListener(diamondListener);
        setupViews(root);
        return root;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Origin read from the arguments under INTENT_FROM and sent as the "from" parameter of every
     * show event; stays null when the argument is absent.
     */
    protected @Nullable
    String from;

    private void setupViews(@Nullable View root) {
        Bundle intent = getArguments();
        if (intent != null) {
            from = intent.getString(INTENT_FROM);
        }
        viewPager = (ViewPager) root.findViewById(R.id.content_pager);
        tabLayout = (TabLayout) root.findViewById(R.id.tab_layout);
        tabLayout.setBackgroundColor(getTabBackgroundColor());
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = createAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the provider's StatisticData in step with the page the user swiped or
                // tapped to.
                updatePageStatistics();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        int tabCount = tabLayout.getTabCount();
        boolean singlePage = isSinglePage();
        boolean alignLeft = true;
        if (tabLayout instanceof ThemeTabLayout) {
            alignLeft = ((ThemeTabLayout) tabLayout).isAlignLeft();
        }
        // Fixed mode spreads the tabs across the width only when there are several tabs and no
        // left alignment; a single tab or a left-aligned ThemeTabLayout scrolls instead.
        if (!singlePage && !alignLeft) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View tabView = pagerAdapter.createTabView(i);
            if (singlePage) {
                if (tabView != null) {
                    View indicator = findIndicator(tab);
                    if (indicator != null) {
                        indicator.setVisibility(View.GONE);
                    }
                }
            }
            tab.setCustomView(tabView);
            // Left-aligned tabs get a width of the screen width in dp divided by the layout's
            // maximum count, converted to pixels. With 360 dp and a maximum of 4, each tab is 90
            // dp wide, and the integer division drops any remainder. The cast expects the tab
            // view's parent to carry LinearLayout params.
            if (alignLeft && tabLayout instanceof ThemeTabLayout) {
                int alignLeftMaxCount = ((ThemeTabLayout) tabLayout).getTabAlignLeftMaxCount();
                ViewGroup.LayoutParams p = ((View) tabView.getParent()).getLayoutParams();
                int width = getResources().getConfiguration().screenWidthDp;
                ((LinearLayout.LayoutParams) p).width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width / alignLeftMaxCount, getResources().getDisplayMetrics());
            }
        }

        View adTagView = findAdTag(root);
        if (adTagView != null) {
            if (hasAdTag()) {
                adTagView.setVisibility(View.VISIBLE);
            } else {
                adTagView.setVisibility(View.GONE);
            }
        }
        findRemoveAdEntry(root);
        if (removeAdView != null) {
            // The entry is animated and shown only when the subclass asks for it and the hub is
            // enabled; otherwise it starts hidden, and diamondListener can reveal it later.
            if (showRemoveAdEntry() && CallbackHub.getInstance().isEnabled()) {
                // Cycle through the diamond frames a few times, then settle on diamond4
                int[] drawables = {R.drawable.diamond1, R.drawable.diamond2, R.drawable.diamond3, R.drawable.diamond4, R.drawable.diamond5};
                handler = new DiamondHandler(this);
                removeAdView.setVisibility(View.VISIBLE);
                // After the loops this holds the delay of the last cycling frame, so the resting
                // frame can be queued one step later.
                long delay = 0;
                for (int i = 0; i < REPEAT_COUNT; i++) {
                    for (int j = 0; j < drawables.length; j++) {
                        // Frame j of pass i fires at (i * 5 + j) * 150 ms. For example, pass 1
                        // frame 2 fires at 1050 ms, and the last frame of pass 3 fires at 2100 ms.
                        delay = (i * drawables.length + j) * FRAME_DELAY_MS;
                        Message m = handler.obtainMessage(MSG_ANIMATE_DIAMOND, drawables[j], 0);
                        handler.sendMessageDelayed(m, delay);
                    }
                }
                Message m = handler.obtainMessage(MSG_ANIMATE_DIAMOND, R.drawable.diamond4, 0);
                // Queued at delay + FRAME_DELAY_MS, which is 2250 ms with the default counts, so
                // it lands after every cycling frame.
                handler.sendMessageDelayed(m, delay + FRAME_DELAY_MS);
            } else {
                removeAdView.setVisibility(View.GONE);
            }
            removeAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Opens the remove-ads screen with this container's tag passed to its
                        // intent.
                        getActivity().startActivity(RemoveAdsActivity.createIntent(getActivity(), getContainerTag()));
                    }
                }
            });
        }
        // Registered before the first tab is selected, so selecting it runs updateTabState through
        // the listener. The show event for that first tab is built explicitly below, with the same
        // parameters the listener sends.
        tabLayout.addOnTabSelectedListener(getTabSelectedListener());
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab defaultTab = tabLayout.getTabAt(0);
            if (defaultTab != null) {
                defaultTab.select();
                EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                paramsBuilder.put("name", getPageName(0));
                paramsBuilder.put("from", from);
                // Reports the diamond as shown by the same test used above to decide whether to
                // show it.
                paramsBuilder.put("diamond", (showRemoveAdEntry() && CallbackHub.getInstance().isEnabled()) ? "show" : "hide");
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getContainerTag(), "", "show", paramsBuilder);
            }
        }
    }

    protected int getTabBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Switches the title between the selected and normal text sizes, read from dimension resources
     * in pixels; tabs without a custom view or title view are left untouched.
     */
    private void updateTabTextSize(@NonNull TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        TextView titleView = (TextView) customView.findViewById(R.id.tab_layout_text);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? getResources().getDimension(R.dimen.tab_layout_text_size_selected) : getResources().getDimension(R.dimen.tab_layout_text_size));
        }
    }

    private boolean isSinglePage() {
        // True only once the tab layout exists and holds exactly one tab.
        return tabLayout != null && tabLayout.getTabCount() == 1;
    }

    protected void updateTabState(@Nullable TabLayout.Tab tab, boolean selected) {
        View indicator = findIndicator(tab);
        if (indicator != null) {
            // The indicator shows only on the selected tab, and never when there is a single tab.
            indicator.setVisibility((!isSinglePage() && selected) ? View.VISIBLE : View.GONE);
        }
    }

    private @Nullable
    View findIndicator(@Nullable TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return null;
        }
        View indicator = customView.findViewById(R.id.tab_layout_indicator);
        return indicator;
    }

    protected boolean hasAdTag() {
        return false;
    }

    private @Nullable
    View findAdTag(@Nullable View root) {
        if (root == null) {
            return null;
        }
        return root.findViewById(R.id.ad_tag);
    }

    protected boolean showRemoveAdEntry() {
        return false;
    }

    private @Nullable
    View findRemoveAdEntry(@Nullable View root) {
        if (root == null) {
            return null;
        }
        // Caches the first lookup, so later calls return the same view whatever root they are
        // given.
        if (removeAdView == null) {
            removeAdView = root.findViewById(R.id.remove_ad_entry);
        }
        return removeAdView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the ViewPager already exists when the default page is
        // selected.
        applyDefaultPage();
    }

    /**
     * Subclasses may return a different listener; the default one updates indicator state and logs
     * a show event for each selection.
     */
    protected TabLayout.OnTabSelectedListener getTabSelectedListener() {
        return tabSelectedListener;
    }

    protected abstract TabPagerAdapter createAdapter();

    protected final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            updateTabState(tab, true);
            EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
            paramsBuilder.put("name", getPageName(tab.getPosition()));
            paramsBuilder.put("from", from);
            paramsBuilder.put("diamond", (showRemoveAdEntry() && CallbackHub.getInstance().isEnabled()) ? "show" : "hide");
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getContainerTag(), "", "show", paramsBuilder);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            updateTabState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting keeps the indicator visible but logs no event.
            updateTabState(tab, true);
        }
    };

    @NonNull
    public String getPageName(int position) {
        if (pagerAdapter == null) {
            return "unknown";
        }
        // Falls back to "unknown" before the adapter exists; otherwise the adapter's tab id names
        // the page in analytics.
        return pagerAdapter.getTabId(position);
    }

    private CallbackHub.Listener diamondListener = new CallbackHub.Listener() {
        @Override
        public void onStateChanged(boolean state) {
            // Acts only when this fragment uses the remove-ads entry, and mirrors the hub's
            // enabled state onto its visibility.
            if (showRemoveAdEntry()) {
                if (state) {
                    removeAdView.setVisibility(View.VISIBLE);
                } else {
                    removeAdView.setVisibility(View.GONE);
                }
            }
        }
    };

    public int getCurrentPosition() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 signals that the view has not been built yet.
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        resetDiamondAnimation();
    }

    private void resetDiamondAnimation() {
        // Drops every queued frame and pins the entry to the resting diamond4 frame, so an
        // interrupted animation ends on the same image as a completed one.
        if (handler != null) {
            handler.removeMessages(MSG_ANIMATE_DIAMOND);
        }
        if (removeAdView != null) {
            removeAdView.setBackgroundResource(R.drawable.diamond4);
        }
    }

    private void setRemoveAdBackground(@DrawableRes int resId) {
        if (removeAdView != null) {
            removeAdView.setBackgroundResource(resId);
        }
    }

    protected void applyDefaultPage() {
        Bundle intent = getArguments();
        if (intent != null && intent.containsKey(EXTRA_DEFAULT_PAGE)) {
            // Any stored value is applied, including the -1 that LauncherListFragmentBuilder
            // stores by default; ViewPager clamps a negative index to the first page.
            int page = intent.getInt(EXTRA_DEFAULT_PAGE);
            selectPage(page);
        }
    }

    protected void selectPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            // setCurrentItem does not fire onPageSelected when the page is unchanged, so the
            // statistics are updated directly here.
            updatePageStatistics();
        }
    }

    protected void updatePageStatistics() {
        // Leaves the StatisticData unchanged when the provider, its data, the adapter or the pager
        // is missing.
        final StatisticProvider provider = getPage();
        if (provider == null) {
            return;
        }

        final StatisticData data = provider.getStatisticData();
        if (data == null) {
            return;
        }

        if (pagerAdapter == null) {
            return;
        }

        if (viewPager == null) {
            return;
        }

        final int position = viewPager.getCurrentItem();
        // Writes the current page's tab id and category key into the provider's data object in
        // place.
        data.tab = pagerAdapter.getTabId(position);
        data.templateKey = pagerAdapter.getCategoryKey(position);
    }

    /**
     * Static and holding the fragment weakly, so frames delayed by up to 2.25 s do not keep a
     * destroyed fragment alive.
     */
    public static class DiamondHandler extends Handler {
        private WeakReference<BaseTabFragment> fragmentRef;

        public DiamondHandler(@NonNull BaseTabFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ANIMATE_DIAMOND && fragmentRef != null) {
                BaseTabFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    // Only positive resource ids are applied, so a message whose arg1 is 0 changes
                    // nothing.
                    if (msg.arg1 > 0) {
                        fragment.setRemoveAdBackground(msg.arg1);
                    }
                }
            }
        }
    }
}
