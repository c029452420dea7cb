/*
 * A scrolling dashboard that holds a performance readout, two recommendation panels, a
 * blurred-wallpaper background and a slot for a native ad. The child views are looked up in
 * onFinishInflate, so every setter and show/hide call must come after inflation. onShow registers
 * for ad results and shows a cached ad or starts a load. onHide clears, hides and resets the
 * panels, unregisters and starts a new load. setAd swaps the displayed ad and destroys the
 * previous one, while padding grows for the navigation bar and for system inset changes.
 */
package com.android.launcher3.dashboard.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ScrollView
import com.android.launcher3.LauncherApplication
import com.facebook.ads.NativeBannerAd
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.DashboardRecommendPanelView
import com.ixvonix.lib.Insettable
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.PerformanceAdLoader
import com.ixvonix.lib.PerformanceInfo
import com.ixvonix.lib.ScreenSize
import com.ixvonix.lib.WallpaperBlurCache

class DashboardView : ScrollView, Insettable {

    companion object {
        private const val LOG_TAG = "DashboardView"
    }

    lateinit var mPerformanceDashboardView: PerformanceDashboardView
    lateinit var mRecommendThemePanel: DashboardRecommendPanelView
    lateinit var mRecommendLiveWallpaperPanel: DashboardRecommendPanelView
    lateinit var mBlurBg: View

    lateinit var mAdContainer: FrameLayout
    lateinit var mAdDivider: View
    /**
     * The ad object now shown, kept so it can be destroyed when replaced; typed Any because three
     * unrelated ad classes are handled.
     */
    private var mAd: Any? = null

    /**
     * Receives results from the shared loader only while registered, between onShow and onHide.
     * Success reads the loader's cached ad instead of taking one as a parameter. Failure calls
     * setAd(null), which hides the ad slot.
     */
    private val performanceAdCallback = object : PerformanceAdLoader.AdCallback {
        override fun onSuccess() {
            setAd(PerformanceAdLoader.INSTANCE.getCachedAd())
        }

        override fun onFail(t: String?) {
            setAd(null)
        }
    }

    /**
     * Last insets applied, so setInsets can add only the change and repeated calls do not pile up
     * padding.
     */
    private val mInsets = Rect()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defaultStyleAttr: Int) : super(context, attr, defaultStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mPerformanceDashboardView = findViewById(R.id.performance_dashboard)
        mRecommendThemePanel = findViewById(R.id.recommend_theme)
        mRecommendLiveWallpaperPanel = findViewById(R.id.recommend_live_wallpaper)
        mBlurBg = findViewById(R.id.blur_bg)

        mAdContainer = findViewById(R.id.performance_ad_container)
        mAdDivider = findViewById(R.id.ad_divider)

        // Runs once: the listener removes itself on the first global layout, then resets both
        // panels.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                mRecommendThemePanel.resetPanel()
                mRecommendLiveWallpaperPanel.resetPanel()
            }
        })

        // The navigation bar height is added on top of whatever bottom padding the layout already
        // set.
        if (ScreenSize.hasNavBar()) {
            val navBarHeight = ScreenSize.getNavBarHeight(resources)
            setPadding(paddingLeft, paddingTop,
                    paddingRight, paddingBottom + navBarHeight)
        }

    }

    fun onShow() {
        mRecommendThemePanel.setVisibility(true)
        mRecommendLiveWallpaperPanel.setVisibility(true)

        PerformanceAdLoader.INSTANCE.registerAdCallback(performanceAdCallback)

        // A cached ad is shown at once; otherwise a load starts and its result arrives through
        // performanceAdCallback.
        val ad = PerformanceAdLoader.INSTANCE.getCachedAd()
        if (null != ad) {
            setAd(ad)
        } else {
            PerformanceAdLoader.INSTANCE.loadAd()
        }
    }

    /**
     * Slides the background in from the right as progress rises. With a width of 1080, progress 0
     * gives 1080 (fully off to the right), 0.25 gives 810 and 1 gives 0.
     */
    fun onScrollProgressChanged(progress: Float) {
        val translationMax = mBlurBg.width.toFloat()
        val translation = translationMax - progress * translationMax

        mBlurBg.translationX = translation
    }

    fun updateBlurBg() {
        val wallpaperBlurCache = WallpaperBlurCache.getInstance()
        val blurredWallpaper = wallpaperBlurCache.getBlurredWallpaper(LauncherApplication.getInstance())
        val bgColor =  resources.getColor(R.color.dashboard_view_bg)
        // When a blurred wallpaper exists, any earlier filter is cleared and the dashboard color
        // is drawn over it with SRC_OVER; otherwise the plain color is used.
        if (null != blurredWallpaper) {
            blurredWallpaper.clearColorFilter()
            blurredWallpaper.setColorFilter(bgColor, PorterDuff.Mode.SRC_OVER)
            mBlurBg.setBackground(blurredWallpaper)
        } else {
            mBlurBg.setBackgroundColor(bgColor)
        }
    }

    fun onHide() {
        mRecommendThemePanel.clearPanel()
        mRecommendLiveWallpaperPanel.clearPanel()

        mRecommendThemePanel.setVisibility(false)
        mRecommendLiveWallpaperPanel.setVisibility(false)

        mRecommendThemePanel.resetPanel()
        mRecommendLiveWallpaperPanel.resetPanel()

        // Unregistering first keeps the result of this load from reaching the hidden view; the
        // next onShow picks it up through getCachedAd.
        PerformanceAdLoader.INSTANCE.unregisterAdCallback(performanceAdCallback)
        PerformanceAdLoader.INSTANCE.loadAd()
    }

    fun setPerformanceInfo(performanceInfo: PerformanceInfo) {
        mPerformanceDashboardView.setPerformanceInfo(performanceInfo)
    }

    fun setPerformanceDashboardListener(listener: PerformanceDashboardView.PerformanceDashboardListener) {
        mPerformanceDashboardView.setPerformanceDashboardListener(listener)
    }

    fun setBatteryLevel(level: Int) {
        mPerformanceDashboardView.setBatteryLevel(level)
    }

    fun setRecommendThemeClickListener(listener: DashboardRecommendPanelView.PanelClickListener) {
        mRecommendThemePanel.setRecommendItemClickListener(listener)
    }

    fun setRecommendLiveWallpaperClickListener(listener: DashboardRecommendPanelView.PanelClickListener) {
        mRecommendLiveWallpaperPanel.setRecommendItemClickListener(listener)
    }

    fun setAd(ad: Any?) {
        // A null or unsupported ad yields no view, so the slot is hidden; mAd is neither destroyed
        // nor replaced in that case.
        val adView = getAdView(ad)
        if (null == adView) {
            mAdDivider.setVisibility(View.GONE)
            mAdContainer.setVisibility(View.GONE)
            return
        }

        // The previous ad is destroyed before mAd is overwritten, since afterwards nothing refers
        // to it.
        if (mAd is NativeBannerAd) {
            (mAd as NativeBannerAd).destroy()
        } else if (mAd is NativeAppInstallAd) {
            (mAd as NativeAppInstallAd).destroy()
        } else if (mAd is NativeContentAd) {
            (mAd as NativeContentAd).destroy()
        }

        mAd = ad

        mAdDivider.setVisibility(View.VISIBLE)
        // Clearing first keeps exactly one ad view in the container.
        mAdContainer.removeAllViews()
        mAdContainer.addView(adView)
        mAdContainer.setVisibility(View.VISIBLE)
    }

    /**
     * Inflates the layout that matches the ad's type and fills it through AdManager; any other
     * type, including null, returns null.
     */
    private fun getAdView(ad: Any?): View? {
        var adView: View? = null
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (ad is NativeBannerAd) {
            val view = inflater.inflate(R.layout.layout_allapps_banner_fb_native_ad_view, null) as FrameLayout
            adView = view
            AdManager.populateBannerAdView(ad, view)
        } else if (ad is NativeAppInstallAd) {
            val view = inflater.inflate(R.layout.layout_allapps_banner_native_install_ad_view, null) as NativeAppInstallAdView
            adView = view
            AdManager.populateInstallAdView(ad, view)
        } else if (ad is NativeContentAd) {
            val view = inflater.inflate(R.layout.layout_allapps_banner_native_content_ad_view, null) as NativeContentAdView
            adView = view
            AdManager.populateContentAdView(ad, view)
        }
        return adView
    }

    /**
     * Padding follows the change in insets. If the top inset goes from 0 to 63, the top padding
     * grows by 63; a later top inset of 24 takes 39 off it.
     */
    override fun setInsets(insets: Rect) {
        val deltaTop = insets.top - mInsets.top
        val deltaBottom = insets.bottom - mInsets.bottom
        mInsets.set(insets)
        setPadding(paddingLeft, paddingTop + deltaTop,
                paddingRight, paddingBottom + deltaBottom)
    }

}
