/*
 * Builds a launcher panel of eight shortcut buttons and one ad slot. Each button's touch and
 * long-press go to listeners the host supplies later, and a click event is logged on touch down
 * when a touch listener is set. After inflation the host passes an ad object to setNativeAd, which
 * picks a view and container size by the object's runtime type, or calls destroyAd to show a
 * fallback image. clearExistingAd releases the stored ad and also runs when the panel leaves the
 * window. The Insettable side grows the bottom padding and fixed height by the change in bottom
 * inset, and the panel consumes every touch that reaches it.
 */
package com.android.launcher3.widget

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.launcher3.LauncherApplication
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.CallbackHub
import com.ixvonix.lib.AnalyticsHelper
import com.ixvonix.lib.EventParams.EventParamsBuilder
import com.ixvonix.lib.Insettable
import com.ixvonix.lib.RemoteConfigManager

/**
 * Insettable panel holding the recommend shortcut buttons and an ad container.
 */
class RecommendPanelView : ConstraintLayout, Insettable {
    /**
     * The ad slot, whose children every ad path replaces; it is assigned in onFinishInflate, so
     * any ad method called before that throws on the lateinit access.
     */
    lateinit var mFlAdContainer: FrameLayout
    lateinit var mBtnEffects: View
    lateinit var mBtnThemes: View
    lateinit var mBtnScreenManager: View
    lateinit var mBtnWallpapers: View
    lateinit var mBtnWidgets: View
    lateinit var mBtnFeedback: View
    lateinit var mBtnSystemSettings: View
    lateinit var mBtnKikaSettings: View

    /**
     * Read when destroyAd builds the fallback image, so it must be set before destroyAd for that
     * image to respond.
     */
    private var mOnNoAdImgClickListener: OnClickListener? = null
    /**
     * This and the touch listener below are read by the shared button wrappers at event time, so
     * they may be set after inflation; while null, nothing is forwarded and no analytics fire.
     */
    private var mOnLongClickButtonListener: OnLongClickListener? = null
    private var mOnTouchButtonListener: OnTouchListener? = null
    /**
     * Whatever setNativeAd last stored: a PublisherAdView, a NativeAppInstallAd, a NativeContentAd
     * or another View; non-null is what isHasAd() reports.
     */
    private var mNativeAd: Any? = null

    /**
     * Last applied insets, starting at zero; setInsets diffs against it, so a repeated call with
     * the same insets changes nothing.
     */
    private val mInsets = Rect()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, defaultStyleAttr: Int) : super(context, attr, defaultStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        mFlAdContainer = findViewById(R.id.fl_ad_container)
        // For the native ADX type the container uses the facebook ad size
        if (TYPE_ADX_NATIVE == RemoteConfigManager.getInstance().adTypeThree) {
            val layoutParams = mFlAdContainer.layoutParams
            if (null != layoutParams) {
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.recommend_panel_ad_container_width_fb)
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.recommend_panel_ad_container_height_fb)
            }
        }

        // One wrapper shared by all eight buttons; it forwards to the host listener and returns
        // false whatever that listener returns.
        val onLongClickButtonListener = OnLongClickListener { v ->
            if (this@RecommendPanelView.mOnLongClickButtonListener != null) {
                this@RecommendPanelView.mOnLongClickButtonListener!!.onLongClick(v)
            }
            false
        }

        // Also shared; returning false lets the button's own touch handling run, which is what
        // detects long presses, so returning true would stop the long-click wrapper from firing.
        val onTouchButtonListener = OnTouchListener { v, event ->
            if (mOnTouchButtonListener != null) {
                mOnTouchButtonListener!!.onTouch(v, event)
                // Logs once per gesture, on the down event and after the host listener has run.
                // Example: pressing btn_themes logs recommend_center, btn_themes, click.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //Analytics
                    when (v.id) {
                        R.id.btn_screen_manager -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_screen_manager", "click", null)
                        R.id.btn_kika_settings -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_kika_settings", "click", null)
                        R.id.btn_system_settings -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_system_settings", "click", null)
                        R.id.btn_feedback -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_feedback", "click", null)
                        R.id.btn_effects -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_effects", "click", null)
                        R.id.btn_add_widgets -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_add_widgets", "click", null)
                        R.id.btn_wallpapers -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_wallpapers", "click", null)
                        R.id.btn_themes -> AnalyticsHelper.trackEventAndFlush(LauncherApplication.instance, "recommend_center", "btn_themes", "click", null)
                        else -> {
                        }
                    }
                }
            }
            false
        }

        // Every button gets the same two wrappers; the view id alone tells the touch wrapper which
        // event to log.
        mBtnEffects = findViewById(R.id.btn_effects)
        mBtnEffects.setOnLongClickListener(onLongClickButtonListener)
        mBtnEffects.setOnTouchListener(onTouchButtonListener)
        mBtnThemes = findViewById(R.id.btn_themes)
        mBtnThemes.setOnLongClickListener(onLongClickButtonListener)
        mBtnThemes.setOnTouchListener(onTouchButtonListener)
        mBtnScreenManager = findViewById(R.id.btn_screen_manager)
        mBtnScreenManager.setOnLongClickListener(onLongClickButtonListener)
        mBtnScreenManager.setOnTouchListener(onTouchButtonListener)
        mBtnWallpapers = findViewById(R.id.btn_wallpapers)
        mBtnWallpapers.setOnLongClickListener(onLongClickButtonListener)
        mBtnWallpapers.setOnTouchListener(onTouchButtonListener)
        mBtnWidgets = findViewById(R.id.btn_add_widgets)
        mBtnWidgets.setOnLongClickListener(onLongClickButtonListener)
        mBtnWidgets.setOnTouchListener(onTouchButtonListener)
        mBtnFeedback = findViewById(R.id.btn_feedback)
        mBtnFeedback.setOnLongClickListener(onLongClickButtonListener)
        mBtnFeedback.setOnTouchListener(onTouchButtonListener)
        mBtnSystemSettings = findViewById(R.id.btn_system_settings)
        mBtnSystemSettings.setOnLongClickListener(onLongClickButtonListener)
        mBtnSystemSettings.setOnTouchListener(onTouchButtonListener)
        mBtnKikaSettings = findViewById(R.id.btn_kika_settings)
        mBtnKikaSettings.setOnLongClickListener(onLongClickButtonListener)
        mBtnKikaSettings.setOnTouchListener(onTouchButtonListener)
    }

    /**
     * Because the ad is released here, a reattached panel shows an empty slot until setNativeAd or
     * destroyAd runs again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearExistingAd()
    }

    // ------------------------------------------------------------------------------ AD

    /**
     * To clear the existing AD.
     */
    fun clearExistingAd() {
        // Only these four types are destroyed here. Any other stored object is just detached from
        // the container. mNativeAd is reset, so isHasAd() is false after clearing.
        if (mNativeAd != null) {
            if (mNativeAd is NativeAppInstallAd) {
                (mNativeAd as NativeAppInstallAd).destroy()
            } else if (mNativeAd is NativeContentAd) {
                (mNativeAd as NativeContentAd).destroy()
            } else if (mNativeAd is AdView) {
                (mNativeAd as AdView).destroy()
            } else if (mNativeAd is PublisherAdView) {
                (mNativeAd as PublisherAdView).destroy()
            }
            // Called for any stored object, including one of none of the four types above.
            AdManager.getInstance().removeAd(mNativeAd)
        }
        mNativeAd = null

        // This also removes the fallback image that destroyAd adds.
        mFlAdContainer.removeAllViews()
    }

    /**
     * Set the recommend Button OnLongClickListener.
     */
    fun setOnLongClickButtonListener(listener: OnLongClickListener) {
        mOnLongClickButtonListener = listener
    }

    /**
     * Set the recommend Button OnTouchListener.
     */
    fun setOnTouchButtonListener(listener: OnTouchListener) {
        mOnTouchButtonListener = listener
    }

    /**
     * Set the click listener of the image shown when there is no ad.
     */
    fun setNoAdImgClickListener(listener: OnClickListener?) {
        this.mOnNoAdImgClickListener = listener
    }

    /**
     * To show the replace ad on the native Ad place.
     */
    fun destroyAd() {
        // Despite the name, the slot ends holding exactly one child, the fallback image, and
        // mNativeAd is null.
        clearExistingAd()
        val replaceImgView = ImageView(context)
        // Added without layout params, the image takes the FrameLayout default of match_parent and
        // fills the container, which keeps whatever size the last ad gave it.
        replaceImgView.background = resources.getDrawable(R.drawable.replace_ad)
        mFlAdContainer.addView(replaceImgView)
        // A null listener gives an image with no click action.
        replaceImgView.setOnClickListener(mOnNoAdImgClickListener)
    }

    /**
     * To show ad .
     */
    fun setNativeAd(nativeAd: Any) {
        // With ads off, the passed object is never stored and any earlier ad is cleared, so
        // isHasAd() is false afterwards.
        if (!CallbackHub.getInstance().isEnabled) {
            // Ads are switched off, show the replace image instead
            destroyAd()
            return
        }

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Stored before the type checks, so an object matching no branch is still kept and
        // isHasAd() becomes true while the slot stays as it was.
        this.mNativeAd = nativeAd
        // Checked before the generic View branch because a PublisherAdView is also a View but
        // needs fixed sizing; other Views, such as the imported AdView, take the wrap path.
        if (nativeAd is PublisherAdView) {
            setAdView(nativeAd)
        } else if (nativeAd is NativeAppInstallAd) {
            // Inflated without a parent and then placed by setAdView; the same holds for the
            // content layout below.
            val adView = layoutInflater.inflate(R.layout.layout_recommend_panel_native_install_ad_view, null) as NativeAppInstallAdView
            AdManager.populateInstallAdView(nativeAd, adView)
            setAdView(adView)
        } else if (nativeAd is NativeContentAd) {
            val adView = layoutInflater.inflate(R.layout.layout_recommend_panel_native_content_ad_view, null) as NativeContentAdView
            AdManager.populateContentAdView(nativeAd, adView)
            setAdView(adView)
        } else if (nativeAd is View) {
            setAdView(nativeAd, true)
        }
    }

    /**
     * Three size cases: a PublisherAdView gets the _fb dimensions, wrapAdSize true gives
     * wrap_content both ways, and otherwise the regular fixed dimensions apply.
     */
    private fun setAdView(adView: View, wrapAdSize: Boolean = false) {
        val layoutParams = mFlAdContainer.layoutParams
        if (null != layoutParams) {
            var targetWidth = ViewGroup.LayoutParams.WRAP_CONTENT
            var targetHeight: Int
            if (adView is PublisherAdView) {
                targetWidth = resources.getDimensionPixelSize(R.dimen.recommend_panel_ad_container_width_fb)
                targetHeight = resources.getDimensionPixelSize(R.dimen.recommend_panel_ad_container_height_fb)

                // The show event is logged only once the banner has finished loading; a banner
                // still loading is placed but not counted.
                if (!adView.isLoading) {
                    val analyticParams = EventParamsBuilder()
                    // adSize may be null, in which case the event goes out without width and
                    // height.
                    val size: AdSize? = adView.adSize
                    if (size != null) {
                        analyticParams.put("height", size.height.toString())
                        analyticParams.put("width", size.width.toString())
                    }

                    // Logged with the view's context, while the button events use
                    // LauncherApplication.instance.
                    AnalyticsHelper.trackEventAndFlush(context, "RecommendActivity", "recommend_panel_top_ad", "show", analyticParams)
                }
            } else {
                if (wrapAdSize) {
                    targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    targetWidth = resources.getDimensionPixelSize(R.dimen.recommend_panel_ad_container_width)
                    targetHeight = resources.getDimensionPixelSize(R.dimen.recommend_panel_ad_container_height)
                }
            }

            // Width and height are written in place only when they differ; the addView below then
            // triggers the layout pass that applies them.
            if (layoutParams.width != targetWidth) {
                layoutParams.width = targetWidth
            }
            if (layoutParams.height != targetHeight) {
                layoutParams.height = targetHeight
            }
        }

        // Clearing first keeps the slot at a single child.
        mFlAdContainer.removeAllViews()
        mFlAdContainer.addView(adView)
    }

    /**
     * Whether an ad has been set.
     */
    fun isHasAd(): Boolean = mNativeAd != null

    // ---------------------------------------------------------------------------- Insettable

    override fun setInsets(insets: Rect) {
        // Example: a first call with bottom 48 against the zero start gives +48; a later call with
        // bottom 20 gives -28, shrinking padding and height back.
        val bottomDiff = insets.bottom - mInsets.bottom
        mInsets.set(insets)
        // Requires the parent to supply FrameLayout.LayoutParams; any other type makes this cast
        // throw.
        val lp = layoutParams as FrameLayout.LayoutParams
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottomDiff)

        // Only a fixed pixel height is shifted; MATCH_PARENT and WRAP_CONTENT are negative
        // sentinels that adding to would corrupt.
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height += bottomDiff
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // super keeps default handling such as pressed state, but returning true consumes every
        // touch that reaches the panel so it does not pass to views beneath.
        super.onTouchEvent(event)
        return true
    }

    /**
     * Of these, only TYPE_ADX_NATIVE is compared in this class, against adTypeThree in
     * onFinishInflate.
     */
    companion object {
        const val TYPE_ADMOB = 1
        const val TYPE_ADX_MID_RECT = 2
        const val TYPE_ADX_NATIVE = 3
    }
}
