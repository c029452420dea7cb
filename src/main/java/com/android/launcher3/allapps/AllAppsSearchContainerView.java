/*
 * Runs the all-apps search screen: a paged grid of apps shown through a ViewPager and
 * AppsGridAdapter, fed by a SearchAdapter that holds the app list and the current results, beside
 * panels for games and top sites. Inflation finds the child views, measures a sample icon to size
 * the adapter, and wires the close icon. A SearchBarController reports queries back through
 * onSearchResult and onSearchCleared, which load results into the SearchAdapter, rebind the grid
 * and switch between the placeholder and the results container. onMeasure derives columns and rows
 * from the DeviceProfile, while long-clicks on icons start workspace drags that onDragEnd settles.
 */
package com.android.launcher3.allapps;

import org.jetbrains.annotations.NotNull;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.DeleteDropTarget;
import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.PageIndicator;
import com.android.launcher3.Workspace;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.search.models.TopSiteItem;
import com.android.launcher3.search.views.OnlineGameContainer;
import com.android.launcher3.search.views.TopSitesItemContainerView;
import com.android.launcher3.search.views.TopSitesView;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AppsGridAdapter;
import com.ixvonix.lib.AppsPageTransformer;
import com.ixvonix.lib.BaseContainerView;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DragOptions;
import com.ixvonix.lib.DragSource;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.GridMeasurements;
import com.ixvonix.lib.ItemInfo;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.LauncherStateListener;
import com.ixvonix.lib.OrientationManager;
import com.ixvonix.lib.PageTransformers;
import com.ixvonix.lib.SearchAdapter;
import com.ixvonix.lib.SearchBarController;
import com.ixvonix.lib.SearchContainer;
import com.ixvonix.lib.SearchItem;
import com.ixvonix.lib.TopSitesLoader;

import java.util.ArrayList;
import java.util.List;

public class AllAppsSearchContainerView extends BaseContainerView implements View.OnLongClickListener, View.OnTouchListener, LauncherStateListener, SearchContainer, SearchBarController.ResultCallback {
    private static final int DEFAULT_SPAN = 1;
    private static final int DEFAULT_ROW_SPAN = 1;

    /**
     * Cast from the constructor's context, so the view can only be created with a Launcher as its
     * context.
     */
    private final Launcher launcher;

    /**
     * Rebuilt on every measure pass: the measured size inset by horizontalPadding on the left and
     * right, at full height.
     */
    private final Rect containerBounds = new Rect();
    /**
     * Handed to the workspace as the drag offset each time a long-click starts a drag.
     */
    private final Point dragOffset = new Point();

    private View emptyPlaceholder, searchResultContainer;

    private SearchBarController searchBarController;
    private TextView searchBoxHintText;
    private AppCompatImageButton searchIcon;
    private ExtendedEditText searchBoxInput;
    /**
     * Last grid size taken from the DeviceProfile; both start at zero, so the first measure that
     * computes a nonzero grid counts as a change and pushes a layout to the adapter.
     */
    private int cellColumns, cellRows;

    /**
     * Stays null until initPager finds the pager in the layout; resetToFirstPage and
     * setOrientation use it directly, so they must run only after inflation has created it.
     */
    @Nullable
    private AppsGridAdapter appsAdapter = null;

    private ViewPager appsViewPager;

    private final SearchAdapter searchAdapter;

    private OnlineGameContainer gamesContainer;

    /**
     * Start margins read once in the constructor; getSectionNamesMargin chooses one by
     * orientation.
     */
    private int verticalStartMargin;
    private int horizontalStartMargin;

    private TopSitesView topSitesView;

    /**
     * Called by the close icon only when the search box holds no text to clear.
     */
    private CancelClickListener cancelClickListener;

    /**
     * Looked up lazily and set back to null whenever the indicator is hidden, so the next update
     * repeats the lookup.
     */
    private PageIndicator pageIndicator;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a reattached view from holding the same listener twice.
        unregisterAdapterListener();
        registerAdapterListener();
        updatePageIndicator();
    }

    /**
     * Keeps the marker count in step with the adapter's page count whenever its data changes.
     */
    private final AppsGridAdapter.DataChangedListener adapterListener = new AppsGridAdapter.DataChangedListener() {
        @Override
        public void onDataChanged() {
            updatePageIndicator();
        }
    };

    public int getSectionNamesMargin() {
        return OrientationManager.getInstance().getOrientation(launcher) == OrientationManager.Orientation.VERTICAL ?
                verticalStartMargin : horizontalStartMargin;
    }

    public AllAppsSearchContainerView(Context context) {
        this(context, null);
    }

    public AllAppsSearchContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Set by setOrientation so that the next onMeasure pushes a fresh layout to the adapter even
     * when the column and row counts are unchanged.
     */
    private boolean forceRemeasure = false;

    /**
     * Used as both the top and the bottom content padding in updateContentPadding.
     */
    private int listTopBottomPadding;

    public AllAppsSearchContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Resources res = context.getResources();
        launcher = (Launcher) context;
        verticalStartMargin = res.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin_ver);
        horizontalStartMargin = res.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin_hor);
        // Created here so that app lists passed in before the pager exists still have a place to
        // go.
        searchAdapter = new SearchAdapter(context);
        listTopBottomPadding = res.getDimensionPixelSize(R.dimen.all_apps_list_top_bottom_padding);
    }

    /**
     * Sets the app list for this view to populate.
     */
    public void setApps(List<AppInfo> apps) {
        // Each list change rebinds the grid; while appsAdapter is still null the data only sits in
        // searchAdapter, and refreshApps in onFinishInflate binds it later.
        searchAdapter.setApps(apps);
        if (appsAdapter != null) {
            appsAdapter.bindSearchAdapter(getContext(), searchAdapter);
        }
    }

    /**
     * Adds new apps to the list.
     */
    public void addApps(List<AppInfo> apps) {
        searchAdapter.addApps(apps);
        if (appsAdapter != null) {
            appsAdapter.bindSearchAdapter(getContext(), searchAdapter);
        }
    }

    /**
     * Removes some apps from the list.
     */
    public void removeApps(List<AppInfo> apps) {
        searchAdapter.removeApps(apps);
        if (appsAdapter != null) {
            appsAdapter.bindSearchAdapter(getContext(), searchAdapter);
        }
    }

    /**
     * Updates some apps from the list.
     */
    public void updateApps(List<AppInfo> apps) {
        searchAdapter.updateApps(apps);
        if (appsAdapter != null) {
            appsAdapter.bindSearchAdapter(getContext(), searchAdapter);
        }
    }

    public void setSearchBarController(SearchBarController searchBarController) {
        // A second controller would initialize against the same box and adapter, so repeated calls
        // fail fast.
        if (this.searchBarController != null) {
            throw new RuntimeException("Expected search bar controller to only be set once");
        }
        this.searchBarController = searchBarController;
        // Needs searchBoxInput, found in onFinishInflate, so this must run after inflation; this
        // view receives the controller's results.
        this.searchBarController.initialize(searchAdapter, searchBoxInput,
                launcher, this);
    }

    public void resetToFirstPage() {
        // Vertical mode resets the adapter's own position, while horizontal mode jumps the pager
        // back to page 0.
        if (OrientationManager.getInstance().getOrientation(getContext()) == OrientationManager.Orientation.VERTICAL)
            appsAdapter.reset();
        else
            appsViewPager.setCurrentItem(0);
    }

    /**
     * Clears the search window
     */
    public void reset() {
        // Relies on setSearchBarController having been called first.
        searchBarController.clear();
        if (appsAdapter != null) {
            appsAdapter.resetItems(getContext());
        }
    }

    /**
     * Fits the indicator to the pager. For example, with 5 pages and 3 markers, 2 markers are
     * added; with 2 pages and 3 markers, the last one is removed. The active marker is the pager's
     * current page clamped into range, so page 7 with 5 markers marks index 4. With no pages, or
     * in vertical orientation, the indicator is hidden.
     */
    private void updatePageIndicator() {
        OrientationManager.Orientation orientation = OrientationManager.getInstance().getOrientation(LauncherApplication.getInstance());
        if (pageIndicator == null) {
            pageIndicator = (PageIndicator) findViewById(R.id.apps_list_view_page_indicator);
        }
        PageIndicator pi = pageIndicator;

        // Nothing can be synced until both the adapter and the indicator view exist.
        if (appsAdapter == null || pi == null) {
            return;
        }

        if (orientation == OrientationManager.Orientation.HORIZONTAL) {
            int itemCount = appsAdapter.getCount();
            if (itemCount == pi.getMarkerCount()) {
                return;
            } else if (itemCount < pi.getMarkerCount()) {
                // Removes markers from the end, one at a time, until the counts match.
                for (int i = pi.getMarkerCount() - itemCount; i > 0; --i) {
                    pi.removeMarker(pi.getMarkerCount() - 1, false);
                }
            } else {
                ArrayList<PageIndicator.PageIndicatorMarker> markerList = new ArrayList<>();
                for (int i = itemCount - pi.getMarkerCount(); i > 0; --i) {
                    markerList.add(new PageIndicator.PageIndicatorMarker());
                }
                pi.addMarkers(markerList, false);
            }

            if (itemCount > 0) {
                int activeMarker = appsViewPager == null ? 0 : appsViewPager.getCurrentItem();
                if (activeMarker < 0) {
                    activeMarker = 0;
                } else if (activeMarker >= pi.getMarkerCount()) {
                    activeMarker = pi.getMarkerCount() - 1;
                }

                pi.setVisibility(View.VISIBLE);
                pi.setActiveMarker(activeMarker);
            } else {
                pi.setVisibility(View.GONE);
                // Dropping the cached reference makes the next call find the view again.
                pageIndicator = null;
            }
        } else if (orientation == OrientationManager.Orientation.VERTICAL) {
            // Vertical layouts scroll rather than page, so the indicator is reset and hidden.
            pi.setActiveMarker(0);
            pi.setMarkersVisible(false);
            pi.setVisibility(View.GONE);
            pageIndicator = null;
        }
    }

    private void updateActiveMarker(int index) {
        // Page changes that arrive while the indicator is hidden are ignored.
        if (pageIndicator == null) {
            return;
        }
        pageIndicator.setActiveMarker(index);
    }

    private void registerAdapterListener() {
        if (appsAdapter != null) {
            appsAdapter.addDataChangedListener(adapterListener);
        }
    }

    private void unregisterAdapterListener() {
        if (appsAdapter != null) {
            appsAdapter.removeDataChangedListener(adapterListener);
        }
    }

    /**
     * Builds the grid adapter from the measured size of one icon. When the layout has no pager it
     * returns at once and leaves appsAdapter null. The listener is registered before the adapter
     * is attached, so the first data change already updates the indicator.
     */
    private void initPager(int measuredHeight, int measuredWidth) {
        appsViewPager = (ViewPager) findViewById(R.id.apps_list_view_vp);
        if (appsViewPager == null) {
            return;
        }

        pageIndicator = (PageIndicator) findViewById(R.id.apps_list_view_page_indicator);

        appsAdapter = new AppsGridAdapter(getContext(), launcher, this,
                launcher, this, measuredHeight, measuredWidth);
        registerAdapterListener();
        appsViewPager.setAdapter(appsAdapter);
        // Only page selection matters; it moves the active marker to the new page.
        appsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateActiveMarker(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing to do now
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing to do now
            }
        });

        AppsPageTransformer pageTransformer = PageTransformers.createAppsTransformer();
        appsViewPager.setPageTransformer(false, pageTransformer);
        updatePageIndicator();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Focus that reaches the content view is passed on to the pager.
        getContentView().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    appsViewPager.requestFocus();
                }
            }
        });

        // findView
        searchResultContainer = findViewById(R.id.search_result_container);
        searchBoxHintText = (TextView) findViewById(R.id.search_box_hint_text);
        // The hint stays hidden and the input is shown, and the search icon is turned into a close
        // button.
        searchBoxHintText.setVisibility(View.GONE);
        searchIcon = (AppCompatImageButton) findViewById(R.id.search_icon);
        searchIcon.setImageResource(R.drawable.ic_close_white_24dp);
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // First click clears typed text; only a click on an empty box reaches the cancel
                // listener.
                if (clearSearchText()) {
                    return;
                }
                if (cancelClickListener != null) {
                    cancelClickListener.onCancel();
                }
            }
        });
        searchBoxInput = (ExtendedEditText) findViewById(R.id.search_box_input);
        searchBoxInput.setVisibility(View.VISIBLE);

        // Measure the cell height
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // AT_MOST specs bounded by the display size let each sample icon take its natural size.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels,
                MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels,
                MeasureSpec.AT_MOST);

        BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.all_apps_icon, this, false);
        icon.setDefaults();
        icon.measure(widthMeasureSpec, heightMeasureSpec);

        // The size of this prediction-bar icon becomes the cell size handed to the adapter.
        BubbleTextView pi_icon = (BubbleTextView) inflater.inflate(R.layout.all_apps_prediction_bar_icon, this, false);
        pi_icon.setDefaults();
        pi_icon.measure(widthMeasureSpec, heightMeasureSpec);

        // Must come before refreshApps and updateContentPadding, which both do nothing without the
        // adapter.
        initPager(pi_icon.getMeasuredHeight(), pi_icon.getMeasuredWidth());

        refreshApps();
        updateContentPadding();

        // Find Results and Games placeholder
        emptyPlaceholder = findViewById(R.id.empty_placeholder);

        gamesContainer = (OnlineGameContainer) findViewById(R.id.games_container);
        gamesContainer.setColorMode(OnlineGameContainer.Mode.ALL_APPS_SEARCH);
        gamesContainer.setKoalaPageName("AllAppsSearch");

        topSitesView = (TopSitesView) findViewById(R.id.top_sites_view);
        topSitesView.setColorMode(1);
        TopSitesLoader.TopSitesCallback.register(new TopSitesLoader.TopSitesCallback() {
            @Override
            public void onTopSitesLoaded(@NotNull List<TopSiteItem> result) {
                // Results that arrive after the launcher has begun finishing are dropped.
                if (launcher == null || launcher.isFinishing()) {
                    return;
                }
                topSitesView.setTopSites(result);
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow so the adapter drops its hold on this
        // view.
        unregisterAdapterListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 1080 with horizontalPadding 24 gives bounds 1032 wide; a side margin
        // of 16 leaves 1000 available. If the bounds are empty, for example because the height is
        // zero, the full spec width is used instead.
        containerBounds.set(horizontalPadding, 0,
                MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding,
                MeasureSpec.getSize(heightMeasureSpec));
        int sideMargin = 0;
        if (appsAdapter != null) {
            sideMargin = appsAdapter.getSideMargin(getContext());
        }
        int contentWidth = containerBounds.isEmpty() ? MeasureSpec.getSize(widthMeasureSpec) :
                containerBounds.width();
        int availableWidth = contentWidth - sideMargin * 2;

        DeviceProfile profile = launcher.getDeviceProfile();
        // The profile must be updated for the new width before columns and rows are computed from
        // it.
        profile.updateForWidth(getResources(), availableWidth);
        if (forceRemeasure || (cellColumns != profile.computeColumns(getContext()) || cellRows != profile.computeRows(getContext()))) {
            cellColumns = profile.computeColumns(getContext());
            cellRows = profile.computeRows(getContext());
            if (appsAdapter != null) {
                appsAdapter.updateLayout(getContext(), profile, cellColumns, cellRows, new GridMeasurements());
            }
            // Guards the division; with 5 columns over 1000 px and cellWidthPx 180, each side of
            // the box gets (200 - 180) / 2 = 10.
            if (cellColumns > 0) {
                int paddingOffset = (availableWidth / cellColumns - profile.cellWidthPx) / 2;
                searchBoxInput.setPaddingRelative( paddingOffset, 0, paddingOffset, 0);
            }
        }
        // Runs last so children measure against the layout just pushed to the adapter.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Adds the reveal background's padding to the margins. The wider of the section-name margin
     * and the adapter side margin goes on the start side, and the side margin goes on the end
     * side. For example, with 40 and 16 in left-to-right mode, the left padding is padding.left +
     * 40 and the right is padding.right + 16; right-to-left mirrors this.
     */
    private void updateContentPadding() {
        // Pad the content by the background padding plus the side margins
        Rect padding = new Rect();
        getRevealView().getBackground().getPadding(padding);

        if (appsAdapter != null) {
            appsAdapter.setRevealPadding(getContext(), padding);
        }

        int adapterPadding = 0;
        if (appsAdapter != null) {
            adapterPadding = appsAdapter.getSideMargin(getContext());
        }
        int margin = Math.max(getSectionNamesMargin(), adapterPadding);
        int listPadding = listTopBottomPadding;

        if (LauncherFeatureFlags.isRtl(getResources())) {
            if (appsAdapter != null) {
                appsAdapter.setContentPadding(getContext(), padding.left + adapterPadding, listPadding,
                        padding.right + margin, listPadding);
            }
        } else {
            if (appsAdapter != null) {
                appsAdapter.setContentPadding(getContext(), padding.left + margin, listPadding,
                        padding.right + adapterPadding, listPadding);
            }
        }
    }

    /**
     * Starts a drag only from touch mode, while all apps is visible and steady, dragging is
     * enabled and no drag is running. Returns false even after starting one, so the long-click is
     * never reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        // Return early if this is not initiated from a touch
        if (!v.isInTouchMode()) return false;
        // When we have exited all apps or are in transition, disregard long clicks
        if (!launcher.isAllAppsVisible() ||
                launcher.getWorkspace().isSwitchingState()) return false;
        // Return if global dragging is not enabled
        if (!launcher.isDraggingEnabled()) return false;
        if (launcher.getDragController().isDragging()) return false;
        // Start the drag
        final DragController dragController = launcher.getDragController();
        // The dragged view is hidden for the length of the drag; the listener removes itself on
        // end, so each drag adds exactly one.
        dragController.addDragListener(new DragController.DragListener() {
            @Override
            public void onDragStart(DragSource originator, ItemInfo dragInfo, DragOptions options) {
                // Hide the original view while it is being dragged
                v.setVisibility(INVISIBLE);
            }

            @Override
            public void onDragEnd() {
                v.setVisibility(VISIBLE);
                dragController.removeDragListener(this);
            }
        });
        launcher.getWorkspace().beginDrag(v, dragOffset, this, new DragOptions());
        return false;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile profile = launcher.getDeviceProfile();
        return (float) profile.cellWidthPx / profile.iconSizePx;
    }

    @Override
    public void onSearchDismiss() {
        // Leaves spring-loaded mode after a 500 ms delay and frees the screen orientation.
        launcher.exitSpringLoadedDragModeDelayed(true, 500, null);
        launcher.unlockScreenOrientation(false);
    }

    @Override
    public void onDragEnd(View target, DropTarget.DragInfo dragInfo, boolean isFlingToDelete, boolean success) {
        // Spring-loaded mode ends after 500 ms unless the drop succeeded on the workspace, a
        // delete target or a folder.
        if (isFlingToDelete || !success || (target != launcher.getWorkspace() &&
                !(target instanceof DeleteDropTarget) && !(target instanceof Folder))) {
            launcher.exitSpringLoadedDragModeDelayed(true, 500, null);
        }

        launcher.unlockScreenOrientation(false);
        if (!success) {
            boolean showOutOfSpaceMessage = false;
            // A failed drop on the workspace shows the out-of-space message only when the current
            // screen has no free cells for the item's span.
            if (target instanceof Workspace) {
                int currentScreen = launcher.getCurrentWorkspaceScreen();
                Workspace workspace = (Workspace) target;
                CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
                ItemInfo itemInfo = dragInfo.item;
                if (layout != null) {
                    showOutOfSpaceMessage =
                            !layout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY);
                }
            }
            if (showOutOfSpaceMessage) {
                launcher.showOutOfSpaceMessage(false);
            }

            // Marks the drop as refused whenever it failed, whether or not the message was shown.
            dragInfo.accepted = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This view and the three touch methods below never consume touch events, so touches reach
        // the child views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean isSearchEnabled() {
        // Fixed answers to the SearchContainer queries: search always on, no close on touch,
        // background shown.
        return true;
    }

    @Override
    public boolean isClosingOnTouch() {
        return false;
    }

    @Override
    public boolean hasBackground() {
        return true;
    }

    @Override
    public void onInsetsChanged(Rect insets) {

    }

    @Override
    public void onScrollProgress(Launcher launcher, float progress) {

    }

    @Override
    public void onStateEnter(Launcher launcher, boolean animated, boolean toAllApps) {

    }

    @Override
    public void onStateExit(Launcher launcher, boolean animated, boolean toAllApps) {

    }

    @Override
    public void onLauncherStateChanged(Launcher launcher, boolean animated, boolean toAllApps) {
        // Reset search when reopening all apps
        if (toAllApps) {
            reset();
        }
    }

    @Override
    public void onSearchResult(String query, ArrayList<SearchItem> apps) {
        // Null results keep the old ones, and the grid is rebound only when setResults reports a
        // change. An empty query shows the placeholder whatever the results are.
        if (apps != null && searchAdapter.setResults(apps)) {
            refreshApps();
        }
        if (TextUtils.isEmpty(query)) {
            emptyPlaceholder.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.GONE);
        } else {
            emptyPlaceholder.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchCleared() {
        // Loads an empty result list, then always shows the placeholder in place of the results
        // container.
        if (searchAdapter.setResults(new ArrayList<SearchItem>())) {
            refreshApps();
        }

        emptyPlaceholder.setVisibility(View.VISIBLE);
        searchResultContainer.setVisibility(View.GONE);
    }

    public void refreshApps() {
        if (appsAdapter != null) {
            // Binds with the application context rather than this view's context.
            appsAdapter.bindSearchAdapter(LauncherApplication.getInstance(), searchAdapter);
        }
    }

    /**
     * Reload application list and game list
     */
    public  void reloadAll() {
        // Clears the search, rebinds the grid, reapplies the current orientation (which forces a
        // fresh layout on the next measure), then refreshes the games.
        onSearchCleared();
        refreshApps();
        setOrientation(OrientationManager.getInstance().getOrientation(LauncherApplication.getInstance()));
        gamesContainer.refresh();
    }

    public void setOrientation(@NonNull OrientationManager.Orientation orientation) {
        // Needs appsAdapter, so it can only run after initPager has created it.
        appsAdapter.setOrientation(getContext(), orientation, searchAdapter);
        forceRemeasure = true;
    }

    public void setPageTransformer(@Nullable ViewPager.PageTransformer transformer) {
        // A null transformer falls back to the default one; refreshPages lets pages already
        // created pick it up.
        if (transformer == null) {
            transformer = PageTransformers.defaultTransformer();
        }
        appsViewPager.setPageTransformer(false, transformer);
        if (appsAdapter != null) {
            appsAdapter.refreshPages();
        }
    }

    public void setAppsCancelIconClickListener(CancelClickListener listener) {
        cancelClickListener = listener;
    }

    /**
     * Notified when the close icon is clicked while the search box is empty.
     */
    public interface CancelClickListener {
        void onCancel();
    }

    public void setGamesItemClickListener(OnlineGameContainer.OnlineGameListener listener) {
        // Both setters below need the views found in onFinishInflate.
        gamesContainer.setOnlineGameListener(listener);
    }

    public void setTopSiteItemClickListener(TopSitesItemContainerView.OnTopSiteClickListener listener) {
        topSitesView.setTopSiteItemClickListener(listener);
    }

    /**
     * Entering the search: the apps, games and an empty box are shown afresh, and the box takes
     * the focus.
     */
    public void onEnter() {
        reloadAll();
        // Focus is requested after the reload, so the box takes it once its contents are fresh.
        searchBoxInput.requestFocus();
    }

    /**
     * Back first clears typed text, as the close icon does; true when it did.
     */
    public boolean handleBackPressed() {
        return clearSearchText();
    }

    /**
     * Returns true only when the box held text and was emptied; a missing box or empty text
     * returns false.
     */
    public boolean clearSearchText() {
        if (searchBoxInput == null) {
            return false;
        }
        Editable editable = searchBoxInput.getText();
        if (editable != null && !TextUtils.isEmpty(editable.toString())) {
            editable.clear();
            return true;
        }
        return false;
    }
}
