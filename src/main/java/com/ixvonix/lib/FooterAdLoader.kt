package com.ixvonix.lib

/**
 * Preloads the all-apps footer ad: the Facebook banner while remote config allows it, else (and
 * when that fails) the AdMob native ad. [AdManager2.getAllAppsFooterFb] reads what it loaded.
 */
object FooterAdLoader {

    fun loadAd() {
        if (RemoteConfigManager.getInstance().isAllAppsFbAdEnabled) {
            AdManager2.loadAllAppsFooterFb(object : AdManager2.AdCallback() {
                override fun onAdFailed(e: Throwable?) = loadNativeAd()
            }, true)
        } else {
            loadNativeAd()
        }
    }

    /** The native footer shares the all-apps banner's key, so it leaves that key's callback in place. */
    private fun loadNativeAd() = AdManager2.loadAllAppsFooter(null, true)
}
