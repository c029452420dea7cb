/*
 * Hosts a horizontal pager whose pages are folders plus one all-apps page, keeps a scrolling title
 * strip in step with it, and swaps the pager content for a search view on demand. setFolderList
 * feeds the pager adapter, and the adapter's change observer rebuilds the title items with blank
 * leading entries. Each page change settles through a delayed runnable that calls applyCurrentView
 * and setPreviousItem, which drive the recommend panel, the folder ad, the drop target bars and
 * analytics. These share the mutable state mPreviousItem, dragging, nativeAd and mOpen.
 * onFinishInflate must run before any other method because it sets the lateinit fields, and onOpen
 * and onClosed bracket each visible session.
 */
package com.android.launcher3.widget

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Rect
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.android.launcher3.AppInfo
import com.android.launcher3.FolderFooterDropTargetBar
import com.android.launcher3.FolderHeaderDropTargetBar
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherApplication
import com.android.launcher3.allapps.AllAppsContainerView
import com.android.launcher3.allapps.AllAppsSearchContainerView
import com.android.launcher3.dragndrop.DragLayer
import com.android.launcher3.folder.Folder
import com.android.launcher3.folder.FolderRecommendPanel
import com.android.launcher3.search.views.OnlineGameContainer
import com.android.launcher3.search.views.TopSitesItemContainerView
import com.android.launcher3.util.SpeedLinearLayoutManager
import com.crashlytics.android.Crashlytics
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.AdActionType
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdUnitCache
import com.ixvonix.lib.AnalyticsHelper
import com.ixvonix.lib.AppsFolderPagerAdapter
import com.ixvonix.lib.CallbackHub
import com.ixvonix.lib.ComponentKey
import com.ixvonix.lib.DragController
import com.ixvonix.lib.DragOptions
import com.ixvonix.lib.DragSource
import com.ixvonix.lib.EventParams
import com.ixvonix.lib.FolderPageItem
import com.ixvonix.lib.FolderTitleAdapter
import com.ixvonix.lib.FolderTouchHelper
import com.ixvonix.lib.FooterAdLoader
import com.ixvonix.lib.ItemInfo
import com.ixvonix.lib.ItemListModel
import com.ixvonix.lib.Logger
import com.ixvonix.lib.RecentAppsInfo
import com.ixvonix.lib.SpacingItemDecoration
import com.ixvonix.lib.AllAppsSearchBarController
import com.ixvonix.lib.BaseContainerView
import com.ixvonix.lib.Insettable
import com.ixvonix.lib.PageTransformers
import java.lang.ref.WeakReference
import java.util.ArrayList

class AppsFolderPagerContainer : BaseContainerView, Insettable {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defaultStyleAttr: Int) : super(context, attr, defaultStyleAttr)

    /**
     * Inflated in onFinishInflate rather than found in the layout, then handed to the pager
     * adapter as the all-apps page.
     */
    lateinit var mAppsView: AllAppsContainerView
    lateinit var mBlurBg: View
    lateinit var mAllAppsSearchContainerView: AllAppsSearchContainerView
    lateinit var mFolderHeaderDropTargetBar: FolderHeaderDropTargetBar
    lateinit var mFolderFooterDropTargetBar: FolderFooterDropTargetBar

    private lateinit var appsFolderMainContent: View
    private lateinit var appsFolderPager: ViewPager
    private lateinit var appsFolderPagerTitleRV: FolderTitleRV
    private lateinit var appsFolderPagerAdapter: AppsFolderPagerAdapter
    private lateinit var folderRecommendPanel: FolderRecommendPanel
    private lateinit var folderTitleLM: SpeedLinearLayoutManager
    /**
     * The ad object currently shown in the recommend panel. While it is non-null,
     * setFolderNativeAd ignores new ads until destroyFolderAd clears it.
     */
    private var nativeAd: Any? = null
    /**
     * A value of 0 means no folder display timer is running. startTrack only sets it from 0, and
     * endTrack reports it and resets it.
     */
    private var startTime: Long = 0

    /**
     * Set by onOpen and onClosed, and also by setVisibility. It gates page-selection analytics and
     * getOpenFolder.
     */
    var mOpen: Boolean = false
        private set
    private var dragController: DragController? = null
    /**
     * True between drag start and drag end. While it is true, the title strip is hidden but keeps
     * its space, and the recommend panel stays hidden.
     */
    private var dragging: Boolean = false
    /**
     * Lets setup register the drag listener at once when the view is already attached.
     * onAttachedToWindow only registers it if setup has already supplied a controller.
     */
    private var attachedToWindow: Boolean = false
    private var folderAdDelegate: FolderAdSourceDelegate? = null
    var mFolderPagerListener: FolderPagerListener? = null
    /**
     * The page the pager last settled on. Within this class it only changes through
     * setPreviousItem, so exit-ad events and the drop target bars stay in step with it.
     */
    var mPreviousItem: View? = null
    /**
     * Weakly held page chosen in onPageSelected. The scroll runnable reads it after its delay, so
     * it may have been cleared by then.
     */
    var mCurrentItem: WeakReference<View>? = null
    private var touchHelper: FolderTouchHelper? = null
    private val titleAdapter: FolderTitleAdapter = FolderTitleAdapter()
    /**
     * The title list has this many blank items ahead of the first page, so title position equals
     * page index plus 1. For example, page 0 maps to title 1.
     */
    private val leadingEmptyDataCount = 1
    var mState: State = State.NORMAL

    private val folderTitleClickListener = object : FolderTitleAdapter.Listener {
        override fun onItemSelected(view: View, pos: Int) {
            // Fast scrolling is switched off here and is switched back on whenever the pager
            // scrolls or the adapter data changes.
            folderTitleLM.setFastScroll(false)
            titleAdapter.setSelectedPosition(pos)
        }

        override fun onItemClick(view: View, pos: Int) {
            // Converts a title position back to a page index, so a click on title 3 opens page 2
            // with animation.
            appsFolderPager.setCurrentItem(pos - leadingEmptyDataCount, true)
        }
    }

    /**
     * Both handlers flip dragging first and then reapply the settled page, so the recommend panel
     * reflects the new drag state.
     */
    private val dragListener = object : DragController.DragListener {
        override fun onDragStart(source: DragSource?, dragInfo: ItemInfo?, options: DragOptions) {
            dragging = true
            // Because dragging is already true, applyCurrentView hides the recommend panel for a
            // folder instead of showing it.
            applyCurrentView(mPreviousItem)
            val previous = mPreviousItem
            if (previous != null && previous is Folder) {
                previous.setFolderNameVisible(false)
                // Only the header bar is told of a drag start, and only when the settled page is a
                // folder.
                mFolderHeaderDropTargetBar.onDragStart(source, dragInfo, options)
            }
            // keepSpace true makes the strip INVISIBLE rather than GONE, so the layout does not
            // shift during the drag.
            hideTitleTab(true)
        }

        override fun onDragEnd() {
            dragging = false
            // With dragging now false, a folder page restarts the display timer, shows the panel
            // and may request an ad.
            applyCurrentView(mPreviousItem)
            val previous = mPreviousItem
            if (previous != null && previous is Folder) {
                previous.setFolderNameVisible(false)
                showFolderTitleTab()
            }
            // The header bar is told of drag end whatever kind of page is settled.
            mFolderHeaderDropTargetBar.onDragEnd()
        }
    }

    /**
     * A null transformer falls back to the default for this pager only, while the apps view and
     * search view still receive the original, possibly null, value. refreshPages runs after the
     * transformer is set, so the pages are redrawn with it.
     */
    fun setPageTransformer(transformer: ViewPager.PageTransformer?) {
        val pageTransformer = transformer ?: PageTransformers.defaultTransformer()
        appsFolderPager.setPageTransformer(false, pageTransformer)
        appsFolderPagerAdapter.refreshPages()
        mAppsView.setPageTransformer(transformer)
        mAllAppsSearchContainerView.setPageTransformer(transformer)
    }

    fun setFolderAdDelegate(delegate: FolderAdSourceDelegate) {
        folderAdDelegate = delegate
    }

    override fun applyBlurBackground(): Boolean {
        // Both the recommend panel and the pager background take getRevealDrawable's result, and
        // the method always reports true.
        folderRecommendPanel.setBlurBg(getRevealDrawable())
        mBlurBg.background = getRevealDrawable()
        return true
    }

    override fun onFinishInflate() {
        appsFolderMainContent = findViewById(R.id.main_content)
        appsFolderPagerTitleRV = findViewById(R.id.apps_folder_pager_tab)
        appsFolderPager = findViewById(R.id.apps_folder_pager)
        mBlurBg = findViewById(R.id.folder_pager_blur_img)
        mFolderHeaderDropTargetBar = findViewById(R.id.folder_header_drop_target_bar)
        mFolderFooterDropTargetBar = findViewById(R.id.folder_footer_drop_target_bar)
        folderRecommendPanel = findViewById(R.id.folder_recommend_panel)
        // The views are bound before the base class's inflate handling runs, so the lateinit view
        // fields are already set by then.
        super.onFinishInflate()
        //init views or add listener here.
        folderTitleLM = SpeedLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        appsFolderPagerAdapter = AppsFolderPagerAdapter()
        appsFolderPager.adapter = appsFolderPagerAdapter
        appsFolderPagerTitleRV.layoutManager = folderTitleLM
        appsFolderPagerTitleRV.adapter = titleAdapter
        appsFolderPagerTitleRV.setHasFixedSize(true)
        appsFolderPagerTitleRV.addItemDecoration(SpacingItemDecoration(3))
        titleAdapter.setListener(folderTitleClickListener)
        // Rebuilds the whole title list each time the adapter reports a data change.
        appsFolderPagerAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                val newAppsFolders = ArrayList<FolderPageItem>()
                val itemCount = appsFolderPagerAdapter.getCount()
                // The all-apps index gets an item with null title and label and no folder. Every
                // other page is cast to Folder, so a non-folder page at another index would throw
                // here.
                val homeIndex = appsFolderPagerAdapter.getAllAppsIndex()
                folderTitleLM.setFastScroll(true)
                for (pos in 0 until itemCount) {
                    val folderPageItem = FolderPageItem()
                    if (pos == homeIndex) {
                        folderPageItem.title = null
                        folderPageItem.label = null
                    } else {
                        folderPageItem.label = appsFolderPagerAdapter.getPageLabel(pos)
                        folderPageItem.title = appsFolderPagerAdapter.getPageTitle(pos)
                        folderPageItem.folder = appsFolderPagerAdapter.getPageView(pos) as Folder
                    }
                    newAppsFolders.add(folderPageItem)
                }
                // Empty leading titles keep the selected title away from the left edge
                for (i in 0 until leadingEmptyDataCount) {
                    // For example, with three pages and all apps at index 0, the titles become
                    // blank, blank (all apps), folder A, folder B, which is four items in total.
                    val emptyFolderPageItem = FolderPageItem()
                    emptyFolderPageItem.title = null
                    emptyFolderPageItem.label = null
                    // Inserting at index 0 puts the blanks ahead of every page's title.
                    newAppsFolders.add(0, emptyFolderPageItem)
                }
                titleAdapter.setItems(newAppsFolders)
            }

            // Invalidation is ignored, so titles only refresh on onChanged.
            override fun onInvalidated() {}
        })

        // Selection updates mCurrentItem and the title at once. The heavier settle work is posted
        // 50 ms after scrolling goes idle and is cancelled if the user starts dragging again.
        appsFolderPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private val delayMillis: Long = 50

            private val scrollRunnable = Runnable {
                // Nothing happens until some page has been selected.
                val currentItemRef = mCurrentItem ?: return@Runnable
                // If the weak reference was cleared, cur is null and applyCurrentView treats it as
                // a non-folder page, which clears the ad and hides the panel.
                val cur = currentItemRef.get()
                applyCurrentView(cur)
                val isFolderView = cur is Folder
                if (isFolderView) {
                    (cur as Folder).setFolderNameVisible(false)
                    if (!dragging) {
                        showFolderTitleTab()
                    } else {
                        hideTitleTab(true)
                    }
                }
                // Snap callbacks, listener calls and analytics fire only when the settled page
                // differs from the previous one. Settling back on the same page repeats only the
                // panel and title refresh.
                if (cur != mPreviousItem) {
                    val previous = mPreviousItem
                    if (previous is Folder) {
                        previous.onSnapOut()
                        mFolderPagerListener?.let {
                            it.onSnapOutPage(previous)
                        }
                    }

                    if (isFolderView) {
                        val cf = cur as Folder
                        cf.onSnapIn()
                        showFolderTitleTab()
                        mFolderPagerListener?.let {
                            it.onSnapToPage(cf)
                        }
                    }
                    if (cur is AllAppsContainerView) {
                        // The all-apps page removes the title strip from layout entirely, using
                        // GONE.
                        hideFolderTitleTabFully()
                        cur.onShown()
                        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "all_apps", "all_apps_view", "enter", null)
                    }
                    // This runs last so that the exit-ad event in setPreviousItem uses the page
                    // being left.
                    setPreviousItem(cur)
                }
            }

            override fun onPageSelected(pos: Int) {
                Logger.debug(LOG_TAG, "onPageSelected: $pos")
                val selectedFolder = appsFolderPagerAdapter.getPageView(pos)
                mCurrentItem = WeakReference<View>(selectedFolder)
                // Moving to any non-folder page resets the recommend panel.
                if (selectedFolder !is Folder) {
                    folderRecommendPanel.reset()
                }

                // Ad-cache analytics, the apps view's on-screen flag and the puzzle event only
                // apply while the container is open.
                if (mOpen) {
                    trackAdCacheInfoForPage(selectedFolder)
                    mAppsView.displayOnScreen = selectedFolder is AllAppsContainerView
                    checkToTrackPuzzleOpenView(selectedFolder)
                }
                // Shifts the page index by the blank lead, so page 2 highlights title 3.
                appsFolderPagerTitleRV.selectTitle(pos + leadingEmptyDataCount)
            }

            override fun onPageScrolled(pos: Int, posOffset: Float, posOffsetPixels: Int) {
                folderTitleLM.setFastScroll(true)
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        // handler is null when the view is detached, so no runnable is posted or
                        // removed then.
                        handler?.removeCallbacks(scrollRunnable)
                        titleAdapter.onScrollDragging()
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> titleAdapter.onScrollSettling()
                    else -> handler?.postDelayed(scrollRunnable, delayMillis)
                }
            }
        })
        // Inflated with no parent. It becomes a pager page only through the adapter.
        mAppsView = View.inflate(context, R.layout.all_apps, null) as AllAppsContainerView
        appsFolderPagerAdapter.setAllAppsView(mAppsView)
        mAppsView.setAppsSearchClickListener(object : AllAppsContainerView.AppsSearchClickListener {
            override fun onSearchClick() {
                setState(State.SEARCH)
            }
        })
        mAllAppsSearchContainerView = findViewById(R.id.search_view)
        mAllAppsSearchContainerView.setAppsCancelIconClickListener(object : AllAppsSearchContainerView.CancelClickListener {
            override fun onCancel() {
                setState(State.NORMAL)
            }
        })

        // The starting transformer, which setPageTransformer can later replace.
        val pageTransformer = PageTransformers.folderPagerTransformer()
        appsFolderPager.setPageTransformer(false, pageTransformer)
        preloadAllAppsAd()
    }

    /**
     * Registers only if setup has already supplied a controller. Otherwise setup registers the
     * listener itself.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dragController?.addDragListener(dragListener)
        attachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dragController?.removeDragListener(dragListener)
        // Detaching also releases any held folder ad.
        destroyFolderAd()
        attachedToWindow = false
    }

    fun onResume() {
        mAppsView.onResume()
    }

    fun onPause() {
        mAppsView.onPause()
    }

    fun snapToFolder(folder: Folder) {
        val pos = appsFolderPagerAdapter.getPageIndex(folder)
        // Jumps without animation, and the title index is shifted by the blank lead.
        appsFolderPager.setCurrentItem(pos, false)
        appsFolderPagerTitleRV.selectTitle(pos + leadingEmptyDataCount)
    }

    private fun showFolderTitleTab() {
        hideTitleTabInternal(true, true)
    }

    private fun hideTitleTab(keepSpace: Boolean) {
        hideTitleTabInternal(false, keepSpace)
    }

    private fun hideFolderTitleTabFully() {
        hideTitleTabInternal(false, false)
    }

    /**
     * Showing makes the strip VISIBLE and, if it was hidden before, reselects the title for the
     * pager's current item so the strip matches the page. Hiding uses INVISIBLE when keepSpace is
     * true and GONE otherwise.
     */
    private fun hideTitleTabInternal(show: Boolean, keepSpace: Boolean) {
        if (show) {
            val needJump = appsFolderPagerTitleRV.getVisibility() != View.VISIBLE
            appsFolderPagerTitleRV.setVisibility(View.VISIBLE)
            if (needJump) {
                appsFolderPagerTitleRV.selectTitle(appsFolderPager.getCurrentItem() + leadingEmptyDataCount)
            }
        } else {
            if (keepSpace) {
                appsFolderPagerTitleRV.setVisibility(View.INVISIBLE)
            } else {
                appsFolderPagerTitleRV.setVisibility(View.GONE)
            }
        }

    }

    fun setFolderList(folderList: ArrayList<Folder>) {
        appsFolderPagerAdapter.setFolders(folderList)
    }

    fun setFolderPagerListener(listener: FolderPagerListener) {
        mFolderPagerListener = listener
    }

    /**
     * Returns whichever page is current, which can be the all-apps view rather than a folder, or
     * null while closed.
     */
    fun getOpenFolder(): View? {
        return if (mOpen) {
            appsFolderPagerAdapter.getPageView(appsFolderPager.currentItem)
        } else null
    }

    fun onOpen() {
        mOpen = true
        // Every open starts in NORMAL, leaving any earlier search state.
        setState(State.NORMAL)
        updateCurrentView()
        // The touch helper is created once, lazily, so onInterceptTouchEvent does nothing before
        // the first open.
        if (touchHelper == null) {
            touchHelper = FolderTouchHelper(folderRecommendPanel, appsFolderPagerAdapter)
        }
    }

    private fun updateCurrentView() {
        // Uses the adapter's idea of the current view rather than the pager's current item.
        val cur = appsFolderPagerAdapter.getCurrentView()
        if (cur != null) {
            trackAdCacheInfoForPage(cur)
            applyCurrentView(cur)
            if (cur is Folder) {
                cur.setFolderNameVisible(false)
                if (!dragging) {
                    showFolderTitleTab()
                } else {
                    hideTitleTab(true)
                }
                // onPagerOpen is only called on this open path, while page changes call onSnapIn
                // instead.
                cur.onPagerOpen()
            } else if (cur is AllAppsContainerView) {
                cur.onShown()
            }
            // Identity comparison, so reopening on the same page sends no exit-ad event.
            if (cur !== mPreviousItem) {
                setPreviousItem(cur)
            }
            mAppsView.displayOnScreen = cur is AllAppsContainerView
            checkToTrackPuzzleOpenView(cur)
        }
    }

    /**
     * Sends an enter event carrying the cache info of the banner that the page type uses. Any
     * other view, or null, sends nothing.
     */
    private fun trackAdCacheInfoForPage(view: View?) {
        when (view) {
            is Folder -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "ad", LauncherApplication.folderBottomBanner.name, "enter", EventParams.EventParamsBuilder().put("ad_cache_info", AdUnitCache.getCacheInfo(LauncherApplication.folderBottomBanner)))
            is AllAppsContainerView -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "ad", LauncherApplication.allAppsTopBanner.name, "enter", EventParams.EventParamsBuilder().put("ad_cache_info", AdUnitCache.getCacheInfo(LauncherApplication.allAppsTopBanner)))
        }
    }

    private fun checkToTrackPuzzleOpenView(view: View?) {
        //check if open puzzle
        if (view is Folder) {
            // A folder with no info returns without tracking.
            val folderId = (view.info ?: return).id.toInt()
            // Only a folder whose id is -1000 triggers the Puzzle show event.
            if (folderId == -1000) {
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "Puzzle", "", "show", null)
            }
        }
    }

    /**
     * EXIT_AD is sent for the kind of page being left, before mPreviousItem is replaced. Any page
     * but a folder, or null, also detaches the drop target bars from any folder and hides them.
     */
    private fun setPreviousItem(view: View?) {
        when (mPreviousItem) {
            is Folder -> AdUnitCache.onAdAction(LauncherApplication.folderBottomBanner, AdActionType.EXIT_AD)
            is AllAppsContainerView -> AdUnitCache.onAdAction(LauncherApplication.allAppsTopBanner, AdActionType.EXIT_AD)
        }
        mPreviousItem = view
        if (view is Folder) {
            // A folder page gets both drop target bars bound to it and made visible.
            mFolderHeaderDropTargetBar.setFolder(view)
            mFolderFooterDropTargetBar.setFolder(view)
            mFolderHeaderDropTargetBar.setVisibility(View.VISIBLE)
            mFolderFooterDropTargetBar.setVisibility(View.VISIBLE)
        } else {
            mFolderHeaderDropTargetBar.setFolder(null)
            mFolderFooterDropTargetBar.setFolder(null)
            mFolderHeaderDropTargetBar.visibility = View.GONE
            mFolderFooterDropTargetBar.visibility = View.GONE
        }
    }

    /**
     * A non-folder page, or null, clears the ad and hides the panel. A folder while dragging only
     * hides the panel and keeps the ad. A folder when not dragging starts the timer, shows and
     * refreshes the panel, and asks the delegate for an ad only if none is held.
     */
    fun applyCurrentView(currentView: View?) {
        val isFolder = currentView is Folder
        if (!isFolder) {
            clearExistingAd()
            folderRecommendPanel.hideRecommendPanel(false)
            destroyFolderAd()
        } else {
            if (dragging) {
                folderRecommendPanel.hideRecommendPanel(true)
            } else {
                startTrack()
                folderRecommendPanel.showRecommendPanel(true)
                folderRecommendPanel.updateData()
                if (!hasFolderNativeAd()) {
                    val delegate = folderAdDelegate
                    delegate?.let {
                        // The delegate may return null, which setFolderNativeAd ignores.
                        setFolderNativeAd(it.getFolderAd())
                    }
                }
            }
        }
    }

    fun resetRecommendPanel() {
        folderRecommendPanel.reset()
    }

    fun onClosed() {
        // The display timer ends and the folder closes only when the last settled page was a
        // folder.
        mOpen = false
        val cur = mPreviousItem
        if (cur != null && cur is Folder) {
            endTrack()
            cur.closeFolder(false)
        }
        // Passing null sends the exit-ad event for the page being left and hides both drop target
        // bars.
        setPreviousItem(null)
        folderRecommendPanel.setVisibility(View.GONE)
        destroyFolderAd()
        mAppsView.displayOnScreen = false
        // The search view is reset, but mState itself only returns to NORMAL on the next onOpen.
        mAllAppsSearchContainerView.reset()
    }

    private fun startTrack() {
        // Repeated calls keep the first start time until endTrack resets it.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
            Logger.debug(LOG_TAG, "Start timer: " + startTime)
        }
    }

    private fun endTrack() {
        if (startTime > 0L) {
            // For example, a start at 10000 ms and an end at 13500 ms reports a display_time of
            // "3500".
            val duration = System.currentTimeMillis() - startTime
            Logger.debug(LOG_TAG, "End timer: $duration")
            startTime = 0
            AnalyticsHelper.trackEventAndFlush(context, "folder", "", "pause", EventParams.EventParamsBuilder().put("display_time", duration.toString()))
        }
    }

    fun isOpen(): Boolean {
        return mOpen
    }

    fun isRecommendPanelVisible(): Boolean {
        return folderRecommendPanel.visibility == View.VISIBLE
    }

    fun setFolderRecommendItemClickListener(listener: FolderRecommendPanel.RecommendItemClickListener) {
        folderRecommendPanel.setRecommendItemClickListener(listener)
    }

    /**
     * x and y are in the drag layer's coordinate space.
     */
    fun isOnFolderAdHitArea(dragLayer: DragLayer, x: Int, y: Int): Boolean {
        return isOnViewHitArea(folderRecommendPanel, dragLayer, x, y)
    }

    fun isOnFolderTitleHitArea(dragLayer: DragLayer, x: Int, y: Int): Boolean {
        return isOnViewHitArea(appsFolderPagerTitleRV, dragLayer, x, y)
    }

    private fun isOnViewHitArea(v: View, dragLayer: DragLayer, x: Int, y: Int): Boolean {
        val rect = Rect()
        // Fills rect with v's bounds in the drag layer's coordinates.
        dragLayer.getViewRectRelativeToSelf(v, rect)
        return rect.contains(x, y)
    }

    fun isFolderAdVisible(): Boolean {
        // Reports true only when an ad is held and the panel is VISIBLE.
        return if (nativeAd == null) {
            false
        } else folderRecommendPanel.visibility == View.VISIBLE
    }

    fun clearExistingAd() {
        destroyFolderAd()
    }

    fun setFolderNativeAd(folderAd: Any?) {
        // When the hub is disabled, any held ad is released and no new one is shown.
        if (!CallbackHub.getInstance().isEnabled) {
            clearExistingAd()
            return
        }
        if (folderAd == null) {
            return
        }
        // A held ad is kept and the new one is dropped, not swapped in.
        if (nativeAd != null) {
            return
        }
        val inflater = LayoutInflater.from(context)
        if (folderAd is NativeAppInstallAd) {
            val installAdView = inflater.inflate(R.layout.layout_folder_banner_native_install_ad_view, null)
            try {
                AdManager.populateInstallAdView(folderAd, installAdView as NativeAppInstallAdView, true)
                setFolderAdView(installAdView)
                // nativeAd is set only after populating and attaching succeed. After a logged
                // exception it stays null, so a later call can try again.
                nativeAd = folderAd
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }

        } else if (folderAd is NativeContentAd) {
            val contentAdView = inflater.inflate(R.layout.layout_folder_banner_native_content_ad_view, null)
            try {
                AdManager.populateContentAdView(folderAd, contentAdView as NativeContentAdView, true)
                setFolderAdView(contentAdView)
                nativeAd = folderAd
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }

        } else if (folderAd is NativeBannerAd) {
            val nativeAdView = inflater.inflate(R.layout.layout_folder_banner_fb_native_ad_view, null) as FrameLayout
            try {
                AdManager.populateBannerAdView(folderAd, nativeAdView, true)
                setFolderAdView(nativeAdView)
                nativeAd = folderAd
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }

        } else if (folderAd is PublisherAdView) {
            // A publisher view is shown as it is. The show event is sent only if it has finished
            // loading, with its size when one is set.
            nativeAd = folderAd
            setFolderAdView(folderAd)
            if (!folderAd.isLoading) {
                val eventParams = EventParams.EventParamsBuilder()
                folderAd.adSize?.let {
                    eventParams.put("height", it.height.toString())
                    eventParams.put("width", it.width.toString())
                }
                AnalyticsHelper.trackEventAndFlush(context, "folder", "folder_bottom_ad", "show", eventParams)
            }
        } else if (folderAd is View) {
            // Any other View is shown directly. Objects of any other type are ignored.
            nativeAd = folderAd
            setFolderAdView(folderAd)
        }
    }

    private fun setFolderAdView(view: View) {
        folderRecommendPanel.setFolderAdView(view)
    }

    private fun destroyFolderAd() {
        Logger.debug(LOG_TAG, "destroyFolderAd")
        // Each ad type is destroyed through its own API, while a plain View has nothing to
        // destroy.
        when (nativeAd) {
            is NativeAppInstallAd -> (nativeAd as NativeAppInstallAd).destroy()
            is NativeContentAd -> (nativeAd as NativeContentAd).destroy()
            is PublisherAdView -> (nativeAd as PublisherAdView).destroy()
            is NativeBannerAd -> (nativeAd as NativeBannerAd).destroy()
            is View -> {
            }
        }
        // Runs whatever nativeAd holds, even when it is null, then clears the reference and
        // removes the panel's ad view.
        AdManager.getInstance().removeAd(nativeAd)
        nativeAd = null
        folderRecommendPanel.removeFolderAdView()
    }

    fun hasFolderNativeAd(): Boolean {
        return nativeAd != null
    }

    fun setup(launcher: Launcher, dragController: DragController) {
        this.dragController = dragController
        // If not yet attached, onAttachedToWindow registers the listener later.
        if (attachedToWindow) {
            dragController.addDragListener(dragListener)
        }
        mFolderHeaderDropTargetBar.setup(launcher, dragController)
        mFolderFooterDropTargetBar.setup(launcher, dragController)
    }

    fun snapToApps() {
        val index = appsFolderPagerAdapter.getAllAppsIndex()
        // Jumps to the all-apps page without animation, then notifies it and removes the title
        // strip from layout.
        appsFolderPager.setCurrentItem(index, false)
        appsFolderPagerTitleRV.selectTitle(index + leadingEmptyDataCount)
        mAppsView.onSnappedTo()
        hideFolderTitleTabFully()
    }

    fun setSearchBarController(searchController: AllAppsSearchBarController) {
        mAllAppsSearchContainerView.setSearchBarController(searchController)
    }

    fun getAllApps(): ArrayList<AppInfo> {
        return mAppsView.getAllApps()
    }

    fun resetAppsView() {
        mAppsView.reset()
        mAllAppsSearchContainerView.reset()
    }

    fun scrollAppsToTop() {
        mAppsView.scrollToTop()
    }

    fun onAppsHidden() {
        mAppsView.refreshView()
    }

    fun setPredictedApps(apps: List<ComponentKey>) {
        mAppsView.setPredictedApps(apps)
    }

    fun bindHiddenAppsInfo(hiddenAppsInfo: ItemListModel) {
        mAppsView.bindHiddenAppsInfo(hiddenAppsInfo)
    }

    fun bindRecentAppsInfo(info: RecentAppsInfo) {
        mAppsView.bindRecentAppsInfo(info)
    }

    fun addApps(apps: List<AppInfo>) {
        mAppsView.addApps(apps)
    }

    fun setApps(apps: List<AppInfo>) {
        mAppsView.setApps(apps)
    }

    fun removeApps(apps: List<AppInfo>) {
        mAppsView.removeApps(apps)
    }

    fun resetApps(apps: List<AppInfo>) {
        mAppsView.updateApps(apps)
    }

    fun setAppsPromoteThemeIconClickListener(appsPromoteThemeIconClickListener: AllAppsContainerView.AppsPromoteThemeIconClickListener) {
        mAppsView.setAppsPromoteThemeIconClickListener(appsPromoteThemeIconClickListener)
    }

    fun preloadAllAppsAd() {
        FooterAdLoader.loadAd()
    }

    fun onBackPressed(): Boolean {
        // In search, back is always consumed. If the search view does not handle it, the state
        // returns to NORMAL.
        if (mState == State.SEARCH) {
            if (!mAllAppsSearchContainerView.handleBackPressed()) {
                setState(State.NORMAL)
            }
            return true
        }

        // An expanded recommend panel collapses on back. Otherwise false lets the caller handle
        // the key.
        if (folderRecommendPanel.isExpanded()) {
            folderRecommendPanel.resetExpansion()
            return true
        }
        return false
    }

    fun setSearchGamesItemClickListener(clickListener: OnlineGameContainer.OnlineGameListener) {
        mAllAppsSearchContainerView.setGamesItemClickListener(clickListener)
    }

    fun setSearchTopSiteItemClickListener(clickListener: TopSitesItemContainerView.OnTopSiteClickListener) {
        mAllAppsSearchContainerView.setTopSiteItemClickListener(clickListener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // mOpen mirrors visibility, so INVISIBLE or GONE both clear it without running onClosed.
        mOpen = visibility == View.VISIBLE
    }

    private val insets = Rect()

    override fun setInsets(insets: Rect) {
        this.insets.set(insets)
        // Top and bottom padding are the dimension plus the inset, while left and right stay as
        // they are. For example, a 16 px top dimension with a 63 px inset gives 79 px.
        val paddingTop = resources.getDimensionPixelSize(R.dimen.apps_folder_pager_container_padding_top)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.apps_folder_pager_container_padding_bottom)
        setPadding(paddingLeft, paddingTop + this.insets.top, paddingRight, paddingBottom + this.insets.bottom)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The touch helper sees each intercepted event but never decides interception. A null
        // event goes straight to the base class.
        touchHelper?.handleTouchEvent(ev ?: return super.onInterceptTouchEvent(ev))
        return super.onInterceptTouchEvent(ev)
    }

    private fun setState(newState: State) {
        // A repeated state is a no-op, so entering SEARCH twice does not reload the apps.
        if (mState == newState) return
        mState = newState
        when (mState) {
            State.NORMAL -> {
                mAllAppsSearchContainerView.setVisibility(View.GONE)
                mAllAppsSearchContainerView.reset()
                appsFolderMainContent.setVisibility(View.VISIBLE)
            }
            State.SEARCH -> {
                mAllAppsSearchContainerView.setVisibility(View.VISIBLE)
                // Search receives the current app list on every entry, and the pager content is
                // removed from layout.
                mAllAppsSearchContainerView.setApps(mAppsView.getAllApps())
                mAllAppsSearchContainerView.onEnter()
                appsFolderMainContent.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Called from the scroll runnable only when the settled page changes and the page involved is
     * a folder.
     */
    interface FolderPagerListener {
        fun onSnapOutPage(previousView: Folder)

        fun onSnapToPage(currentView: Folder)
    }

    /**
     * getFolderAd is called from applyCurrentView when no ad is held, and this class never calls
     * preloadFolderAd.
     */
    interface FolderAdSourceDelegate {
        fun preloadFolderAd(preloadReason: String)

        fun getFolderAd(): Any?
    }

    companion object {
        private const val LOG_TAG = "AppsFolderPagerContainer"
    }

    enum class State {
        NORMAL,
        SEARCH,
    }
}
