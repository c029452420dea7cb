/*
 * Configures the shared tab container with a WallpaperPagerAdapter, passing it an optional
 * campaign reference and the page provider. The reference is read from the arguments in onCreate,
 * before BaseTabFragment builds the adapter in onCreateView. The nested builder packs the
 * reference and a default page into those arguments. On stop, each statistics bundle gathered by
 * the adapter is sent as a launcher_card "show" event.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.launcher.themes.livewallpaper.R;

import java.util.List;

public class LauncherListFragment extends BaseTabFragment {
    private static final String EXTRA_CAMPAIGN_REF = "extra_campaign_ref";

    private String campaignRef;

    @Override
    protected TabPagerAdapter createAdapter() {
        WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(getActivity(), getChildFragmentManager());
        pagerAdapter.setChannel(campaignRef);
        // getPage is read only once here, so setPageSource must be called before the view is
        // created if the adapter is to receive a provider.
        pagerAdapter.setPageHost(getPage());
        return pagerAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, where createAdapter reads campaignRef.
        loadCampaignRef();
    }

    private void loadCampaignRef() {
        Bundle intent = getArguments();
        if (intent == null) {
            return;
        }
        if (intent.containsKey(EXTRA_CAMPAIGN_REF)) {
            campaignRef = intent.getString(EXTRA_CAMPAIGN_REF);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on createAdapter having produced a WallpaperPagerAdapter.
        List<Bundle> cardStatsList = ((WallpaperPagerAdapter) pagerAdapter).getStatisticsBundles();
        if (cardStatsList != null && cardStatsList.size() > 0) {
            for (Bundle bundle : cardStatsList) {
                FragmentActivity activity = getActivity();
                if (bundle != null && activity != null) {
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    for (String key : bundle.keySet()) {
                        // The first empty key ends the copy for this bundle, so any keys iterated
                        // after it are left out of the event.
                        if (TextUtils.isEmpty(key)) {
                            break;
                        }

                        Object value = bundle.get(key);
                        // Values of any type other than String are left out of the event.
                        if (value instanceof String) {
                            builder.put(key, (String) value);
                        }
                    }
                    AnalyticsHelper.trackEvent(activity, "launcher_card", "show", "",
                            builder);
                }
            }
        }
    }

    @Override
    protected int getTabBackgroundColor() {
        return getResources().getColor(R.color.theme_tab_bg_color);
    }

    @Override
    public @NonNull
    String getContainerTag() {
        return "fragment_launcher_list_container";
    }

    @Override
    protected boolean hasAdTag() {
        return true;
    }

    @Override
    protected boolean showRemoveAdEntry() {
        return true;
    }

    @Override
    protected @LayoutRes
    int getLayoutId() {
        return R.layout.fragment_launcher_theme_container;
    }

    public static class LauncherListFragmentBuilder {
        private String campainRef = null;
        /**
         * -1 is still written to the arguments, so BaseTabFragment.applyDefaultPage always finds
         * the key and selects a page.
         */
        private int defaultPage = -1;

        public LauncherListFragmentBuilder() {
        }

        public LauncherListFragmentBuilder setCampaignRef(String ref) {
            campainRef = ref;
            return this;
        }

        public LauncherListFragmentBuilder setDefaultPage(int pagePosition) {
            defaultPage = pagePosition;
            return this;
        }

        public LauncherListFragment build() {
            LauncherListFragment fragment = new LauncherListFragment();
            Bundle bundle = new Bundle();
            // A null reference is stored as is, and loadCampaignRef then leaves campaignRef null.
            bundle.putString(EXTRA_CAMPAIGN_REF, campainRef);
            bundle.putInt(EXTRA_DEFAULT_PAGE, defaultPage);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
