/*
 * Shows a screen after a memory boost that reports the freed memory and boost ratio, and may show
 * an ad below it. onCreate builds the views before it handles the ad, because the ad code uses
 * mFlAdContainer, which is only assigned in setupViews. Two checks decide whether an ad is shown:
 * a boolean extra on the launching intent, and CallbackHub's enabled flag, which setNativeAd
 * reads. mNativeAd holds the current ad object so that destroyAd can release it when the screen
 * closes or when ads are turned off.
 */
package com.android.launcher3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.facebook.ads.AdView
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.AdManager
import com.ixvonix.lib.AdManager2
import com.ixvonix.lib.CallbackHub
import com.ixvonix.lib.BoostResultInfo
import com.ixvonix.lib.MemoryUtil

class BoostCompleteNotifyActivity : AppCompatActivity() {

  private lateinit var mTvBoostResultMsg: TextView
  private lateinit var mIvCancel: ImageView
  private lateinit var mFlAdContainer: FrameLayout

  /**
   * Typed Any so it can hold any of the ad classes handled below; null means no ad is held.
   */
  private var mNativeAd: Any? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This order matters: setupAd reaches mFlAdContainer, and a lateinit property read before it
    // is assigned throws.
    setupViews()
    setupAd()
  }

  private fun setupViews() {
    setContentView(R.layout.activity_boost_complete_notify)
    mTvBoostResultMsg = findViewById<TextView>(R.id.tv_boost_result_msg)!!
    mIvCancel = findViewById<ImageView>(R.id.iv_cancel)!!
    mIvCancel.setOnClickListener { finish() }
    mFlAdContainer = findViewById<FrameLayout>(R.id.fl_ad_container)!!

    val boostInfo = BoostResultInfo.create(MemoryUtil.getBoostedMemory())
    // The string resource takes the freed memory and the ratio as format arguments, and
    // Html.fromHtml renders any markup in it.
    mTvBoostResultMsg.text = Html.fromHtml(getString(R.string.boost_widget_result_title, boostInfo.freedMemory, boostInfo.boostRatio))
  }

  private fun setupAd() {
    val ad = AdManager2.getBoostWidgetDoneAd()
    // A missing extra falls back to false, so an ad appears only when the caller passed true to
    // newIntent.
    if (intent.getBooleanExtra(KEY_CAN_SHOW_AD, DEFAULT_CAN_SHOW_AD)) {
      if (ad != null) {
        setNativeAd(ad)
      }
    } else {
      // Showing ads is not allowed here: release the fetched ad
      mNativeAd = ad
      clearExistingAd()
      // Clearing the field here stops onDestroy from calling destroy a second time on the released
      // ad.
      mNativeAd = null
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    destroyAd()
  }

  private fun destroyAd() {
    if (mNativeAd != null) {
      // Only these four types are destroyed; any other object is left alone.
      when (mNativeAd) {
        is NativeAppInstallAd -> (mNativeAd as NativeAppInstallAd).destroy()
        is NativeContentAd -> (mNativeAd as NativeContentAd).destroy()
        is AdView -> (mNativeAd as AdView).destroy()
        is PublisherAdView -> (mNativeAd as PublisherAdView).destroy()
      }
    }
  }

  private fun clearExistingAd() {
    mFlAdContainer.removeAllViews()
    mFlAdContainer.visibility = View.GONE
    destroyAd()
  }

  fun setNativeAd(nativeAd: Any) {
    // With ads switched off, any ad already shown is removed and destroyed; the ad passed in is
    // destroyed as well and not kept.
    if (!CallbackHub.getInstance().isEnabled()) {
      clearExistingAd()
      // If this is the ad already stored, clearExistingAd has just destroyed it, so this check
      // skips a second destroy.
      if (nativeAd !== mNativeAd) {
        mNativeAd = nativeAd
        destroyAd()
      }
      mNativeAd = null
      return
    }
    val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    this.mNativeAd = nativeAd
    // A PublisherAdView is already a view and is added directly. Native ads are bound into an
    // inflated layout first. Any other type is stored but nothing is shown.
    if (nativeAd is PublisherAdView) {
      this.setAdView(nativeAd)
    } else if (nativeAd is NativeAppInstallAd) {
      val inflatedView = layoutInflater.inflate(R.layout.layout_recommend_panel_native_install_ad_view, null) as NativeAppInstallAdView
      AdManager.populateInstallAdView(nativeAd, inflatedView)
      this.setAdView(inflatedView)
    } else if (nativeAd is NativeContentAd) {
      val contentAdView = layoutInflater.inflate(R.layout.layout_recommend_panel_native_content_ad_view, null) as NativeContentAdView
      AdManager.populateContentAdView(nativeAd, contentAdView)
      this.setAdView(contentAdView)
    }
  }

  private fun setAdView(view: View) {
    mFlAdContainer.visibility = View.VISIBLE
    // Removing the old views first keeps at most one ad view in the container.
    mFlAdContainer.removeAllViews()
    mFlAdContainer.addView(view)
  }

  companion object {
    private val KEY_CAN_SHOW_AD = "KEY_CAN_SHOW_AD"
    val DEFAULT_CAN_SHOW_AD = false

    @JvmStatic
    fun newIntent(context: Context, canShowAd: Boolean): Intent {
      return Intent(context, BoostCompleteNotifyActivity::class.java).apply {
        // Required when the caller's context is not an Activity, for example a widget or a
        // service.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(KEY_CAN_SHOW_AD, canShowAd)
      }
    }
  }
}
