/*
 * Shows a grid of recommended themes, an optional ad slot and a header. Tapping the header slides
 * the panel between a collapsed position and full screen height by animating translationY. Themes
 * come from RecommendRepository through updateData into setData, which passes the list to the
 * adapter and picks which items get GIF previews preloaded. The fields expanded and bgOffset are
 * shared state: setRecommendPanelExpansion moves the panel and the blur background offset
 * together, and onDraw draws the blur shifted by bgOffset. A bouncing "more" arrow runs while the
 * panel is collapsed and is cancelled on expand, detach or reset.
 */
package com.android.launcher3.folder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.android.launcher3.Launcher
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAdView
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.AdTag
import com.ixvonix.lib.AnalyticsHelper
import com.ixvonix.lib.GifPreviewCache
import com.ixvonix.lib.LayoutUtils
import com.ixvonix.lib.RecommendRepository
import com.ixvonix.lib.RecommendDecorations
import com.ixvonix.lib.RecommendListAdapter
import com.ixvonix.lib.RemoteConfigManager
import com.obtetix.lib.kika.model.Recommend

import java.util.ArrayList

class FolderRecommendPanel : ConstraintLayout {

    /**
     * The panel must be created with a Launcher context, or this cast throws. Its device profile
     * supplies the full screen height used for measuring and for the expanded position.
     */
    val mLauncher = context as Launcher

    private val folderAdContainer: FrameLayout

    var mRecommendList: ArrayList<Recommend> = ArrayList()
    private val recommendRecyclerView: RecyclerView

    private val layoutManager: LinearLayoutManager
    private val adapter: RecommendListAdapter
    private val recommendHeader: View
    private val sponsorMoreView: ImageView
    private val sponsorCloseView: ImageView
    private var imgMoveAnimator: ObjectAnimator? = null
    /**
     * True while the panel is raised to full height. Only setRecommendPanelExpansion changes it,
     * and only after it has repositioned the panel.
     */
    private var expanded = false

    private var clickListener: RecommendItemClickListener? = null

    private var blurBg: Drawable? = null // 默认没有模糊背景
    /**
     * Vertical shift in pixels applied to the blur drawable in onDraw. It moves opposite to
     * translationY, so the blur keeps its place on screen.
     */
    private var bgOffset = 0F
    /**
     * Maximum number of items whose GIF previews are preloaded. It is zero when remote config
     * turns the GIFs off, and then updatePreloadItems does nothing.
     */
    private val previewGifCount: Int
    /**
     * Tracks window attachment, so removeFolderAdView repositions the panel only while it is
     * attached.
     */
    private var attached = false

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attr: AttributeSet?
    ) : super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defaultStyle: Int) :
            super(context, attr, defaultStyle)
    
    fun setRecommendItemClickListener(listener: RecommendItemClickListener?) {
        clickListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        stopAnimation()
    }

    /**
     * Cancels the arrow loop and empties the list, which also clears the preload set through
     * setData.
     */
    fun reset() {
        stopAnimation()
        setData(ArrayList())
    }

    private fun setData(recommendList: ArrayList<Recommend>) {
        // The list is stored as given, and updatePreloadItems reads from this field right after.
        this.mRecommendList = recommendList
        adapter.refreshList(recommendList)

        updatePreloadItems()
    }

    private fun startAnimation() {
        // The animator is built once and reused, so repeated calls restart the same loop instead
        // of stacking new animators.
        if (imgMoveAnimator == null) {
            // With a single target value, the arrow moves from its current translation up by
            // IMG_MOVE_DISTANCE pixels, jumps back and repeats until cancelled.
            imgMoveAnimator = ObjectAnimator.ofFloat(sponsorMoreView,
                View.TRANSLATION_Y, -IMG_MOVE_DISTANCE).apply {
                duration = IMG_MOVE_DURATION
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {
                        // A cancel would leave the arrow mid-move, so it is put back at rest and
                        // the next start begins from its home position.
                        sponsorMoreView.translationY = 0F
                    }

                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        }
        imgMoveAnimator?.start()
    }

    private fun stopAnimation() {
        imgMoveAnimator?.run {
            if (isRunning) {
                cancel()
            }
        }
    }

    /**
     * Starts the arrow loop and requests at most folder_recommend_max_item_count themes. On
     * failure it only logs, and the current list stays shown.
     */
    fun updateData() {
        startAnimation()
        val size = context.resources.getInteger(R.integer.folder_recommend_max_item_count)
        RecommendRepository.INSTANCE.fetchThemes(size, object : RecommendRepository.Callback<ArrayList<Recommend>> {
            override fun onFail(error: Throwable) {
                Log.w(LOG_TAG, "onFail", error)
            }

            override fun onSuccess(recommendList: ArrayList<Recommend>) {
                setData(recommendList)
            }

        })
    }

    /**
     * The height is forced to the device's full pixel height whatever the parent offers. The
     * expanded translation of -heightPx therefore raises the panel by exactly its own height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(mLauncher.deviceProfile.heightPx, MeasureSpec.EXACTLY)
        )
    }

    fun setFolderAdView(adView: View) {
        // Native ad views get the fixed banner height, while other ad types keep the container's
        // existing height. The current expansion is reapplied because the collapsed position
        // depends on the ad now in the container.
        folderAdContainer?.run {
            if (adView is NativeContentAdView || adView is NativeAppInstallAdView) {
                val lp = layoutParams.apply {
                    height = context.resources.getDimensionPixelSize(R.dimen.folder_banner_ad_height)
                }
                layoutParams = lp
            }
            removeAllViews()
            addView(adView)
            visibility = View.VISIBLE

            setRecommendPanelExpansion(expanded, true)
        }
    }

    fun removeFolderAdView() {
        folderAdContainer?.run {
            removeAllViews()
            visibility = View.GONE
            // While detached, the ad is removed but the translation is left as it was.
            if(attached){
                setRecommendPanelExpansion(expanded, false)
            }
        }
    }

    //点击顶部推荐栏，展开隐藏推荐区域
    private fun toggleExpansion() {
        // The event is sent after the state changes, so "show" is logged when the panel has just
        // expanded.
        setRecommendPanelExpansion(!expanded, true)
        AnalyticsHelper.trackEventAndFlush(
            context,
            "folder_recommend_view",
            "recommend_panel",
            if (expanded) "show" else "dismiss",
            null
        )
    }

    //恢复折叠
    fun resetExpansion() {
        if (expanded) {
            setRecommendPanelExpansion(false, true)
        }
    }

    /**
     * Showing always starts collapsed, whatever the earlier state.
     */
    fun showRecommendPanel(animate: Boolean) {
        visibility = View.VISIBLE
        setRecommendPanelExpansion(false, animate)
    }

    fun hideRecommendPanel(animate: Boolean) {
        // The animated path slides the panel back to translation 0 over EXPAND_ANIM_DURATION, and
        // the instant path sets GONE.
        if (animate) {
            val holder = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y,
                translationY, 0F
            )
            ObjectAnimator.ofPropertyValuesHolder(
                this,
                holder
            ).apply {
                duration = EXPAND_ANIM_DURATION
                start()
            }
        } else {
            visibility = View.GONE
        }
    }

    //设置推荐区域的展开/折叠位置
    private fun setRecommendPanelExpansion(expand: Boolean, animate: Boolean) {
        val headerHeight =
            resources.getDimensionPixelSize(R.dimen.folder_recommend_panel_header_height)
        // With a PublisherAdView 150 px tall, a 20 px margin and a 100 px header, the collapsed
        // position is -270. Other ad views use the negative footer height, and with no ad it is
        // the negative header height.
        val collapsePosition = if(folderAdContainer.childCount > 0) {
            //如果设置了广告，则隐藏距离是根据广告高度计算的。
            val adView = folderAdContainer.getChildAt(0)
            if(adView is PublisherAdView) {
                -adView.adSize.getHeightInPixels(context) -
                        resources.getDimensionPixelSize(R.dimen.folder_recommend_ad_margin_bottom) -
                        headerHeight
            } else {
                -resources.getDimensionPixelSize(R.dimen.folder_footer_height)
            }
        } else {
            //未设置广告时，隐藏距离为头部高度
            -headerHeight
        }
        val expandPosition = -mLauncher.deviceProfile.heightPx
        val currentPosition = translationY

        val newPosition = if (expand) expandPosition else collapsePosition

        // When the panel is already at the target, everything below is skipped, including the icon
        // swap and the update of expanded.
        if (currentPosition == newPosition.toFloat()) {
            return
        }

        // 背景在展开和折叠状态下的偏移量
        val mBgDefaultOffset = -LayoutUtils.getRecommendPanelTop(mLauncher).toFloat()
        val mBgCollapsedOffset = expandPosition - collapsePosition + mBgDefaultOffset
        val newOffset = if (expand) mBgDefaultOffset else mBgCollapsedOffset

        if (animate) {
            // Animation
            val holder = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y,
                currentPosition,
                newPosition.toFloat()
            )
            // Both animators share the duration and the default interpolator, and their changes
            // are equal and opposite. When they start from matching end states, translationY plus
            // bgOffset stays constant throughout.
            val set = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofPropertyValuesHolder(
                        this@FolderRecommendPanel,
                        holder
                    ).apply {
                        duration = EXPAND_ANIM_DURATION
                    },
                    ValueAnimator.ofFloat(bgOffset, newOffset).apply {
                        duration = EXPAND_ANIM_DURATION
                        addUpdateListener {
                            bgOffset = it.animatedValue as Float
                            // 背景位置变化后，需要重绘模糊背景
                            invalidate()
                        }
                    }
                )
            }
            set.start()
        } else {
            // 不使用动画，直接设置位置和背景偏移
            translationY = newPosition.toFloat()
            bgOffset = newOffset
        }

        // The arrow is cancelled on every change. Collapsing restarts it from rest, and expanding
        // leaves it stopped while the arrow view is hidden.
        stopAnimation()
        if (expand) {
            sponsorMoreView.visibility = View.GONE
            sponsorCloseView.visibility = View.VISIBLE
            adapter.setExpansion(true) // 设置列表折叠状态
            
            updatePreloadItems()
        } else {
            startAnimation()
            sponsorMoreView.visibility = View.VISIBLE
            sponsorCloseView.visibility = View.GONE
            adapter.setExpansion(false) // 设置列表折叠状态
            
            updatePreloadItems()
        }
        expanded = expand
    }
    
    /** 选出需要预加载GIF预览的item */
    private fun updatePreloadItems() {
        if(previewGifCount <= 0) return
        if(layoutManager == null || adapter == null || mRecommendList == null) return
        // Takes items in list order that have a preview GIF and that the cache says to preload,
        // stopping at previewGifCount. For example, with a count of 2 and only items 1, 3 and 4
        // qualifying, items 1 and 3 are chosen.
        val preloadList = hashSetOf<Recommend>()
        for (recommend in mRecommendList) {
            if(recommend!=null && !TextUtils.isEmpty(recommend.imgPreviewGif) && GifPreviewCache.shouldPreload(recommend.key)) preloadList.add(recommend)
            if(preloadList.size >= previewGifCount) break
        }
        
        adapter.setPreloadItems(preloadList) // 预加载GIF预览
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun setBlurBg(blurBg: Drawable?) {
        this.blurBg = blurBg
        invalidate()
    }

    /**
     * The blur is drawn first, under the view's own content and children, and save/restore keeps
     * the bgOffset shift from affecting super.onDraw.
     */
    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            save()
            translate(0F, bgOffset)
            blurBg?.draw(this)
            restore()
        }
        super.onDraw(canvas)
    }

    companion object {
        val LOG_TAG: String = "FolderRecommendPanel"
        const val TAG_MEDIUM = "folder_recommend"
        /**
         * Shared by the expansion slide, the background shift and the hide animation.
         */
        const val EXPAND_ANIM_DURATION = 200L

        /**
         * Pixels the arrow rises per cycle; the next constant is milliseconds per cycle.
         */
        const val IMG_MOVE_DISTANCE = 20F
        const val IMG_MOVE_DURATION = 800L
    }

    interface RecommendItemClickListener {
        fun onRecommendItemClicked(intent: Intent)
    }

    /**
     * Inflates the layout into this view and wires the header, list and adapter. The remote-config
     * flag is read only here, so later config changes do not affect previewGifCount.
     */
    init{
        // A layout draws nothing of its own unless told to; the blur background is drawn in onDraw.
        setWillNotDraw(false)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_folder_recommend_panel, this, true)

        folderAdContainer = view.findViewById(R.id.folder_ad_container)
        recommendHeader = view.findViewById(R.id.cl_recommend_header)
        // The header click is the only place in this class that calls toggleExpansion.
        recommendHeader.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                toggleExpansion()
            }
        })

        sponsorMoreView = view.findViewById(R.id.iv_sponsor_more)
        sponsorCloseView = view.findViewById(R.id.iv_sponsor_close)
        recommendRecyclerView = view.findViewById(R.id.rv_recommend)

        val columnCount = resources.getInteger(R.integer.folder_recommend_column_count)
        layoutManager = GridLayoutManager(context, columnCount)
        recommendRecyclerView.layoutManager = layoutManager

        val width = resources.getDimensionPixelSize(R.dimen.folder_recommend_item_width)
        val height = resources.getDimensionPixelSize(R.dimen.folder_recommend_item_height)

        adapter = RecommendListAdapter.Builder()
            .setItemSize(width, height)
            .setExpanded(false)
            .setAdTagPosition(AdTag.AdTagPosition.BOTTOM_RIGHT)
            .build()
            .apply {
                // Item clicks go to clickListener, and they are dropped while no listener has been
                // set.
                setOnItemClickListener(object : RecommendListAdapter.OnItemClickListener {
                    override fun onItemClick(intent: Intent) {
                        clickListener?.onRecommendItemClicked(intent)
                    }
                })
            }
        
        recommendRecyclerView.adapter = adapter
        recommendRecyclerView.addItemDecoration(
            RecommendDecorations.RecommendItemDecoration.Builder()
                .setItemWidth(resources.getDimensionPixelSize(R.dimen.folder_recommend_item_width))
                .setColumnCount(columnCount)
                .setEdgeSpacing(0)
                .setVerticalGap(resources.getDimension(R.dimen.folder_recommend_item_gap_vertical))
                .build()
        )
        previewGifCount = if(RemoteConfigManager.getInstance().isShowFolderRecommendThemeGif()) {
            resources.getInteger(R.integer.recommend_preload_size)
        } else 0
    }
}
