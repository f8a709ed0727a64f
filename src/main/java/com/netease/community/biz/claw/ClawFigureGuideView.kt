/*
 * Shows a full-screen overlay where the user picks a figure from a gallery, edits a nickname
 * capped at ten characters and confirms, reporting each action through nullable callback
 * properties the host sets. show() binds the list, moves the view into the activity content frame,
 * mirrors the parent activity's root layout in the capsule, starts a soft-keyboard watcher and
 * fades sections in on a staggered schedule. dismiss() tears these down and fades out, removing
 * the view only if the fade ends uncancelled. The isAttached and dismissing flags make repeated
 * show or dismiss calls no-ops until the opposite path resets them.
 */
package com.netease.community.biz.claw

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import app.databinding.ClawPageBinding
import app.ui.keyboard.SoftKeyboardWatcher
import app.lifecycle.ActivityTracker
import app.R
import app.theme.ThemeManager2
import app.callback2.FragmentIntentHelper
import app.util3.SystemUtils

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.utils.sys.SdkVersion

class ClawFigureGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * True from dismiss() until the next show(), so a second dismiss cannot start another exit
     * animation.
     */
    private var dismissing = false
    /**
     * DEFAULT_SPACING dp in pixels, truncated; at density 3 this is 45 px. It is the gap kept
     * between the confirm button and the keyboard top.
     */
    private val floatGap by lazy {
        (resources.displayMetrics.density * DEFAULT_SPACING).toInt()
    }

    private val binding: ClawPageBinding
    private val guideRoot: ClawHomeCapsuleView
    private val figureGallery: ClawFigureGalleryView
    private var keyboardHelper: SoftKeyboardWatcher? = null
    /**
     * Makes the overflow toast appear once per run of over-limit edits; a user edit that fits the
     * limit clears it.
     */
    private var nickMaxToastShown = false
    /**
     * True only while bindFigures or setNick call setText, so the length filter neither toasts nor
     * clears nickMaxToastShown for those updates.
     */
    private var isSettingNick = false
    /**
     * Read by updateConfirmButton to restyle the button without touching its enabled state.
     */
    private var confirmEnabled = false

    var onCloseClick: (() -> Unit)? = null
    var onConfirmClick: (() -> Unit)? = null
    var onChangeNickClick: (() -> Unit)? = null
    /**
     * Also fires for text set by bindFigures and setNick, because the watcher does not check
     * isSettingNick.
     */
    var onNickChanged: ((String) -> Unit)? = null
    var onFigureSelected: ((index: Int) -> Unit)? = null
    var onCustomFigureClick: (() -> Unit)? = null
    var onDismissed: (() -> Unit)? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.layout_claw_figure_guide, this, true
        )
        guideRoot = binding.capsuleView
        figureGallery = binding.figureGallery
        confirmEnabled = true
        // Stays hidden until show() makes it visible.
        visibility = GONE

        binding.submitButton.setTextColor(R.color.bee_Black33_nodark)

        // Only API 31 and above give the capsule a solid background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding.capsuleView.setBackgroundResource(R.color.bee_BG_FF)
        }

        setupFilters()
        setupListeners()
    }

    private fun setupFilters() {
        // Limits the nick to MAX_NICK_LENGTH chars, truncating the inserted text and toasting once
        binding.inputView.filters = arrayOf(
            android.text.InputFilter { source, start, end, dest, dstart, dend ->
                val keptLen = dest.length - (dend - dstart)
                val addLen = end - start
                if (keptLen + addLen > MAX_NICK_LENGTH) {
                    if (!isSettingNick && !nickMaxToastShown) {
                        nickMaxToastShown = true
                        ToastUtils.showToastFromRes(context, R.string.claw_figure_guide_nick_max_toast)
                    }
                    val allowed = MAX_NICK_LENGTH - keptLen
                    // An empty result rejects the insertion; coerceAtMost keeps the cut inside the
                    // source range.
                    if (allowed <= 0) "" else source.subSequence(start, (start + allowed).coerceAtMost(end))
                } else {
                    if (!isSettingNick) {
                        nickMaxToastShown = false
                    }
                    // Null accepts the source text unchanged.
                    null
                }
            }
        )
    }

    private fun setupListeners() {
        // Tapping empty panel space drops focus and the keyboard.
        binding.contentPanel.setOnClickListener {
            hideKeyboard()
        }

        binding.closeBtn.setOnClickListener {
            NTLog.d(TAG, "close clicked")
            onCloseClick?.invoke()
        }

        binding.backButton.setOnClickListener {
            onChangeNickClick?.invoke()
        }

        binding.submitButton.setOnClickListener {
            onConfirmClick?.invoke()
        }

        binding.bodyLayout.setOnClickListener {
            AppRouter.openUrl(context, "https://guide.example/page/claw_method.html?__sf=d")
        }

        binding.inputView.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onNickChanged?.invoke(s?.toString() ?: "")
            }
        })

        // Returns false so the EditText still handles the touch itself; this listener only logs.
        binding.inputView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                NTLog.d(TAG, "nickEdit touch UP, hasFocus=${binding.inputView.hasFocus()}, enabled=${binding.inputView.isEnabled}")
            }
            false
        }

        binding.inputView.setOnClickListener {
            NTLog.d(TAG, "nickEdit clicked, hasFocus=${binding.inputView.hasFocus()}")
            binding.inputView.requestFocus()
            // showSoftInput is posted so it runs after this click finishes, once focus has been
            // requested.
            binding.inputView.post {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.showSoftInput(binding.inputView, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun bindFigures(bean: ClawFigureListBean) {
        val figures = bean.clawFigures ?: emptyList()
        isSettingNick = true
        // First nick of the first figure, or an empty string when either list is missing or empty.
        val currentNick = figures.firstOrNull()?.nicks?.firstOrNull() ?: ""
        binding.inputView.setText(currentNick)
        isSettingNick = false
        figureGallery.setItems(figures, 0, 260L)
        // Replaced on each bind; the second argument is ignored.
        figureGallery.onItemSelected = { index, _ ->
            onFigureSelected?.invoke(index)
        }
        // The create page opens only when the profile has a non-empty claw user id, but
        // onCustomFigureClick fires either way.
        figureGallery.onAddFigureClick = {
            val userId = ProfileManager.getProfile().relationClawInfo?.userId?.emptyToNull()
            if (userId != null) {
                AppRouter.openUrl(context, "sample://page.example/page?id=rn-claw-figure&page=create&clawUserId=$userId")
            }
            onCustomFigureClick?.invoke()
        }
    }

    fun dismiss() {
        // Calls after the first return here until show() clears the flag.
        if (dismissing) return
        dismissing = true
        // Cleanup runs before the fade: stop loading, drop the mirror, forget the keyboard watcher
        // and undo any keyboard lift.
        binding.submitButton.hideLoading()
        guideRoot.removeMirrorListener()
        // Clearing this lets attachKeyboardListener build a new watcher on the next show, since it
        // returns early when one exists.
        keyboardHelper = null
        binding.contentPanel.translationY = 0f
        // The block runs only if the fade ends uncancelled; clearing isAttached there lets show()
        // run again.
        playExitAnimation {
            visibility = GONE
            isAttached = false
            (parent as? ViewGroup)?.removeView(this)
            onDismissed?.invoke()
        }
    }

    fun setNick(nick: String) {
        isSettingNick = true
        binding.inputView.setText(nick)
        isSettingNick = false
        // Places the caret after the new text.
        binding.inputView.setSelection(nick.length)
    }

    /**
     * Trimmed, so leading and trailing spaces typed by the user are not returned.
     */
    fun getNick(): String = binding.inputView.text?.toString()?.trim() ?: ""

    fun isNickGroupVisible(): Boolean = binding.nickGroup.visibility == VISIBLE

    /**
     * Updates the stored flag, the button's enabled state and its colors together.
     */
    fun setConfirmEnabled(enabled: Boolean) {
        confirmEnabled = enabled
        binding.submitButton.isEnabled = enabled
        if (enabled) {
            setConfirmTextColor(R.color.bee_Black33_nodark)
            binding.submitButton.setBackgroundResource(R.drawable.bg_claw_figure_confirm)
        } else {
            setConfirmTextColor(R.color.bee_WhiteFF)
            binding.submitButton.setBackgroundResource(R.drawable.bg_claw_figure_confirm_disabled)
        }
    }

    /**
     * Starts the submit button's loading state; stopConfirmLoading and dismiss end it.
     */
    fun resetConfirmLoading() {
        binding.submitButton.showLoading()
    }

    fun stopConfirmLoading() {
        binding.submitButton.hideLoading()
    }

    /**
     * Set by show, cleared when the exit fade ends or when the view leaves the window.
     */
    private var isAttached = false

    fun show(bean: ClawFigureListBean) {
        NTLog.d(TAG, "show enter isAdded=$isAttached parent=$parent")
        // A second show while the overlay is up is ignored.
        if (isAttached) return
        isAttached = true
        // Reopens the dismiss path that the previous dismiss closed.
        dismissing = false
        bindFigures(bean)
        attachToActivityRoot()
        setupRootMirror()
        // A clickable capsule with an empty listener consumes taps inside it, so they do not reach
        // views beneath.
        binding.capsuleView.apply {
            isClickable = true
            setOnClickListener { }
        }
        attachKeyboardListener()
        // The exit fade left this view at alpha 0, so it is reset before showing again.
        alpha = 1f
        visibility = VISIBLE
        NTLog.d(TAG, "show set visibility, this=$this parent=$parent")

        playEnterAnimations()
        // Each show starts with the enabled style, whatever confirmEnabled holds.
        setConfirmTextColor(R.color.bee_Black33_nodark)
        binding.submitButton.setBackgroundResource(R.drawable.bg_claw_figure_confirm)
    }

    private fun attachToActivityRoot() {
        // With a non-Activity context nothing moves and the view stays where it is.
        val activity = context as? android.app.Activity ?: return
        val contentView = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Already in the content frame: only reapply full-size params.
        if (parent === contentView) {
            layoutParams = lp
            requestLayout()
            return
        }
        (parent as? ViewGroup)?.removeView(this)
        contentView.addView(this, lp)

        isAttached = true

        NTLog.d(TAG, "attachToActivityRoot moved to android.R.id.content")
    }

    private fun setupRootMirror() {
        val activity = context as? android.app.Activity ?: return
        // Mirrors root_layout of the activity ActivityTracker resolves; skipped when either is
        // missing.
        val contentRoot = ActivityTracker.findParentActivity(activity)
            ?.findViewById<View>(R.id.root_layout) ?: return
        guideRoot.apply {
            setMirrorContent(contentRoot)
            setMirrorAnimatable(true)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reapplied on each attach so the navigation bar matches the current theme.
        applyNavBarColor()
        FragmentIntentHelper.setImmersiveWindow((context as android.app.Activity).window)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing here lets a later show proceed even if no dismiss ran.
        isAttached = false
    }

    private fun applyNavBarColor() {
        val activity = context as? android.app.Activity ?: return
        val window = activity.window ?: return
        val colorRes = if (ThemeManager2.getInstance().isDarkMode()) {
            R.color.bee_claw_figure_nav_bar_dark
        } else {
            R.color.bee_claw_figure_nav_bar
        }
        window.navigationBarColor = ContextCompat.getColor(context, colorRes)
    }

    private fun attachKeyboardListener() {
        // One watcher per show; dismiss clears it.
        if (keyboardHelper != null) return
        val activity = context as? android.app.Activity ?: return
        val callback = object : SoftKeyboardWatcher.KeyboardCallback {
            override fun onKeyboardShow(keyboardHeight: Int) {
                val lift = calculateKeyboardLift(keyboardHeight)
                NTLog.d(TAG, "kbShow kb=$keyboardHeight lift=$lift panelH=${binding.contentPanel.height} rootH=${binding.capsuleView.height} transY=${binding.contentPanel.translationY}")
                // Negative translation moves the panel up by lift pixels over 200 ms.
                binding.contentPanel.animate().translationY(-lift.toFloat()).setDuration(200).start()
            }

            override fun onKeyboardHide() {
                binding.contentPanel.animate().translationY(0f).setDuration(200).start()
            }
        }
        val helper = SoftKeyboardWatcher(activity)
            .setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // API 30 and above use the insets callback; older versions use the global layout callback.
        if (SdkVersion.isR()) {
            helper.setInsetsCallback(callback)
        } else {
            helper.setGlobalLayoutCallback(callback)
        }
        keyboardHelper = helper
    }

    // How far the panel must move up so the confirm button stays above the keyboard
    private fun calculateKeyboardLift(keyboardHeight: Int): Int {
        val panelTop = IntArray(2).also { binding.contentPanel.getLocationInWindow(it) }
        val btnLoc = IntArray(2).also { binding.submitButton.getLocationInWindow(it) }
        // Button bottom measured from the panel's top, independent of position on screen.
        val btnBottomInPanel = btnLoc[1] - panelTop[1] + binding.submitButton.height
        // getLocationInWindow includes the current translationY, so subtracting it gives the
        // unshifted bottom and the lift is an absolute target, not an increment. Panel top 1000,
        // button top 1500, height 100, no translation: bottom 1600.
        val currentBtnBottom = panelTop[1] - binding.contentPanel.translationY.toInt() + btnBottomInPanel
        val rootBottom = IntArray(2).also { guideRoot.getLocationInWindow(it) }
        val rootBottomWindow = rootBottom[1] + guideRoot.height
        // Continuing the example: a root at 0 with height 2400, keyboard 900 and gap 45 put the
        // limit at 1455, so lift is 145.
        val kbTop = rootBottomWindow - keyboardHeight - floatGap
        val lift = currentBtnBottom - kbTop
        // Never negative: when the button already clears the keyboard the panel returns to 0.
        return lift.coerceAtLeast(0)
    }

    private fun hideKeyboard() {
        // No-op when the input does not have focus.
        if (!binding.inputView.hasFocus()) return
        NTLog.d(TAG, "hide keyboard")
        SystemUtils.hideSoftKeyboard(context, binding.inputView)
        binding.inputView.clearFocus()
    }

    private fun setConfirmTextColor(colorRes: Int) {
        binding.submitButton.setTextColor(colorRes)
    }

    fun updateConfirmButton() {
        if (confirmEnabled) {
            setConfirmTextColor(R.color.bee_Black33_nodark)
            binding.submitButton.setBackgroundResource(R.drawable.bg_claw_figure_confirm)
        } else {
            setConfirmTextColor(R.color.bee_WhiteFF)
            binding.submitButton.setBackgroundResource(R.drawable.bg_claw_figure_confirm_disabled)
        }
    }

    private fun playEnterAnimations() {
        binding.capsuleView.alpha = 0f
        // Staggered schedule in ms: capsule 0 to 420, title and close 100 to 620, gallery 260 to
        // 1160, nick 760 to 1440, actions 820 to 1500.
        fadeIn(binding.capsuleView, start = 0, duration = 420, interpolator = DecelerateInterpolator())

        fadeIn(binding.titleGroup, start = 100, duration = 520, interpolator = DecelerateInterpolator())
        fadeIn(binding.closeBtn, start = 100, duration = 520, interpolator = DecelerateInterpolator())

        fadeIn(binding.figureGallery, start = 260, duration = 900, interpolator = DecelerateInterpolator())

        fadeIn(binding.nickGroup, start = 760, duration = 680, interpolator = ENTER_INTERPOLATOR)
        fadeIn(binding.actionGroup, start = 820, duration = 680, interpolator = ENTER_INTERPOLATOR)
    }

    private fun playExitAnimation(onEnd: () -> Unit) {
        val set = AnimatorSet()
        // The capsule and the whole overlay fade together over 650 ms.
        set.playTogether(
            ObjectAnimator.ofFloat(binding.capsuleView, ALPHA, 1f, 0f).setDuration(650),
            ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f).setDuration(650)
        )
        set.addListener(EndListener(onEnd))
        set.start()
    }

    private fun fadeIn(view: View, start: Long, duration: Long, interpolator: TimeInterpolator) {
        // Zeroed first so the view stays invisible during its start delay.
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setStartDelay(start)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .start()
    }


    companion object {
        private const val TAG = "ClawFigureGuideView"
        /**
         * Enforced by the input filter on inserted text.
         */
        private const val MAX_NICK_LENGTH = 10
        private val ENTER_INTERPOLATOR = PathInterpolator(0.4f, 0f, 0.2f, 1f)
        private const val DEFAULT_SPACING = 15f
    }

    private class EndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        /**
         * AnimatorSet calls onAnimationEnd even after a cancel, so this flag skips onEnd in that
         * case.
         */
        private var cancelled = false
        override fun onAnimationCancel(animation: Animator) { cancelled = true }
        override fun onAnimationEnd(animation: Animator) { if (!cancelled) onEnd() }
    }
}
