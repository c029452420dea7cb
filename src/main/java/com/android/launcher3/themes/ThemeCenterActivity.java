/*
 * Hosts a bottom-bar screen with store, wallpaper, locker, mine and font tabs, and sends the
 * intents it receives on to detail or category screens. onCreate reads the source, campaign and
 * sub-page extras and inflates the layout. parseIntent then picks the tab and stores pending
 * detail and category requests, which onResume launches once and clears. Intents and tab taps both
 * reach switchToTab, which swaps fragments in the content container and tints the status bar. The
 * currentFragment field tells switchToTab which tab is already showing and supplies the "tab"
 * statistic. Listeners registered with BigBang in onCreate turn detail lifecycle, download, apply
 * and item-click events into analytics events that carry the source and campaign reference.
 */
package com.android.launcher3.themes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.crashlytics.android.Crashlytics;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.FinishTarget;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.DisplacementWallpaperAdLoader;
import com.ixvonix.lib.PageStatistic;
import com.ixvonix.lib.SetAsDefaultManager;
import com.ixvonix.lib.WallpaperTabFragment;
import com.ixvonix.lib.WallpaperTabAdapter;
import com.ixvonix.lib.BigBang;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.DetailEvents;
import com.ixvonix.lib.ThemeClickEvents;
import com.ixvonix.lib.InstalledPackageChecker;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.StatisticActivity;
import com.ixvonix.lib.GlobalConfig;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.BaseTabFragment;
import com.ixvonix.lib.LauncherListFragment;
import com.ixvonix.lib.MineFragment;
import com.ixvonix.lib.LockerFragment;
import com.ixvonix.lib.FontListFragment;
import com.ixvonix.lib.LiveWallpaperProvider;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.util.ArrayList;

/**
 * 主题，壁纸中心
 */
public class ThemeCenterActivity extends StatisticActivity {

    /**
     * Log tag for the detail lifecycle debug output further down.
     */
    private static final String TAG = "ThemeCenterActivity";
    /**
     * Holds the name of a Tab constant, which parseIntent maps back with Tab.valueOf, so it must
     * match exactly, e.g. "WALLPAPER".
     */
    public static final String EXTRA_PAGE = "extra_page";
    public static final String EXTRA_CAMPAIGN_REF = "extra_campaign_ref";
    /**
     * Index of a page inside the chosen tab; an absent extra is read as -1, meaning no page was
     * requested.
     */
    public static final String EXTRA_SUB_PAGE_INDEX = "extra_sub_page_index";
    public static final String EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH = "extra_detail_item_key_to_launch";
    public static final String EXTRA_DETAIL_RESOURCE_TYPE = "extra_detail_resource_type";
    public static final String EXTRA_CATEGORY_TITLE = "extra_category_title";
    public static final String EXTRA_CATEGORY_KEY = "extra_category_key";

    /**
     * Only withDetailKey writes this extra, and only when the package is non-empty.
     */
    private static final String EXTRA_DETAIL_ITEM_PKG = "extra_detail_item_pkg";
    /**
     * Carries a FinishTarget constant name written by withFinishTarget and turned back into the
     * enum in parseIntent.
     */
    private static final String EXTRA_FINISH_TO_DIRECT_TARGET = "extra_finish_to_direct_target";
    protected static final String PUSH_TAG = "Push";

    /**
     * Size of tabViews; each tab view is stored at its Tab ordinal, so this must equal the number
     * of constants.
     */
    private static final int TAB_COUNT = Tab.values().length;

    /**
     * The declaration order matters only through ordinal(), which indexes tabViews; the click
     * listener and isTabShowing map tabs by view id and by fragment class instead.
     */
    public enum Tab {
        STORE,
        WALLPAPER, LOCKER, MINE, FONT
    }

    /**
     * parseIntent fills this detail request and onResume consumes it once; the key, type and
     * package are reset together after the launch.
     */
    @Nullable
    protected String pendingDetailKey = null;
    @ResourceType
    private int pendingDetailResourceType = ResourceType.TYPE_DEFAULT;
    @Nullable
    private String pendingDetailPkg = null;

    /**
     * Category request consumed once by onResume when the key is non-empty; the title may stay
     * null.
     */
    @Nullable
    private String pendingCategoryKey = null;
    @Nullable
    private String pendingCategoryTitle = null;

    /**
     * -1 means no sub-page; switchToTab resets it after every switch, so a requested index applies
     * only to the first tab built afterwards.
     */
    private int subPageIndex = -1;
    /**
     * 记录进入主题壁纸中心来自那里
     */
    @Nullable
    protected String fromSource = null;
    /**
     * 按返回键关闭时跳转到的目标页面
     */
    @Nullable
    private FinishTarget finishToDirectTarget = null;

    /**
     * Campaign reference from the launching intent; onNewIntent overwrites it, with null when the
     * new intent has none, and applyCampaignRefToStat copies it into the statistics.
     */
    @Nullable
    protected String campaignRef = null;

    /**
     * Read from "extra_from_where"; launchDetail maps "from_server" and "from_idle" to push
     * titles.
     */
    private String fromWhere = null;

    private ViewGroup bottomBar;
    @Nullable
    private View[] tabViews;

    /**
     * Fragment placed in the content container by the last replaceFragment, or null; supplies the
     * "tab" value for click, apply and stop events.
     */
    private BaseTabFragment currentFragment = null;

    /**
     * Released in onDestroy and asked to load again on every onResume.
     */
    private DisplacementWallpaperAdLoader adManager = new DisplacementWallpaperAdLoader(null);

    // 主线程Handler，首次使用时创建
    private Handler handler;

    /**
     * Creates the Handler on first call, on the main looper, so anything posted through it runs on
     * the UI thread whichever thread calls this.
     */
    public Handler getHandler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    @NonNull
    public static Intent newStoreIntent(@Nullable Context context) {
        // The result can be passed through the static with* helpers below to add detail, sub-page,
        // campaign and finish-target extras.
        Intent intent = new Intent(context, ThemeCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE, Tab.STORE.name());
        intent.putExtras(bundle);
        return intent;
    }

    @NonNull
    public static Intent newWallpaperIntent(@Nullable Context context) {
        Intent intent = new Intent(context, ThemeCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PAGE, Tab.WALLPAPER.name());
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 直接指定跳转详情页的key
     * @param detailKey 包名或者主题跳转详情所需抽取的字段
     * @param pkg 包名
     */
    @NonNull
    public static Intent withDetailKey(@NonNull Intent intent, @NonNull String detailKey, @Nullable String pkg) {
        // An empty pkg leaves EXTRA_DETAIL_ITEM_PKG absent, so parseIntent reads null for it and
        // launchDetail passes a null package into the Launcher model.
        intent.putExtra(EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH, detailKey);
        if (!TextUtils.isEmpty(pkg)) {
            intent.putExtra(EXTRA_DETAIL_ITEM_PKG, pkg);
        }
        return intent;
    }

    @NonNull
    public static Intent withSubPageIndex(@NonNull Intent intent, int index) {
        // Only onCreate reads this extra; an intent delivered later through onNewIntent does not
        // change the sub-page.
        return intent.putExtra(EXTRA_SUB_PAGE_INDEX, index);
    }

    @NonNull
    public static Intent withCampaignRef(@NonNull Intent intent, @NonNull String campaignRef) {
        // Read in onCreate and again in onNewIntent, so a new intent replaces the stored
        // reference.
        return intent.putExtra(EXTRA_CAMPAIGN_REF, campaignRef);
    }

    @NonNull
    public static Intent withDetailResourceType(
            @NonNull Intent intent, @ResourceType int resourceType) {
        return intent.putExtra(EXTRA_DETAIL_RESOURCE_TYPE, resourceType);
    }

    @NonNull
    public static Intent withFinishTarget(@NonNull Intent intent, @NonNull FinishTarget target) {
        // Stored as the enum name so it travels as a plain string extra; a name that FinishTarget
        // does not define is ignored in parseIntent.
        return intent.putExtra(EXTRA_FINISH_TO_DIRECT_TARGET, target.name());
    }

    /**
     * 构建详情页统计参数
     */
    private EventParams.EventParamsBuilder buildStatParams( @Nullable String pkgName) {
        // Each key is added only when its value exists; "tab" is the current fragment's page name
        // at its current position when the event fires, so it reflects the tab showing at that
        // moment.
        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        if (!TextUtils.isEmpty(fromSource)) {
            params.put("from", fromSource);
        }
        if(!TextUtils.isEmpty(pkgName)) {
            params.put("extra_launcher_item_pkg_name", pkgName);
        }
        if (currentFragment != null) {
            int position = currentFragment.getCurrentPosition();
            params.put("tab", currentFragment.getPageName(position));
        }
        if (!TextUtils.isEmpty(campaignRef)) {
            params.put("campaign_ref", campaignRef);
        }
        return params;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh object is the fallback; it is replaced below only when the intent carries a
        // StatisticData, and the instanceof check also turns away a null extra.
        statisticData = new StatisticData();

        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("start_from");
            campaignRef = intent.getStringExtra(EXTRA_CAMPAIGN_REF);
            subPageIndex = intent.getIntExtra(EXTRA_SUB_PAGE_INDEX, -1);

            Parcelable parcelableExtra = intent.getParcelableExtra(
                    "EXTRA_KEY_STATISTIC_DATA");
            if (parcelableExtra instanceof StatisticData) {
                statisticData = (StatisticData) parcelableExtra;
            }
        }

        // The layout must exist before parseIntent, because showTab returns without doing anything
        // while bottomBar is null.
        initViews();

        parseIntent(intent);

        // Runs after parseIntent and writes the campaign reference into the statistics, using an
        // empty string when there is none.
        applyCampaignRefToStat();

        // Detail, download, apply and item-click events raised by other screens reach this
        // activity through these three listeners.
        BigBang.addLifecycleListener(lifecycleListener);
        BigBang.addActionListener(downloadListener);
        BigBang.addClickListener(clickStatListener);

        // Home presses arrive as ACTION_CLOSE_SYSTEM_DIALOGS broadcasts; the receiver is
        // unregistered in onDestroy.
        registerHomeKeyReceiver();
    }

    private void applyCampaignRefToStat() {
        if (statisticData != null) {
            statisticData.campaignRef = TextUtils.isEmpty(campaignRef) ? "" : campaignRef;
        }
    }

    private void registerHomeKeyReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // getHomeKeyReceiver creates the receiver once and keeps it in the field, so onDestroy
        // unregisters the same instance it registered.
        registerReceiver(getHomeKeyReceiver(), intentFilter);
    }

    private BroadcastReceiver homeKeyReceiver = null;

    @NonNull
    private BroadcastReceiver getHomeKeyReceiver() {
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the "homekey" reason counts; close-dialog broadcasts with any other
                    // reason are ignored.
                    String reason = intent.getStringExtra("reason");
                    if ("homekey".equals(reason)) {
                        // Home is handled like Back, so the activity closes and any finish target
                        // is launched too.
                        onBackPressed();
                    }
                }
            };
        }
        return homeKeyReceiver;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The field is non-null only after registerHomeKeyReceiver has run.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
        adManager.release();
        BigBang.clearNativeListener();
        BigBang.clearBannerListener();
    }

    private void initViews() {
        // bottomBar and the tab views can only be found after the layout has been set.
        setContentView(R.layout.activity_theme_center);

        bottomBar = (ViewGroup) findViewById(R.id.bottom_bar_linear);

        bindTabViews();
    }

    /**
     * Each group of extras is read in its own try block, so a failure in one read leaves the
     * others and their defaults untouched.
     */
    private void parseIntent(Intent intent) {
        try {
            String pageName = intent.getStringExtra(EXTRA_PAGE);

            // A missing or empty page name selects the default tab; an unknown name makes valueOf
            // throw and the catch below also selects the default, e.g. "store" in lower case falls
            // back to STORE.
            if (TextUtils.isEmpty(pageName)) {
                showTab(getDefaultTab());
            } else {
                showTab(Tab.valueOf(pageName));
            }
        } catch (IllegalArgumentException e) {
            showTab(getDefaultTab());
        }

        try {
            // Both fields are overwritten on every parse, so a new intent without a detail key
            // clears a request that onResume has not consumed yet.
            pendingDetailKey = intent.getStringExtra(EXTRA_DETAIL_ITEM_KEY_TO_LAUNCH);
            pendingDetailPkg = intent.getStringExtra(EXTRA_DETAIL_ITEM_PKG);
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("Fail to set up ThemeCenterActivity by Intent", e));
        }

        try {
            // Falls back to TYPE_DEFAULT when the extra is absent.
            pendingDetailResourceType = intent.getIntExtra(
                    EXTRA_DETAIL_RESOURCE_TYPE, ResourceType.TYPE_DEFAULT);
        } catch (IllegalArgumentException e) {
            // default
        }

        try {
            pendingCategoryKey = intent.getStringExtra(EXTRA_CATEGORY_KEY);
            pendingCategoryTitle = intent.getStringExtra(EXTRA_CATEGORY_TITLE);
        } catch (IllegalArgumentException e) {
            // default
        }

        try {
            // Only a non-empty, valid name replaces the target; an intent without the extra keeps
            // any target set earlier.
            String targetName = intent.getStringExtra(EXTRA_FINISH_TO_DIRECT_TARGET);
            if (!TextUtils.isEmpty(targetName)) {
                finishToDirectTarget = FinishTarget.valueOf(targetName);
            }
        } catch (IllegalArgumentException e) {
            // 未知的目标，忽略
        }

        try {
            // Null when absent; launchDetail only sets the entrance and push title when this is
            // non-empty.
            fromWhere = intent.getStringExtra("extra_from_where");
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Read before parseIntent so that a tab switched to by this intent is built with the
            // new reference; a tab already showing is not rebuilt and keeps the old one.
            campaignRef = intent.getStringExtra(EXTRA_CAMPAIGN_REF);
        }
        parseIntent(intent);
        applyCampaignRefToStat();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending detail takes priority over the full-screen ad: the ad is only tried when no
        // detail is waiting. The fields are cleared afterwards so the detail opens once and not
        // again on the next resume.
        if (!TextUtils.isEmpty(pendingDetailKey)) {
            launchDetail(pendingDetailKey, pendingDetailResourceType, pendingDetailPkg);
            pendingDetailKey = null;
            pendingDetailPkg = null;
            pendingDetailResourceType = ResourceType.TYPE_DEFAULT;
        } else {
            showAdIfReady();
        }

        // Handled independently of the detail request, so one intent can open both screens.
        if (!TextUtils.isEmpty(pendingCategoryKey)) {
            openCategory(pendingCategoryKey, pendingCategoryTitle);
            pendingCategoryKey = null;
            pendingCategoryTitle = null;
        }

        adManager.loadAd();
    }

    public void launchDetail(@NonNull String key, @ResourceType int type, @Nullable String pkg) {
        // The detail intent is only built and started when the type is TYPE_DEFAULT.
        if (type == ResourceType.TYPE_DEFAULT) {
            // A minimal Launcher model holding just the key and package is enough for the detail
            // builder here.
            Launcher launcher = new Launcher();
            launcher.key = key;
            launcher.pkgName = pkg;

            LauncherDetailActivity.Builder builder = new LauncherDetailActivity.Builder()
                    .setLauncher(launcher)
                    .setFrom(getStatisticSource())
                    .setCampaignRef(campaignRef);

            // When fromWhere is set, the entrance becomes "notify"; the push title is "push" for
            // "from_server", "builtin_push" for "from_idle", and is left unset for any other
            // value.
            if (!TextUtils.isEmpty(fromWhere)) {
                builder.setEntrance("notify");
                switch (fromWhere) {
                    case "from_server":
                        builder.setPushTitle("push");
                        break;
                    case "from_idle":
                        builder.setPushTitle("builtin_push");
                        break;
                }
            }
            Intent i = builder.build(this);
            // Passes the original entry source on to the detail screen.
            if (!TextUtils.isEmpty(fromSource)) {
                i.putExtra("start_from", fromSource);
            }
            StatisticData statisticData = getStatisticData();
            if (statisticData != null) {
                // The campaign reference and the item key and package are written into the shared
                // statistics before they are attached; the key check always passes when this is
                // called from onResume.
                if (!TextUtils.isEmpty(campaignRef)) {
                    statisticData.campaignRef = campaignRef;
                }
                if (!TextUtils.isEmpty(key)) {
                    statisticData.launcherItemPkgName = pkg;
                    statisticData.pkgKey = key;
                }
                // The statistics go into the intent under the key from
                // PageStatistic.getExtraKey(), and that same key is listed in
                // "extra_by_pass_data_key_list".
                String extraKey = PageStatistic.getExtraKey();
                ArrayList<String> list = new ArrayList<>();
                list.add(extraKey);
                i.putStringArrayListExtra("extra_by_pass_data_key_list", list);
                i.putExtra(extraKey, statisticData);
            }

            // setClass replaces whatever component the builder set, so the intent always targets
            // LauncherDetailActivity.
            i.setClass(this, LauncherDetailActivity.class);
            startActivity(i);
        }
    }

    private String getStatisticSource() {
        StatisticData data = getStatisticData();
        // Returns an empty string instead of null when there are no statistics, so the detail
        // builder always receives a value.
        return data != null ? data.from : "";
    }

    private void openCategory(@NonNull String categoryKey, @Nullable String categoryTitle) {
        // onResume only calls this with a non-empty key; the title is recorded only when present,
        // and the trailing zeros are passed through unchanged.
        if (!TextUtils.isEmpty(categoryKey)) {
            statisticData.categoryKey = categoryKey;
        }
        if (!TextUtils.isEmpty(categoryTitle)) {
            statisticData.category = categoryTitle;
        }
        startActivity(MLCategoryThemesActivity.createIntent(this, categoryKey, categoryTitle, 0, 0, 0));
    }

    private boolean showAdIfReady() {
        // Returns true only when an ad was shown; when the hub is disabled, the ad state is never
        // checked.
        if (!CallbackHub.getInstance().isEnabled()) {
            return false;
        }

        if (DisplacementWallpaperManager.INSTANCE.canShowAd()
                && AdManager.getInstance().isAdLoaded("ca-app-pub-0000000000000000/0000000000")) {
            AdManager.getInstance().showAd(this, "ca-app-pub-0000000000000000/0000000000",
                    FullScreenAdActivity.createIntent(this, "ca-app-pub-0000000000000000/0000000000"),
                    false);

            // Reported after showAd so DisplacementWallpaperManager is told about every ad this
            // screen shows.
            DisplacementWallpaperManager.INSTANCE.onAdShown();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the default tab instead of the one shown before the restore.
        showTab(getDefaultTab());
    }

    private void showTab(Tab tab) {
        // Without a bottom bar there are no tab views to highlight, so nothing is switched either.
        if (bottomBar == null) {
            return;
        }

        // The highlight is posted to the handler while the fragment switch runs at once, so the
        // selection state is updated on a later pass of the main loop.
        updateTabSelection(tab);
        switchToTab(tab);
    }

    @NonNull
    public Tab getDefaultTab() {
        return Tab.STORE;
    }

    private void updateTabSelection(Tab tab) {
        View tabView = getTabView(tab.ordinal());
        setSelectedTab(tabView);
    }

    @Nullable
    private View getTabView(int pos) {
        // A missing array or an index past its end yields null, which setSelectedTab ignores.
        if (tabViews == null || tabViews.length == 0 || tabViews.length <= pos) {
            return null;
        }
        return tabViews[pos];
    }

    private void setSelectedTab(@Nullable final View selected) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Clears every tab before selecting the given one, so at most one tab is
                // highlighted.
                if (selected != null && tabViews != null && tabViews.length > 0) {
                    for (View v : tabViews) {
                        v.setSelected(false);
                    }
                    selected.setSelected(true);
                }
            }
        });
    }

    public void switchToTab(Tab tab) {
        // Tapping the tab that is already showing does nothing.
        if (isTabShowing(tab)) {
            return;
        }

        // No fragment transaction is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        Fragment fragment = null;
        Bundle arg = new Bundle();

        // Every tab except the store gets "intent_from" in its arguments; the store fragment is
        // configured through its builder instead.
        arg.putString("intent_from", fromSource);
        int statusBarColorResId = 0;
        switch (tab) {
            case STORE:
                LauncherListFragment.LauncherListFragmentBuilder builder =
                        new LauncherListFragment.LauncherListFragmentBuilder()
                                .setCampaignRef(campaignRef)
                                .setDefaultPage(subPageIndex);
                // The store fragment gets the campaign reference and uses subPageIndex as its
                // default page.
                BaseTabFragment launcherListFragment = builder.build();
                fragment = launcherListFragment;
                statusBarColorResId = R.color.theme_status_bar_color;

                launcherListFragment.setPageSource(this);
                break;
            case LOCKER:

                fragment = new LockerFragment();
                fragment.setArguments(arg);
                statusBarColorResId = R.color.locker_status_bar_color;
                break;
            case MINE:
                fragment = new MineFragment();
                fragment.setArguments(arg);
                statusBarColorResId = R.color.mine_status_bar_color;
                break;
            case FONT:
                fragment = new FontListFragment();
                fragment.setArguments(arg);
                statusBarColorResId = R.color.font_status_bar_color;
                break;
            case WALLPAPER:
                fragment = new WallpaperTabFragment();

                // With no requested sub-page the wallpaper tab opens on the 3D wallpaper page.
                if (subPageIndex == -1) {
                    arg.putInt("extra_default_page", WallpaperTabAdapter.Page.WALLPAPER_3D.getIndex());
                } else {
                    arg.putInt("extra_default_page", subPageIndex);
                }
                fragment.setArguments(arg);
                statusBarColorResId = R.color.wallpaper_status_bar_color;
                break;
        }
        // Reset after every switch, e.g. withSubPageIndex(intent, 2) opens page 2 of the first tab
        // shown, and later switches use each tab's default page.
        subPageIndex = -1;
        if (fragment != null) {
            replaceFragment(fragment);
        }
        // setStatusBarColor only exists from Lollipop (API 21), so older devices keep their status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0 means no colour was chosen; each of the five cases picks one.
            if (statusBarColorResId > 0) {
                Window win = getWindow();
                // 取消window透明状态栏，改变通知栏背景色
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Uses the theme-less Resources.getColor(int) to resolve the colour.
                win.setStatusBarColor(getResources().getColor(statusBarColorResId));
            }
        }

    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();

        // Committing after the state has been saved would throw IllegalStateException; returning
        // here also leaves currentFragment unchanged, so the next switch tries again.
        if (fm.isStateSaved()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the content container, and nothing is added to
        // the back stack.
        ft.replace(R.id.fragment_content, fragment);

        ft.commit();
        // Fragments that are not BaseTabFragment leave currentFragment null. isTabShowing can
        // then never match them, and their tab is rebuilt on every tap.
        if (fragment instanceof BaseTabFragment) {
            currentFragment = (BaseTabFragment) fragment;
        } else {
            currentFragment = null;
        }
    }

    /**
     * Matches by fragment class, so a null currentFragment never matches any tab.
     */
    private boolean isTabShowing(Tab tab) {
        boolean result = false;
        switch (tab) {

            case STORE:
                result = currentFragment instanceof LauncherListFragment;
                break;
            case LOCKER:
                result = currentFragment instanceof LockerFragment;
                break;
            case MINE:
                result = currentFragment instanceof MineFragment;
                break;
            case FONT:
                result = currentFragment instanceof FontListFragment;
                break;
            case WALLPAPER:
                result = currentFragment instanceof WallpaperTabFragment;
                break;
        }

        return result;
    }


    private void bindTabViews() {
        if (bottomBar == null) {
            return;
        }

        // Slots are filled by Tab ordinal; an id missing from the layout leaves a null slot that
        // gets no listener.
        tabViews = new View[TAB_COUNT];

        tabViews[Tab.STORE.ordinal()] = bottomBar.findViewById(R.id.item_store_ll);
        tabViews[Tab.LOCKER.ordinal()] = bottomBar.findViewById(R.id.item_lockers_ll);
        tabViews[Tab.MINE.ordinal()] = bottomBar.findViewById(R.id.item_mine_ll);
        tabViews[Tab.WALLPAPER.ordinal()] = bottomBar.findViewById(R.id.item_wallpaper_ll);
        tabViews[Tab.FONT.ordinal()] = bottomBar.findViewById(R.id.item_fonts_ll);

        for (View v : tabViews) {
            if (v != null) {
                v.setOnClickListener(tabClickListener);
            }
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Tab selectedTab;

            // Maps the tapped view id to a tab; an unknown id falls back to STORE.
            switch (v.getId()) {
                case R.id.item_store_ll:
                    selectedTab = Tab.STORE;
                    break;
                case R.id.item_wallpaper_ll:
                    selectedTab = Tab.WALLPAPER;
                    break;
                case R.id.item_lockers_ll:
                    selectedTab = Tab.LOCKER;
                    break;
                case R.id.item_mine_ll:
                    selectedTab = Tab.MINE;
                    break;
                case R.id.item_fonts_ll:
                    selectedTab = Tab.FONT;
                    break;
                default:
                    selectedTab = Tab.STORE;
            }

            // The tapped view is highlighted directly instead of being looked up through
            // getTabView.
            setSelectedTab(v);
            switchToTab(selectedTab);

        }
    };

    @Override
    public void onBackPressed() {
        // The default Back handling runs first, then the optional finish target is started.
        super.onBackPressed();
        handleFinishTarget();
    }

    private void handleFinishTarget() {
        if (finishToDirectTarget == null) {
            return;
        }
        // Only the LAUNCHER target starts anything; the launcher3 Launcher class is written out in
        // full because the imported Launcher is the model class.
        switch (finishToDirectTarget) {
            case LAUNCHER:
                Intent i = com.android.launcher3.Launcher.newIntent(this, com.android.launcher3.Launcher.LaunchSource.THEME_CENTER);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        // Turns off the transition animation unless GlobalConfig keeps it; it is applied before
        // super.onPause.
        if (!GlobalConfig.keepActivityTransition) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }


    @NonNull
    @Override
    public String getPageName() {
        // Also used as the page name of the item-click events below.
        return "ThemeCenterActivity";
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }

    @NonNull
    private final ThemeClickEvents.Listener clickStatListener = new ThemeClickEvents.Listener() {
        @Override
        public void onItemClick(@NonNull String label) {
            // Click events carry the label plus the source, current tab and campaign reference
            // when these are present.
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            builder.put("name", label);
            if (!TextUtils.isEmpty(fromSource)) {
                builder.put("from", fromSource);
            }
            if (currentFragment != null) {
                int position = currentFragment.getCurrentPosition();
                builder.put("tab", currentFragment.getPageName(position));
            }
            if (!TextUtils.isEmpty(campaignRef)) {
                builder.put("campaign_ref", campaignRef);
            }
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),getPageName(), "", "click", builder);
        }
    };

    /**
     * Start time in milliseconds of the current detail screen; 0 means no start has been recorded,
     * so onDetailStop adds no display time.
     */
    private long detailStartTime = 0;

    private final DetailEvents.ActionListener downloadListener = new DetailEvents.ActionListener() {
        @Override
        public void onDownloadClick(@NonNull DetailEvents.Type target, @Nullable String pkg, @Nullable Bundle extras) {
            StatisticData currentData = extractStatisticData(extras);
            // The download event is only sent when statistics can be taken from the extras.
            if (currentData != null) {
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.getBundle().putAll(currentData.toBundle());
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),"launcher_detail",
                        "btn_download",
                        "click", builder);
            }
        }

        @Override
        public void onApplyClick(@NonNull DetailEvents.Type target, @Nullable String pkg) {
            // The applied package is only recorded when it is installed, while the apply event
            // below is sent either way.
            if (InstalledPackageChecker.isInstalled(ThemeCenterActivity.this, pkg)) {
                LiveWallpaperProvider.getInstance().setAppliedPackage(pkg);
                SetAsDefaultManager.getInstance().recordAppliedTheme(ThemeCenterActivity.this, getPackageName());
            }
            EventParams.EventParamsBuilder builder = buildStatParams(pkg);
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),getStatisticPage(target),
                    "btn_apply",
                    "click", builder);
        }
    };


    private final DetailEvents.LifecycleListener lifecycleListener = new DetailEvents.LifecycleListener() {
        @Override
        public void onDetailCreate(@NonNull DetailEvents.Type target, @Nullable String pkg, @Nullable Bundle extras) {
            Logger.debug(TAG, "create: " + target + " pkg: " + pkg);
        }

        @Override
        public void onDetailStart(@NonNull DetailEvents.Type target, @Nullable String pkg, @Nullable Bundle extras) {
            // Overwritten on every start, so when two details start before a stop, the later start
            // time is the one measured.
            detailStartTime = System.currentTimeMillis();

            Logger.debug(TAG, "start: " + target + " pkg: " + pkg);
        }

        @Override
        public void onDetailPause(@NonNull DetailEvents.Type target, @Nullable String pkg, @Nullable Bundle extras) {
        }

        @Override
        public void onDetailResume(@NonNull DetailEvents.Type target, @Nullable String targetPkg, @Nullable String clickedPkg, @NonNull DetailEvents.Action actionType, @Nullable Bundle extras) {
            Logger.debug(TAG, "resume: " + target + " pkg: " + targetPkg);

            StatisticData currentData = extractStatisticData(extras);
            if (currentData != null) {
                // The target and clicked packages overwrite the package and key fields of the
                // extracted statistics when present.
                if (!TextUtils.isEmpty(targetPkg)) {
                    currentData.launcherItemPkgName = targetPkg;
                }

                if (!TextUtils.isEmpty(clickedPkg)) {
                    currentData.pkgKey = clickedPkg;
                }
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.getBundle().putAll(currentData.toBundle());
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                        "launcher_detail",
                        "show",
                        "", builder);
            }
        }

        @Override
        public void onDetailStop(@NonNull DetailEvents.Type target, @Nullable String pkg, @Nullable Bundle extras) {
            EventParams.EventParamsBuilder builder = buildStatParams(pkg);

            StatisticData currentData = extractStatisticData(extras);

            if (detailStartTime > 0) {
                // Example: start at 10000 ms and stop at 13500 ms gives display_time "3500"; the
                // reset to 0 keeps a second stop without a new start from adding a duration.
                long duration = System.currentTimeMillis() - detailStartTime;
                builder.put("display_time", Long.toString(duration));
                detailStartTime = 0;
                Logger.debug(TAG, "stop: " + target + " pkg: " + pkg + "duration: " + duration);
            }

            // The pause event is only sent when the extras carry statistics; putAll runs after
            // buildStatParams, so bundle keys with the same name replace those values.
            if (currentData != null) {
                builder.getBundle().putAll(currentData.toBundle());
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),getStatisticPage(target),
                        "",
                        "pause", builder);
            }
        }

        @Override
        public void onDetailDestroy(@NonNull DetailEvents.Type target, @Nullable String pkg, @Nullable Bundle extras) {
            Logger.debug(TAG, "destroy: " + target + " pkg: " + pkg);
        }
    };


    @NonNull
    private final String getStatisticPage(@Nullable DetailEvents.Type target) {
        // A null target and any type other than LOCKER or WALLPAPER map to "launcher_detail".
        if (target == null) {
            return "launcher_detail";
        }

        switch (target) {
            case LOCKER:
                return "locker_detail";
            case WALLPAPER:
                return "wallpaper_detail";
            default:
                return "launcher_detail";
        }
    }

    /**
     * The resource-type constants are declared inside this annotation, which marks int fields and
     * parameters such as pendingDetailResourceType.
     */
    public @interface ResourceType {
        int TYPE_DEFAULT = 0;
        int TYPE_LOCKER = 1;
        int TYPE_WALLPAPER = 2;
    }

}
