/*
 * A prompt panel that asks the user to make this launcher the default. After inflation it wires
 * its OK and close controls to the registered listeners and fills the prompt text with the
 * launcher name in a highlight color. Each click notifies every listener in registration order.
 * Only then, when byFirstBoost is true, does it record a preference and send analytics.
 * initReleaseMsg must be called separately to show the freed-memory line, and setInsets adjusts
 * the bottom padding as the system insets change.
 */
package com.android.launcher3.launchscreen.setasdefault.view

import android.content.Context
import android.graphics.Rect
import android.support.constraint.ConstraintLayout
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.android.launcher3.LauncherApplication
import com.launcher.themes.livewallpaper.R
import com.ixvonix.lib.AnalyticsHelper
import com.ixvonix.lib.Insettable
import com.ixvonix.lib.MemorySize
import com.ixvonix.lib.MemoryUtil
import com.ixvonix.lib.LauncherFeatureFlags

class GuideSetupStepSystemCleanedView : ConstraintLayout, Insettable {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defaultStyleAttr: Int) : super(context, attr, defaultStyleAttr)

    lateinit var mTvPromptBg: TextView

    lateinit var mOkBtn: View

    lateinit var mCancelBtnHitArea: View

    /**
     * Read only inside the click handlers, so callers can set it any time before the user taps.
     */
    var byFirstBoost: Boolean = false

    val mBtnClickedListener = ArrayList<onButtonClickedListener>()

    /**
     * Appends rather than replaces, so adding the same listener twice makes it run twice per
     * click.
     */
    fun setOnButtonClickedListener(listener: onButtonClickedListener) {
        mBtnClickedListener.add(listener)
    }

    fun notifyOkButtonClickedListener() {
        for (l in mBtnClickedListener) {
            l.onOkBtnClicked(context)
        }
    }

    fun notifyCancelButtonClickedListener() {
        for (l in mBtnClickedListener) {
            l.onCancelBtnClicked(context)
        }
    }

    /**
     * The lateinit views are assigned here, so touching them before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvPromptBg = findViewById(R.id.prompt_bg)
        mOkBtn = findViewById(R.id.ok_btn)
        mCancelBtnHitArea = findViewById(R.id.close_btn_hit_area)
        mOkBtn.setOnClickListener {
            notifyOkButtonClickedListener()
            if (byFirstBoost) {
                // Through the safe-call chain, nothing is written when getPrefs returns null.
                LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance())?.edit()?.putString("sp_set_as_default_launcher_by", "first_boost_result_dialog")?.apply()
            }

            if (byFirstBoost) {
                AnalyticsHelper.trackEventAndFlush(context, "set_as_default_by_first_boost_customize_window", "btn_ok", "click", null)
            }

        }
        mCancelBtnHitArea.setOnClickListener {
            notifyCancelButtonClickedListener()
            if (byFirstBoost) {
                AnalyticsHelper.trackEventAndFlush(context, "set_as_default_by_first_boost_customize_window", "btn_cancel", "click", null)

            }
        }
        // The same name string is both the format argument and the text to highlight, so it
        // appears verbatim in promptMsg.
        val launcherName = resources.getString(com.obtetix.lib.cw.R.string.app_name)
        val promptMsg = resources.getString(R.string.set_kika_launcher_as_default, launcherName)
        mTvPromptBg.text = retrieveSetAsDefaultMessage(promptMsg, launcherName)
    }

    fun initReleaseMsg() {
        val releaseMsgTv = findViewById<TextView>(R.id.release_msg)
        releaseMsgTv.visibility = View.VISIBLE
        // The boosted memory is split into an amount and a unit, which fill the two format
        // arguments.
        val msg = MemorySize.from(MemoryUtil.getBoostedMemory())
        releaseMsgTv.text = resources.getString(R.string.set_as_default_release_msg, msg.amount, msg.unit)
    }

    // Colors the launcher name inside the prompt message
    private fun retrieveSetAsDefaultMessage(message: String, highlight: String): SpannableString {
        val builder = SpannableString(message)

        // Only the first occurrence of the name is colored.
        val startIndex = message.indexOf(highlight)
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.set_default_launcher_highlight)), startIndex, startIndex + highlight.length, 33)

        return builder
    }

    interface onButtonClickedListener {
        fun onOkBtnClicked(context: Context)

        fun onCancelBtnClicked(context: Context)
    }

    /**
     * Holds the last insets applied, so each call pads by the change rather than the full inset.
     */
    private val mInsets = Rect()

    override fun setInsets(insets: Rect) {
        // For example, a bottom inset going from 0 to 48 adds 48 px of padding, and a later 48 to
        // 0 removes it, so repeated calls don't accumulate.
        val botOffset = insets.bottom - mInsets.bottom
        mInsets.set(insets)

        // Requires the parent to give FrameLayout params; any other kind throws
        // ClassCastException.
        val lp = layoutParams as FrameLayout.LayoutParams
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + botOffset)
        // Only an explicit pixel height grows, since MATCH_PARENT and WRAP_CONTENT are sentinel
        // constants.
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT && lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height += botOffset
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch, so taps never reach the views behind the panel.
        super.onTouchEvent(event)
        return true
    }
}
