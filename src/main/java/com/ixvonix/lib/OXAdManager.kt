package com.ixvonix.lib

import com.android.launcher3.LauncherApplication
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.doubleclick.PublisherAdView

/**
 * Requests banners from the in-house bidder and keeps the loaded one of each [OXAdType] (the
 * placements share a unit id placeholder, so the whole type is the key).
 */
object OXAdManager {

    /** Hears how a request ended, then the banner's impression and clicks. */
    interface OXRequestCallback {
        fun onSuccess()

        fun onFail(error: Throwable)

        fun onAdShown() {
        }

        fun onAdClicked() {
        }
    }

    private val cachedAds = HashMap<OXAdType, PublisherAdView>()

    /** Requests a banner of [type]; a type that already holds one answers success at once. */
    fun loadAd(type: OXAdType, callback: OXRequestCallback) {
        if (cachedAds.containsKey(type)) {
            LauncherApplication.getHandler().post { callback.onSuccess() }
            return
        }
        val view = PublisherAdView(LauncherApplication.getInstance())
        view.setAdUnitId(type.unitId)
        view.setAdSizes(AdSize.BANNER)
        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                cachedAds[type] = view
                callback.onSuccess()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                callback.onFail(RuntimeException("bidder ${type.name} failed: $errorCode"))
            }

            override fun onAdImpression() = callback.onAdShown()

            override fun onAdClicked() = callback.onAdClicked()
        })
        view.loadAd()
    }

    fun getCachedAd(type: OXAdType): Any? = cachedAds[type]

    fun isAdLoaded(type: OXAdType): Boolean = cachedAds.containsKey(type)
}
