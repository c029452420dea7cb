/*
 * Shows one top-site entry as a title plus an icon, loading the icon from a URL through Glide or
 * falling back to a drawable resource when there is none. The child views are looked up once in
 * onFinishInflate. Until then, setTopSite and setTextColor change nothing.
 */
package com.android.launcher3.search.views

import android.app.Activity
import android.content.Context
import android.support.annotation.ColorInt
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.android.launcher3.search.models.TopSiteItem
import com.bumptech.glide.Glide
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.LauncherFeatureFlags
import com.ixvonix.lib.Logger

/**
 * Item view of a top site, showing its icon and its title.
 */
class TopSitesItemView : LinearLayout {

    companion object {
        private val LOG_TAG = TopSitesItemView::class.java.simpleName
    }

    private var mIcon: AppCompatImageView? = null
    private var mText: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.mIcon = this.findViewById(R.id.icon) as AppCompatImageView?
        this.mText = findViewById(R.id.text) as TextView?
    }

    fun setTopSite(topSite: TopSiteItem?) {
        Logger.log(LOG_TAG, "setTopSite: " + topSite)
        // A null item, or one with an empty title or url, returns here and leaves the previous
        // title and icon on screen.
        if (topSite == null || TextUtils.isEmpty(topSite.title) || TextUtils.isEmpty(topSite.url)) return

        mText?.text = topSite.title

        val iconUrl = topSite.iconUrl
        var placeHolder = com.obtetix.lib.cw.R.color.image_place_holder
        // Only a positive iconResId replaces the default color placeholder, so an iconResId of 0
        // keeps image_place_holder.
        if (topSite.iconResId > 0) placeHolder = topSite.iconResId
        Logger.log(LOG_TAG, "iconUrl: $iconUrl, placeHolder: $placeHolder")
        if (iconUrl == null || TextUtils.isEmpty(iconUrl)) {
            mIcon?.setImageResource(placeHolder)
        } else {
            // Skip loading into a finishing or destroyed activity
            var isClosing = false

            // With a context that is not an Activity, isClosing stays false and the icon always
            // loads.
            if (context is Activity) {
                val activity = context as Activity
                // isDestroyed is checked only when LauncherFeatureFlags.ATLEAST_JB_MR1 is true;
                // otherwise isFinishing alone decides.
                isClosing = (activity.isFinishing || (LauncherFeatureFlags.ATLEAST_JB_MR1 && activity.isDestroyed))
            }

            // The same resource is shown while loading and when the load fails.
            if (!isClosing) Glide.with(context)
                    .load(iconUrl)
                    .asBitmap()
                    .fitCenter()
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .into(mIcon)
        }
    }

    // -------------------------------------------------------------------------

    fun setTextColor(@ColorInt color: Int) {
        mText?.setTextColor(color)
    }
}
