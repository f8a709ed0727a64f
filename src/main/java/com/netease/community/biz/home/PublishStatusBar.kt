/*
 * Renders a status strip for one publish attempt. bindData switches the inflated layout between an
 * uploading look, a success card and two failure looks, depending on which PublishItem subtype it
 * receives. It also rewires the root, retry, close and share click listeners for that state.
 * showState restores visibility and alpha before binding. hide, fadeOut and the close button fade
 * the bar out over 200 ms and then hide it, with the single fadeAnimator being the one show
 * cancels.
 */
package com.netease.community.biz.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import analytics.GalaxyReporter
import androidx.databinding.DataBindingUtil
import android.animation.AnimatorListenerAdapter
import app.databinding.PublishStatusBarBinding
import app.databinding.IconTextBinding5
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.share.ui.AppInstallChecker
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.emptyToNull
import com.netease.newsreader.chat.util.setTextOrGone
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import glide.mediastore.ImageSession

/**
 * 发帖状态栏
 */
class PublishStatusBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ThemeLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot set, so the layout becomes this bar's child at construction and
     * every view used below comes from this binding.
     */
    val dataBinding: PublishStatusBarBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.layout_publish_status_bar, this, true
    )

    /**
     * Run by the close button before the fade starts; it survives bindData and showState calls
     * until reset clears it or it is reassigned.
     */
    var onCloseClick: (() -> Unit)? = null

    /**
     * The most recently started fade, kept so show can cancel it; null after show.
     */
    private var fadeAnimator: Animator? = null

    init {
        // The handler does nothing, but having a listener makes the bar clickable, so taps on its
        // empty areas are consumed rather than passing to views underneath.
        setOnClickListener { consumeSelfClick(it) }
    }

    fun bindData(data: PublishItem) {
        NTLog.i(PublishStatusBarTag.tag, "bindData:$data")
        // When image is null nothing is loaded, so the picture from an earlier bind stays in
        // place.
        data.image?.run { dataBinding.img.loadImageFromUri(ImageSession(context), this) }
        when (data) {
            is PublishItem.UploadingState -> {
                dataBinding.imgShader.setVisible(true)
                dataBinding.progressBar.setVisible(true)
                // Scales the fraction to a percent capped at 99 so the uploading state never reads
                // 100%; e.g. 0.427 gives 42, 1.0 gives 100 clamped to 99, and -0.1 gives 0.
                val progress = (data.progress * 100).toInt().coerceIn(0, 99)
                dataBinding.progress.setTextOrGone("${progress}%")
                dataBinding.progressBar.progress = progress
                dataBinding.title.text = "正在发布中..."
                // Clears any success icon left on the title by an earlier state, since the same
                // views are rebound in place.
                dataBinding.title.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null
                )
                dataBinding.desc.setVisible(false)
                dataBinding.retry.setVisible(false)
                dataBinding.close.setVisible(false)
                dataBinding.shareContainer.setVisible(false)
                dataBinding.rootLayout.setOnClickListener {
                    consumeUploadingClick(it)
                }
            }
            is PublishItem.PublishCard -> {
                dataBinding.imgShader.setVisible(false)
                dataBinding.progress.setVisible(false)
                dataBinding.progressBar.setVisible(false)
                // Scheduled posts get a fixed note and never show the share row, whatever
                // onShareClick holds.
                if (data.type == PublishType.SCHEDULED) {
                    dataBinding.title.text = "定时笔记发布成功"
                    dataBinding.title.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, resources.getDrawable(
                            DrawableIds.ic_publish_status_success
                    ), null
                    )
                    dataBinding.desc.text = "将在设定时间正式发布，可在个人主页查看"
                    dataBinding.desc.setVisible(true)
                    dataBinding.shareContainer.setVisible(false)
                } else {
                    dataBinding.title.text = "发布成功"
                    // Whether a share callback exists picks both the title icon and whether the
                    // description and share row appear.
                    val drawable = if (data.onShareClick != null) {
                        DrawableIds.ic_publish_status_success
                    } else {
                        DrawableIds.ic_group_album_publish_status_success
                    }.let { resources.getDrawable(it) }
                    dataBinding.title.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, drawable, null
                    )
                    if (data.onShareClick != null) {
                        dataBinding.desc.text = "分享给好友，获得更多流量助推"
                        dataBinding.desc.setVisible(true)
                        dataBinding.shareContainer.setVisible(true)
                    } else {
                        dataBinding.desc.setVisible(false)
                        dataBinding.shareContainer.setVisible(false)
                    }
                }
                dataBinding.retry.setVisible(false)
                dataBinding.close.setVisible(false)
                // Share items are bound even when the row is hidden; with a null callback their
                // taps do nothing.
                setShareViewState(data.onShareClick)
                // Attached only in this branch, which is what lets onSharedCallbackClick cast to
                // PublishCard.
                dataBinding.rootLayout.setOnClickListener { view ->
                    onSharedCallbackClick(data, view)
                }
            }
            is PublishItem.SecondFailedState -> {
                dataBinding.imgShader.setVisible(true)
                dataBinding.progress.setVisible(false)
                dataBinding.progressBar.setVisible(false)
                // Uses the server message unless it is null or emptyToNull yields null, then falls
                // back to the generic failure text.
                dataBinding.title.text =
                    data.errMsg?.run { emptyToNull() } ?: "出了点错误，发布失败"
                dataBinding.title.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null
                )
                dataBinding.desc.setTextOrGone("已保存为草稿，请稍后再试")
                // Retry is hidden for these two error codes and shown for any other code,
                // including a null one.
                dataBinding.retry.setVisible(
                        data.errCode != "1000104" && data.errCode != "1880003")
                dataBinding.close.setVisible(true)
                dataBinding.shareContainer.setVisible(false)
                // Only failure states set this listener; elsewhere the button is hidden but keeps
                // the listener from the last failure bind.
                dataBinding.retry.setOnClickListener { onFailedRetryClick(data,it) }
                dataBinding.rootLayout.setOnClickListener {
                    consumeFailedClick(it)
                }
            }
            is PublishItem.FirstFailedState -> {
                dataBinding.imgShader.setVisible(true)
                dataBinding.progress.setVisible(false)
                dataBinding.progressBar.setVisible(false)
                dataBinding.title.text =
                    data.errMsg?.run { emptyToNull() } ?: "出了点错误，发布失败"
                dataBinding.title.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null
                )
                // Unlike the second failure, the first failure shows no saved-as-draft note.
                dataBinding.desc.setVisible(false)
                dataBinding.retry.setVisible(
                        data.errCode != "1000104" && data.errCode != "1880003")
                dataBinding.close.setVisible(true)
                dataBinding.shareContainer.setVisible(false)
                dataBinding.retry.setOnClickListener { onErrorRetryClick(data,it) }
                dataBinding.rootLayout.setOnClickListener {
                    consumeErrorClick(it)
                }
            }
        }
        // Set after the when so every state gets the same close handler, though only the failure
        // states make the close button visible.
        dataBinding.close.setOnClickListener { v ->
            onCloseButtonClick(v)
        }
    }

    /**
     * Binds the three share slots to the fixed keys weixin, qq and share_chat, all with one
     * callback.
     */
    private fun setShareViewState(shareClick: ((String) -> Unit)?) {
        dataBinding.thirdShareItem.bindShareItem(
            "weixin", "微信", DrawableIds.ic_publish_share_weixin, shareClick
        )
        dataBinding.secondShareItem.bindShareItem(
            "qq", "QQ", DrawableIds.ic_publish_share_qq, shareClick
        )
        dataBinding.firstShareItem.bindShareItem(
            "share_chat", "聊天", DrawableIds.ic_publish_share_chat, shareClick
        )
    }


    private fun IconTextBinding5.bindShareItem(
            shareType: String, shareName: String,
            iconResId: Int, shareClick: ((String) -> Unit)?
    ) {
        // An item is dimmed to half opacity when AppInstallChecker reports its app missing, but it
        // stays clickable either way.
        container.alpha =
            if (AppInstallChecker.isAppInstalled(shareType)) {
                1f
            } else {
                0.5f
            }
        textView.text = shareName
        iconView.setImageResource(iconResId)
        container.setOnClickListener { invokeShareClick(shareClick, shareType, it) }
    }

    fun fadeOut() {
        // Always animates alpha from 1 to 0, whatever the current alpha, then hides the view when
        // the animation ends.
        fadeAnimator = ObjectAnimator
            .ofFloat(this, "alpha", 1f, 0f)
            .setDuration(200)
            .apply {
                addListener(object : AnimatorListenerAdapter() {
                    // Android also calls onAnimationEnd when an animator is cancelled, so a
                    // cancelled fade still runs this hide.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        setVisible(false)
                    }
                })
            }
            .apply { start() }
    }

    fun show() {
        // Cancelling fires the end listener, which hides the bar; setting it visible and opaque
        // afterwards keeps a show during a fade from ending hidden.
        fadeAnimator?.cancel()
        fadeAnimator = null
        setVisible(true)
        alpha = 1f
    }

    /** Shows the bar with the given state. */
    fun showState(data: PublishItem) {
        show()
        bindData(data)
    }

    /** Drops the close callback of the previous state. */
    fun reset() {
        onCloseClick = null
    }

    fun hide() {
        fadeOut()
    }

    private fun onCloseButtonClick(view: View) {
        // The fade runs even when onCloseClick is null.
        GalaxyReporter.reportEntrance("发布提示_关闭")
        onCloseClick?.invoke()
        fadeOut()
    }

    private fun consumeSelfClick(view: View) {
        // Swallows the click.
    }

    private fun consumeUploadingClick(view: View) {
        // Swallows the click.
    }

    /**
     * Reached only from the PublishCard branch's root listener; a null onItemClick makes the tap
     * do nothing.
     */
    private fun onSharedCallbackClick(data: PublishItem, view: View) {
        (data as PublishItem.PublishCard).onItemClick?.invoke()
    }

    private fun invokeShareClick(
            shareClick: ((String) -> Unit)?,
            shareType: String, view: View
    ) {
        shareClick?.invoke(shareType)
    }

    /**
     * Reached only from the SecondFailedState branch, where onRetryClick is non-null and always
     * runs.
     */
    private fun onFailedRetryClick(data: PublishItem, view: View) {
        (data as PublishItem.SecondFailedState).onRetryClick.invoke()
    }

    private fun consumeFailedClick(view: View) {
        // Swallows the click.
    }


    /**
     * Reached only from the FirstFailedState branch, mirroring onFailedRetryClick.
     */
    private fun onErrorRetryClick(data: PublishItem, view: View) {
        (data as PublishItem.FirstFailedState).onRetryClick.invoke()
    }


    private fun consumeErrorClick(view: View) {
        // Swallows the click.
    }
}
