package com.android.launcher3;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.hanging.HangingDecorationView;
import com.android.launcher3.hideapp.widget.HiddenAppsContainer;
import com.android.launcher3.landing.activity.LandingActivity;
import com.android.launcher3.search.activities.KikaSearchActivity;
import com.android.launcher3.settings.FeedbackActivity;
import com.android.launcher3.settings.OtherSettingsActivity;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.widget.AppsFolderPagerContainer;
import com.android.launcher3.widget.RecommendPanelView;
import com.ixvonix.lib.AllAppsPromoteThemeIconManager;
import com.ixvonix.lib.AllAppsSearchBarController;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.ComponentKey;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.FloatingViewHelper;
import com.ixvonix.lib.FolderAdLoader;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.GreetingLaunchModeData;
import com.ixvonix.lib.GreetingLaunchType;
import com.ixvonix.lib.GreetingViewController;
import com.ixvonix.lib.GuideWindowPopupController;
import com.ixvonix.lib.HangingDecorationDelegate;
import com.ixvonix.lib.HiddenAppsManager;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.ItemListModel;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.LauncherCallbacks;
import com.ixvonix.lib.LauncherDefaultStateManager;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.LauncherKeys;
import com.ixvonix.lib.LauncherPerformanceDashboardCallbacks;
import com.ixvonix.lib.MemoryUtil;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.PopupDataProvider;
import com.ixvonix.lib.RateUsManager;
import com.ixvonix.lib.RecentAppsInfo;
import com.ixvonix.lib.RecommendAdLoader;
import com.ixvonix.lib.SetAsDefaultHelper;
import com.ixvonix.lib.SetAsDefaultManager;
import com.ixvonix.lib.ShortcutItemInfo;
import com.ixvonix.lib.SystemBarUtils;
import com.ixvonix.lib.UserHandleCompat;
import com.ixvonix.lib.WeatherClockWidgetInfo;
import com.ixvonix.lib.WorkspaceAdder;
import com.ixvonix.lib.WorkspaceClickReporter;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * The home screen, the HOME and MAIN activity of the app. It binds the model's desktop (shortcuts
 * and folders) and apps, launches what is tapped, offers the long-press actions, runs the drags
 * between folders, drop bars and desktop, and shows the hidden apps.
 */
public class Launcher extends AppCompatActivity implements WorkspaceAdder.Callbacks, View.OnClickListener,
        View.OnLongClickListener, DragController.DragListener, HangingDecorationDelegate.HangingDecorationListener {
    private static final String PREF_SHOW_MEMORY = "debug.show_mem";

    /** The debug overlay with the memory in use; ToggleMemoryOverlayActivity shows or hides it. */
    public View memoryInfoView;

    private DeviceProfile deviceProfile;
    private DragLayer dragLayer;
    private Workspace workspace;
    private HiddenAppsContainer hiddenAppsContainer;
    private AppsFolderPagerContainer appsFolderPager;
    private RecommendPanelView recommendPanel;
    private FolderAdLoader folderAdLoader;
    private DragController dragController;
    private WorkspaceAdder model;
    private HiddenAppsManager hiddenAppsManager;
    private RecentAppsInfo recentApps;
    private PopupDataProvider popupDataProvider;
    /** The folders' pages by folder id, in desktop order. */
    private final LinkedHashMap<Long, Folder> folders = new LinkedHashMap<>();
    private boolean switchingState;
    /** The part that fills the page left of home (the performance dashboard) and hears the lifecycle. */
    private LauncherCallbacks launcherCallbacks;

    /** Hears the page left of home: shown, hidden, and how far it is in view (1 whole, 0 gone). */
    public interface CustomContentCallbacks {
        void onShow(boolean fromResume);

        void onHide();

        boolean isScrollingAllowed();

        void onScrollProgressChanged(float progress);
    }
    /** True while the desktop shows, in place of the pager, for a drop of an app dragged from it. */
    private boolean springLoaded;
    private final HangingDecorationDelegate hangingDecorationDelegate = new HangingDecorationDelegate();
    /** Unlocking the device may show the greeting and hang the decoration. */
    private final BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showGreetingIfAllowed(GreetingLaunchType.USER_PRESENT);
            SetAsDefaultManager.getInstance().onUserPresent(Launcher.this);
            if (hangingDecorationDelegate.canUnlockHangingDecorationView()) {
                hangingDecorationDelegate.applyDecorationInfo();
            }
        }
    };

    /** The page name that a screen's analytics events carry. */
    public @interface PageName {
        String value();
    }

    /** Where the home screen was last opened from. */
    public enum LaunchSource {
        LANDING, LANDING_CHOOSE_WALLPAPER, SPLASH, THEME_CENTER
    }

    private static LaunchSource launchSource;

    public static void setLaunchSource(Context context, LaunchSource source, Bundle extras) {
        launchSource = source;
    }

    /** The intent that brings the home screen back, opened from the given source. */
    public static Intent newIntent(Context context, LaunchSource source) {
        return createIntentWithExtras(context, source, null);
    }

    /** The intent that brings the home screen back, opened from the given source with its extras. */
    public static Intent createIntentWithExtras(Context context, LaunchSource source, Bundle extras) {
        setLaunchSource(context, source, extras);
        Intent intent = new Intent(context, Launcher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /** The page name under which a screen is tracked. */
    public @interface ScreenName {
        String name();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first start runs the landing; it marks landing complete and opens the home screen.
        if (!MiscPrefs.getInstance().isLandingComplete()) {
            startActivity(LandingActivity.createIntent(this));
            finish();
            return;
        }
        LauncherAppState app = LauncherAppState.getInstance();
        deviceProfile = app.getDeviceProfile();
        setContentView(R.layout.launcher);
        SystemBarUtils.setSystemBarsStyle(getWindow(), true, true);

        dragLayer = findViewById(R.id.launcher);
        workspace = findViewById(R.id.workspace);
        hiddenAppsContainer = findViewById(R.id.hidden_apps_container);
        appsFolderPager = findViewById(R.id.apps_folder_pager_container);
        recommendPanel = findViewById(R.id.recommend_panel);
        memoryInfoView = findViewById(R.id.memory_info);
        memoryInfoView.setVisibility(LauncherApplication.DEBUG
                && LauncherFeatureFlags.getPrefs(this).getBoolean(PREF_SHOW_MEMORY, true) ? View.VISIBLE : View.GONE);

        dragController = new DragController(this);
        dragLayer.setup(dragController);
        dragController.addDragListener(this);
        dragController.addDropTarget(workspace);
        workspace.setOnClickListener(this);
        workspace.setOnLongClickListener(this);
        findViewById(R.id.all_apps_button).setOnClickListener(v -> showAppsView());
        findViewById(R.id.desktop_search_bar).setOnClickListener(v ->
                startActivitySafely(v, KikaSearchActivity.newIntent(this, LauncherKeys.desktopSearchBar)));

        hiddenAppsManager = new HiddenAppsManager(this);
        hiddenAppsManager.getHiddenApps().addItemListener(hiddenAppsListener);
        recentApps = new RecentAppsInfo(this);
        popupDataProvider = new PopupDataProvider(this);
        setupAppsFolderPager();
        setupRecommendPanel();

        launcherCallbacks = new LauncherPerformanceDashboardCallbacks(this);
        launcherCallbacks.onCreate(savedInstanceState);

        model = app.getWorkspaceAdder();
        model.initialize(this);
        model.startLoader();

        hangingDecorationDelegate.setHangingDecorationListener(this);
        hangingDecorationDelegate.startToListenSettingsChange(this);
        registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            showGreetingIfAllowed(GreetingLaunchType.CLICK_ICON);
            SetAsDefaultManager.getInstance().onLauncherIconClick(this);
        }

        GuideWindowPopupController popups = GuideWindowPopupController.getInstance(this);
        popups.setForegroundActivity(this);
        popups.setCurrentActivity(Launcher.class.getName());
        popups.refreshSchedule();
        popups.showCleanWindow(this, savedInstanceState != null);
    }

    /** The home key goes back to the desktop. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FloatingViewHelper.closeOpenViews(this, false);
        hiddenAppsContainer.setVisibility(View.GONE);
        recommendPanel.setVisibility(View.GONE);
        closeAppsFolderPager();
        // the system home button, pressed while the home screen is up
        if (hasWindowFocus() && intent.hasCategory(Intent.CATEGORY_HOME)) {
            RateUsManager.getInstance().reportSystemHomeClick();
            SetAsDefaultManager.getInstance().checkAndPrompt(this, false);
        }
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            showGreetingIfAllowed(GreetingLaunchType.CLICK_ICON);
            SetAsDefaultManager.getInstance().onLauncherIconClick(this);
        }
    }

    /** Shows the greeting when its rules let this launch have it; the launch is the next one's last. */
    private void showGreetingIfAllowed(GreetingLaunchType launchType) {
        GreetingViewController greeting = GreetingViewController.Companion.getInstance();
        greeting.scheduleFetchDataIfNeeded();
        long now = System.currentTimeMillis();
        if (greeting.canShowGreetingView(new GreetingLaunchModeData(launchType, now, MiscPrefs.getInstance().getUserPresent()),
                SetAsDefaultHelper.isDefaultLauncher(this, new ComponentName(this, Launcher.class)))) {
            greeting.showGreetingView(this);
        }
        MiscPrefs.getInstance().setUserPresent(now);
    }

    @Override
    protected void onDestroy() {
        RateUsManager.getInstance().dismissDialogFor(this);
        // Nothing was set up when the first start went on to the landing.
        if (workspace != null) {
            unregisterReceiver(userPresentReceiver);
            RecommendAdLoader.instance.unregisterAdCallback(recommendAdCallback);
            hangingDecorationDelegate.stopToListenSettingsChange(this);
            GreetingViewController.Companion.getInstance().releaseAdLoader();
            launcherCallbacks.onDestroy();
        }
        super.onDestroy();
    }

    /** The day's first unlock hangs the decoration; a later unlock that day takes it down. */
    @Override
    public void onUserPresent(boolean show) {
        if (show) {
            HangingDecorationView view = (HangingDecorationView) getLayoutInflater()
                    .inflate(R.layout.hanging_decoration, dragLayer, false);
            dragLayer.addView(view);
            hangingDecorationDelegate.setHangingDecorationView(view);
        } else {
            dragLayer.removeView(hangingDecorationDelegate.removeHangingDecorationView());
        }
    }

    @Override
    public void onUserSettingsChanged(boolean show) {
        hangingDecorationDelegate.setHangingDecorationViewVisible(show, true);
    }

    private void setupAppsFolderPager() {
        appsFolderPager.setup(this, dragController);
        appsFolderPager.setSearchBarController(new AllAppsSearchBarController());
        appsFolderPager.bindHiddenAppsInfo(hiddenAppsManager.getHiddenApps());
        appsFolderPager.bindRecentAppsInfo(recentApps);
        appsFolderPager.setFolderRecommendItemClickListener(intent -> startActivitySafely(appsFolderPager, intent));
        appsFolderPager.setAppsPromoteThemeIconClickListener(icon -> {
            AllAppsPromoteThemeIconManager.INSTANCE.addPromoteThemeClickCount(this, icon.themePackage);
            startActivitySafely(appsFolderPager, ThemeCenterActivity.withDetailKey(
                    ThemeCenterActivity.newStoreIntent(this), icon.key, icon.themePackage));
        });
        appsFolderPager.setSearchTopSiteItemClickListener(site ->
                startActivitySafely(appsFolderPager, new Intent(Intent.ACTION_VIEW, Uri.parse(site.getUrl()))));
        folderAdLoader = new FolderAdLoader(folderAdCallback);
        appsFolderPager.setFolderAdDelegate(new AppsFolderPagerContainer.FolderAdSourceDelegate() {
            @Override
            public void preloadFolderAd(String preloadReason) {
                folderAdLoader.loadAd(preloadReason);
            }

            /** The folder ad ready to show; with none, one is loaded for when it comes. */
            @Override
            public Object getFolderAd() {
                Object ad = folderAdLoader.getCachedAd();
                if (ad == null) {
                    preloadFolderAd("folder_open");
                }
                return ad;
            }
        });
    }

    /** A folder ad came: a folder page that shows gets it. */
    private final FolderAdLoader.FolderAdCallback folderAdCallback = new FolderAdLoader.FolderAdCallback() {
        @Override
        public void onPreloadSuccess() {
            if (appsFolderPager.getOpenFolder() instanceof Folder) {
                appsFolderPager.setFolderNativeAd(folderAdLoader.getCachedAd());
            }
        }

        @Override
        public void onFail(Throwable error, boolean isAdxTask) {
        }
    };

    /** A recommend center ad came: the center, if it shows without one, gets it. */
    private final RecommendAdLoader.RecommendAdCallback recommendAdCallback = new RecommendAdLoader.RecommendAdCallback() {
        @Override
        public void onPreloadSuccess() {
            Object ad = RecommendAdLoader.instance.getCachedAd();
            if (recommendPanel.getVisibility() == View.VISIBLE && !recommendPanel.isHasAd() && ad != null) {
                recommendPanel.setNativeAd(ad);
            }
        }

        @Override
        public void onFail(Throwable error) {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdImpression() {
        }
    };

    /** The recommend center's buttons open their screens; a touch on one gives a haptic tick. */
    private void setupRecommendPanel() {
        RecommendAdLoader.instance.registerAdCallback(recommendAdCallback);
        recommendPanel.setOnTouchButtonListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            return false;
        });
        recommendPanel.mBtnThemes.setOnClickListener(v -> startActivitySafely(v, ThemeCenterActivity.newStoreIntent(this)));
        recommendPanel.mBtnWallpapers.setOnClickListener(v -> startActivitySafely(v, ThemeCenterActivity.newWallpaperIntent(this)));
        recommendPanel.mBtnFeedback.setOnClickListener(v -> startActivitySafely(v, new Intent(this, FeedbackActivity.class)));
        recommendPanel.mBtnSystemSettings.setOnClickListener(v -> startActivitySafely(v, new Intent(Settings.ACTION_SETTINGS)));
        recommendPanel.mBtnKikaSettings.setOnClickListener(v -> startActivitySafely(v, OtherSettingsActivity.createIntent(this)));
    }

    /** Opens the recommend center, with its ad (or, with ads off, the image in its place). */
    public void showRecommendPanel() {
        recommendPanel.setVisibility(View.VISIBLE);
        Object ad = RecommendAdLoader.instance.getCachedAd();
        if (!CallbackHub.getInstance().isEnabled()) {
            recommendPanel.destroyAd();
        } else if (recommendPanel.isHasAd()) {
            return;
        } else if (ad != null) {
            recommendPanel.setNativeAd(ad);
        } else {
            RecommendAdLoader.instance.loadAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        appsFolderPager.onResume();
        ((TextView) memoryInfoView).setText(getString(R.string.memory_info, MemoryUtil.getMemoryUsagePercent(this)));
        launcherCallbacks.onResume();
        workspace.updateCustomContentState(true);
        // not the default home: the set-as-default guide
        LauncherDefaultStateManager.instance.fetch(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        launcherCallbacks.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appsFolderPager.onPause();
        launcherCallbacks.onPause();
    }

    @Override
    public void onBackPressed() {
        if (FloatingViewHelper.getOpenView(this) != null) {
            FloatingViewHelper.closeOpenViews(this, true);
        } else if (hiddenAppsContainer.getVisibility() == View.VISIBLE) {
            hiddenAppsContainer.setVisibility(View.GONE);
        } else if (recommendPanel.getVisibility() == View.VISIBLE) {
            recommendPanel.setVisibility(View.GONE);
        } else if (isAllAppsVisible() && !appsFolderPager.onBackPressed()) {
            closeAppsFolderPager();
        }
    }

    @Override
    public void bindWorkspace(ArrayList<ItemInfo> items) {
        workspace.clearScreens();
        if (launcherCallbacks.hasCustomContentToLeft()) {
            launcherCallbacks.populateCustomContentContainer();
        }
        for (Folder folder : folders.values()) {
            dragController.removeDropTarget(folder);
        }
        folders.clear();
        Set<ComponentKey> hidden = hiddenAppsManager.getHiddenApps().getWorkspaceComponentKeys();
        for (ItemInfo item : items) {
            ComponentName target = item instanceof ShortcutItemInfo ? ((ShortcutItemInfo) item).getTargetComponent() : null;
            if (target != null && hidden.contains(new ComponentKey(target, UserHandleCompat.myUserHandle()))) {
                continue;
            }
            if (item instanceof FolderInfo) {
                FolderInfo info = (FolderInfo) item;
                FolderIcon icon = (FolderIcon) LayoutInflater.from(this).inflate(R.layout.folder_icon, workspace, false);
                icon.applyFromFolderInfo(info, LauncherAppState.getInstance().getIconCache());
                icon.setOnClickListener(this);
                Folder folder = Folder.fromXml(this);
                folder.bind(info, icon);
                dragController.addDropTarget(folder);
                folders.put(info.id, folder);
                workspace.addInScreen(icon, info);
            } else if (item instanceof WeatherClockWidgetInfo) {
                workspace.addInScreen(LayoutInflater.from(this).inflate(R.layout.weather_clock_widget, workspace, false), item);
            } else {
                workspace.addInScreen(createShortcut((ShortcutItemInfo) item), item);
            }
        }
        appsFolderPager.setFolderList(new ArrayList<>(folders.values()));
    }

    /** A hidden app leaves the desktop; one shown again comes back to it. */
    private final ItemListModel.ItemListener hiddenAppsListener = new ItemListModel.ItemListener() {
        @Override
        public void onItemAdded(ShortcutItemInfo itemInfo) {
            View view;
            while ((view = workspace.getFirstMatch((info, v) -> info instanceof ShortcutItemInfo
                    && itemInfo.getTargetComponent().equals(((ShortcutItemInfo) info).getTargetComponent()))) != null) {
                removeItem(view, (ItemInfo) view.getTag(), false);
            }
        }

        @Override
        public void onItemRemoved(ShortcutItemInfo itemInfo) {
            model.startLoader();
        }

        @Override
        public void onItemsChanged(boolean animate) {
        }

        @Override
        public void onItemsCleared() {
        }
    };

    @Override
    public void bindAllApps(ArrayList<AppInfo> apps) {
        appsFolderPager.setApps(apps);
    }

    private View createShortcut(ShortcutItemInfo info) {
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.app_icon, workspace, false);
        icon.applyFromShortcutInfo(info, LauncherAppState.getInstance().getIconCache());
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        return icon;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public DragController getDragController() {
        return dragController;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public HiddenAppsManager getHiddenAppsManager() {
        return hiddenAppsManager;
    }

    public PopupDataProvider getPopupDataProvider() {
        return popupDataProvider;
    }

    public int getViewIdForItem(ItemInfo info) {
        return (int) info.id;
    }

    /** Where the view stands on the screen. */
    public Rect getViewBounds(View v) {
        int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /** Options that open an activity growing out of the view. */
    public Bundle getActivityLaunchOptions(View v) {
        return ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
    }

    /** A tap on an item: an app or shortcut starts, a folder opens; on the desktop it closes the recommend center. */
    @Override
    public void onClick(View v) {
        if (v == workspace) {
            recommendPanel.setVisibility(View.GONE);
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof FolderInfo) {
            openFolder((FolderInfo) tag);
        } else if (tag instanceof ShortcutItemInfo) {
            startActivitySafely(v, ((ShortcutItemInfo) tag).intent);
            WorkspaceClickReporter.reportItemClick(this, (ShortcutItemInfo) tag);
        } else if (tag instanceof AppInfo) {
            startActivitySafely(v, ((AppInfo) tag).intent);
        }
    }

    /** Starts the intent and records the app among the recent ones; false when nothing starts. */
    public boolean startActivitySafely(View v, Intent intent) {
        try {
            startActivity(intent, getActivityLaunchOptions(v));
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            recentApps.onAppLaunched(component);
        }
        return true;
    }

    /** A long press on an app or shortcut opens its actions; on the desktop, the recommend center. */
    @Override
    public boolean onLongClick(View v) {
        if (v == workspace) {
            showRecommendPanel();
            return true;
        }
        Object tag = v.getTag();
        if (!(tag instanceof ShortcutItemInfo) && !(tag instanceof AppInfo)) {
            return false;
        }
        FloatingViewHelper.showActionsPopup(this, v, (ItemInfo) tag);
        return true;
    }

    /**
     * Takes an item off the desktop or out of its folder (v is its view, or null to look it up),
     * and out of the database when deleteFromDb. False when it was not found.
     */
    public boolean removeItem(View v, final ItemInfo item, boolean deleteFromDb) {
        if (item.container == ItemInfo.CONTAINER_DESKTOP) {
            View view = v != null ? v : workspace.getFirstMatch((info, found) -> info == item);
            if (view == null) {
                return false;
            }
            ((CellLayout) view.getParent().getParent()).removeView(view);
        } else {
            Folder folder = folders.get(item.container);
            if (folder == null || !(item instanceof ShortcutItemInfo)) {
                return false;
            }
            folder.removeItem((ShortcutItemInfo) item);
        }
        if (deleteFromDb) {
            model.deleteItemFromDatabase(item);
        }
        return true;
    }

    /** Deletes from every folder the shortcuts that start component. */
    public void removeFolderItems(ComponentName component) {
        for (Folder folder : folders.values()) {
            for (ShortcutItemInfo item : new ArrayList<>(folder.info.contents)) {
                if (component != null && component.equals(item.getTargetComponent())) {
                    removeItem(null, item, true);
                }
            }
        }
    }

    /** Moves a folder's item onto the first free cell of the desktop (on a new page if full). */
    public void moveToDesktop(ShortcutItemInfo item) {
        Folder folder = folders.get(item.container);
        if (folder != null) {
            folder.removeItem(item);
        }
        int[] cell = new int[2];
        long screenId = -1;
        for (int i = 0; i < workspace.getChildCount() && screenId < 0; i++) {
            if (workspace.getPage(i).findCellForSpan(cell, 1, 1)) {
                screenId = workspace.getScreenIdForPage(i);
            }
        }
        if (screenId < 0) {
            screenId = workspace.getScreenIdForPage(workspace.getChildCount() - 1) + 1;
            cell[0] = 0;
            cell[1] = 0;
        }
        item.rank = 0;
        WorkspaceAdder.moveItemInDatabase(this, item, ItemInfo.CONTAINER_DESKTOP, screenId, cell[0], cell[1]);
        workspace.addInScreen(createShortcut(item), item);
    }

    /** Saves a new shortcut on the desktop and shows it there. */
    public void addToDesktop(ShortcutItemInfo item, long screenId, int cellX, int cellY) {
        model.addItemToDatabase(item, ItemInfo.CONTAINER_DESKTOP, screenId, cellX, cellY);
        workspace.addInScreen(createShortcut(item), item);
    }

    /** Opens the pager on the apps page. */
    public void showAppsView() {
        appsFolderPager.snapToApps();
        showAppsFolderPager();
    }

    /** Puts the view on the page left of home; the callbacks hear it shown and hidden. */
    public void addToCustomContentPage(View customContent, CustomContentCallbacks callbacks, String description) {
        workspace.addToCustomContentPage(customContent, callbacks);
    }

    /** The page left of home came into view: an open popup closes. */
    public void onCustomContentShown() {
        FloatingViewHelper.closeOpenViews(this, false);
    }

    /** Opens the pager on the folder's page. */
    public void openFolder(FolderInfo info) {
        Folder folder = folders.get(info.id);
        if (folder != null) {
            appsFolderPager.snapToFolder(folder);
            showAppsFolderPager();
        }
    }

    private void showAppsFolderPager() {
        FloatingViewHelper.closeOpenViews(this, false);
        switchingState = true;
        appsFolderPager.setAlpha(0f);
        appsFolderPager.setVisibility(View.VISIBLE);
        appsFolderPager.onOpen();
        appsFolderPager.animate().alpha(1f).setDuration(200).withEndAction(() -> switchingState = false).start();
    }

    private void closeAppsFolderPager() {
        springLoaded = false;
        if (appsFolderPager.getVisibility() == View.VISIBLE || appsFolderPager.isOpen()) {
            appsFolderPager.setVisibility(View.INVISIBLE);
            appsFolderPager.onClosed();
            RateUsManager.getInstance().tryShowOnLeaveAllApps(this);
        }
    }

    /** True while the apps and folders pager is open. */
    public boolean isAllAppsVisible() {
        return appsFolderPager.isOpen();
    }

    /** True while the home screen changes between the desktop and the apps pager. */
    public boolean isSwitchingState() {
        return switchingState;
    }

    /** Drags start only once the desktop and apps are loaded. */
    public boolean isDraggingEnabled() {
        return model.isLoaded();
    }

    public int getCurrentWorkspaceScreen() {
        return workspace.getCurrentPage();
    }

    public void showHiddenApps() {
        hiddenAppsContainer.bind(hiddenAppsManager.getHiddenApps());
        hiddenAppsContainer.setVisibility(View.VISIBLE);
    }

    /** After delay ms the pager, put aside for a drop on the desktop, is closed; then onComplete runs. */
    public void exitSpringLoadedDragModeDelayed(boolean animated, int delay, final Runnable onComplete) {
        dragLayer.postDelayed(() -> {
            if (springLoaded) {
                closeAppsFolderPager();
            }
            if (onComplete != null) {
                onComplete.run();
            }
        }, delay);
    }

    /** The screen may turn again, at once or after a short while. */
    public void unlockScreenOrientation(boolean immediate) {
        if (immediate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            dragLayer.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), 500);
        }
    }

    public void showOutOfSpaceMessage(boolean isHotseatFull) {
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /**
     * The screen keeps its orientation while an item is dragged. An app dragged out of the apps
     * lists (not out of a folder) goes to the desktop: the pager steps aside for the drop.
     */
    @Override
    public void onDragStart(DragSource source, ItemInfo dragInfo, DragOptions options) {
        FloatingViewHelper.closeOpenViews(this, false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        if (isAllAppsVisible() && !(source instanceof Folder)) {
            springLoaded = true;
            appsFolderPager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDragEnd() {
        unlockScreenOrientation(false);
    }
}
