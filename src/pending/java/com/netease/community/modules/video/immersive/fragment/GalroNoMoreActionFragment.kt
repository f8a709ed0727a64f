/*
 * Builds the more-actions panel for the immersive video page and forwards each choice to a
 * MoreActionListener. newInstance stores five display flags in arguments, onCreate copies them
 * into fields, and onViewCreated calls setupActions to bind the views from those fields. Every
 * action asks PagePanelHelper to dismiss the parent panel before it calls the listener. The speed
 * row is built at runtime from a string array, and the entry that matches the current speed is
 * highlighted. The host sets the listener with setListener; without one, taps still dismiss the
 * panel but notify no one.
 */
package com.netease.community.modules.video.immersive.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.databinding.MoreActionsBinding
import app.res.ArrayIds
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.sysinfo.SystemUtils2
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.ThemeTextView
import com.netease.newsreader.common.dialog.panel.PagePanelHelper

/**
 * 沉浸式视频页更多操作面板。
 *
 * 提供下载、倍速、清屏播放等操作入口。
 */
@StabilityInferred(parameters = 0)
class GalroNoMoreActionFragment : BaseVDBFragment<MoreActionsBinding>() {

    /**
     * Callbacks the host implements; each is called once per tap, after the panel dismiss is
     * requested.
     */
    interface MoreActionListener {
        fun onDownloadRequested()
        fun onSpeedSelected(speed: Float)
        fun onEnterClearScreen()
        fun onExitClearScreen()
        fun onShareRequested()
        fun onCollectRequested()
        fun onReportRequested()
        fun onFeedbackRequested()
        fun onCommentRequested()
    }

    override fun hasTopBar(): Boolean = false

    override fun getLayoutId3(): Int = LayoutRes2.fragment_immersive_video_more_action

    private var listener: MoreActionListener? = null

    private var isSelf: Boolean = false
    private var isClearScreen: Boolean = false
    /**
     * Size in kilobytes; zero or less leaves the download hint empty.
     */
    private var videoSizeKb: Int = 0
    private var allowDownload: Boolean = true
    /**
     * Playback rate the panel opened with, used to pick the highlighted speed entry.
     */
    private var currentSpeed: Float = 1f

    fun setListener(listener: MoreActionListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys keep the defaults: not self, not clear screen, size 0, download allowed,
        // speed 1.
        arguments?.let {
            isSelf = it.getBoolean(KEY_IS_SELF, false)
            isClearScreen = it.getBoolean(KEY_IS_CLEAR_SCREEN, false)
            videoSizeKb = it.getInt(KEY_VIDEO_SIZE_KB, 0)
            allowDownload = it.getBoolean(KEY_ALLOW_DOWNLOAD, true)
            currentSpeed = it.getFloat(KEY_CURRENT_SPEED, 1f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActions()
    }

    private fun setupActions() {
        // With no binding, no labels or click listeners are set.
        val binding = binding ?: return
        binding.cancelButton.setOnClickListener { with(PagePanelHelper) { dismissParentPanel() } }

        if (allowDownload) {
            // Converts kilobytes to megabytes with two decimals, e.g. 2048 gives 2.00MB and 1536
            // gives 1.50MB.
            val text = if (videoSizeKb > 0) {
                String.format("%.2fMB", videoSizeKb / 1024.0f)
            } else {
                ""
            }
            binding.downloadHint.text = text
        } else {
            // When download is blocked, the item is greyed out and the hint text is replaced. The
            // container still gets a listener, but it ignores taps.
            binding.downloadItem.setIcon(DrawableIds.biz_immersive_video_action_save_disable)
            binding.downloadItem.setIconTintColor(ColorRes2.bee_Black99)
            binding.downloadItem.setTitleColor(ColorRes2.bee_Black99)
            binding.downloadHint.setText("该作者设置不允许下载")
            binding.downloadHint.setThemeTextColorResId(ColorRes2.bee_Black99)
        }
        binding.downloadContainer.setOnClickListener {
            if (!allowDownload) return@setOnClickListener
            with(PagePanelHelper) { dismissParentPanel() }
            listener?.onDownloadRequested()
        }

        populateSpeedOptions(binding.speedContainer)

        // The clear-screen item shows the opposite of the current state, and its tap calls exit or
        // enter to match.
        if (isClearScreen) {
            binding.clearScreenItem.setIcon(DrawableIds.biz_immersive_video_action_exit_clear_screen)
            binding.clearScreenItem.setTitle("退出清屏")
        } else {
            binding.clearScreenItem.setIcon(DrawableIds.biz_immersive_video_action_clear_screen)
            binding.clearScreenItem.setTitle("清屏播放")
        }
        binding.clearScreenItem.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
            if (isClearScreen) listener?.onExitClearScreen() else listener?.onEnterClearScreen()
        }

        // Visibility is only ever set to visible here; when isSelf is true, the group keeps
        // whatever the layout gives it.
        if (!isSelf) {
            binding.nonSelfActions.visibility = View.VISIBLE
        }
        binding.shareItem.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
            listener?.onShareRequested()
        }
        binding.collectItem.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
            listener?.onCollectRequested()
        }
        binding.reportItem.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
            listener?.onReportRequested()
        }

        // Checks whether a specific app package is installed. If it is not, the feedback and
        // comment items are drawn at half alpha but stay clickable and still reach the listener.
        val isWechatInstalled = SystemUtils2.isPackageInstalled("com.tencent.mm")
        if (!isWechatInstalled) {
            binding.feedbackItem.setIconAlpha(.5f)
            binding.feedbackItem.setTitleAlpha(.5f)
            binding.commentItem.setIconAlpha(.5f)
            binding.commentItem.setTitleAlpha(.5f)
        }

        binding.feedbackItem.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
            listener?.onFeedbackRequested()
        }
        binding.commentItem.setOnClickListener {
            with(PagePanelHelper) { dismissParentPanel() }
            listener?.onCommentRequested()
        }
    }

    private fun populateSpeedOptions(container: LinearLayout?) {
        if (container == null) return
        val context = container.context ?: return
        val speedValues = context.resources.getStringArray(ArrayIds.immersive_video_speed_values)
        val highlightColor = ContextCompat.getColor(context, ColorRes2.bee_dark_Medium_Yellow)
        val normalColor = ContextCompat.getColor(context, ColorRes2.bee_Black66)

        // Clears the row first so that rebuilding it does not stack duplicate options.
        container.removeAllViews()

        speedValues.forEachIndexed { index, value ->
            val speedValue = value.toFloatOrNull() ?: return@forEachIndexed
            // Uses a tolerance of 0.01 instead of exact equality; for example, a current speed of
            // 0.999 and an entry of 1.0 differ by 0.001 and count as selected.
            val isSelected = kotlin.math.abs(currentSpeed - speedValue) < 0.01f
            val textView = ThemeTextView(context).apply {
                text = value
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER
                setTextColor(if (isSelected) highlightColor else normalColor)
                setOnClickListener {
                    // Tapping the already selected speed does nothing, not even dismissing the
                    // panel. isSelected is fixed when the row is built.
                    if (isSelected) return@setOnClickListener
                    // The label makes the fragment the receiver, because inside apply the text
                    // view would otherwise be the implicit receiver.
                    with(PagePanelHelper) { this@GalroNoMoreActionFragment.dismissParentPanel() }
                    listener?.onSpeedSelected(speedValue)
                }
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            container.addView(textView, params)
            // A zero-width Space with weight 1 goes between entries, so the leftover width is
            // split evenly among the gaps; with three entries, each of the two spacers takes half.
            if (index < speedValues.size - 1) {
                val space = android.widget.Space(context)
                val spaceParams = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
                container.addView(space, spaceParams)
            }
        }
    }

    companion object {
        private const val KEY_IS_SELF = "key_is_self"
        private const val KEY_IS_CLEAR_SCREEN = "key_is_clear_screen"
        private const val KEY_VIDEO_SIZE_KB = "key_video_size_kb"
        private const val KEY_ALLOW_DOWNLOAD = "key_allow_download"
        private const val KEY_CURRENT_SPEED = "key_current_speed"

        fun newInstance(
            isSelf: Boolean,
            isClearScreen: Boolean,
            videoSizeKB: Int,
            allowDownload: Boolean,
            currentSpeed: Float
        ): GalroNoMoreActionFragment {
            // The flags travel in arguments so they survive re-creation; the listener does not and
            // must be set separately.
            return GalroNoMoreActionFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_IS_SELF, isSelf)
                    putBoolean(KEY_IS_CLEAR_SCREEN, isClearScreen)
                    putInt(KEY_VIDEO_SIZE_KB, videoSizeKB)
                    putBoolean(KEY_ALLOW_DOWNLOAD, allowDownload)
                    putFloat(KEY_CURRENT_SPEED, currentSpeed)
                }
            }
        }
    }
}
