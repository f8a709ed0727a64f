/*
 * Shows a floating card for one chat message, with the sender's avatar and nick, a thumbnail and a
 * title, and hides it again by itself. showAndAutoDelayDismiss binds the message into currentMsg,
 * reports a show event, makes the card fully visible and starts a fade that hides it after five
 * seconds. Tapping the cover only hides the card. Tapping the container hides it, reports a click
 * with the same key, and opens the content's page. dismiss and each new show cancel the pending
 * fade held in animator.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import analytics.GalaxyReporter
import anim.AnimatorEndListener
import app.databinding.MediaCardBinding
import res.AppLayouts as LayoutRes2
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.AppRouter
import com.netease.newsreader.chat.session.group.chat.bean.ChatMsgInfoBean
import com.netease.newsreader.chat.util.setVisible

class InviteWatchCardView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    /**
     * Lazy, but the init block reads dataBinding, so the layout is always inflated while the view
     * is being constructed.
     */
    private val dataBindingLazy = lazy {
        inflateBinding(context, this)
    }
    val dataBinding: MediaCardBinding
        get() = dataBindingLazy.value
    /**
     * The latest fade, kept so a later show or dismiss can stop it before its end listener hides a
     * card that was just shown again.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Set only by bindData; while it is null an open tap just hides the card.
     */
    private var currentMsg: ChatMsgInfoBean? = null

    init {
        dataBinding.cover.setOnClickListener {
            hideOnClick()
        }
        dataBinding.container.setOnClickListener {
            onOpenClick(context)
        }
    }

    private fun hideOnClick() {
        setVisible(false)
    }

    private fun onOpenClick(context: Context) {
        setVisible(false)
        // Inside run the receiver is the message content, so skipType and this.skipId come from
        // it; when content is null nothing is reported or opened.
        currentMsg?.content?.run {
            // Missing fields become empty strings, so the key always has four parts, e.g. msgId
            // "m1", no group, skipId "s9", passport "p" gives "m1__s9_p".
            val msgId = currentMsg?.msgId?:""
            val groupId = currentMsg?.groupInfo?.groupId?:""
            val skipId = currentMsg?.content?.skipId?:""
            val passport = currentMsg?.sendUserInfo?.encPassport?:""
            GalaxyReporter.reportEntryClick("群聊浮层_历史内容卡片","${msgId}_${groupId}_${skipId}_$passport")
            AppRouter.openTabPage(
                context,
                skipType,
                this.skipId,
                null
            )
        }
    }


    private fun bindData(chatMsgInfoBean: ChatMsgInfoBean) {
        currentMsg = chatMsgInfoBean
        dataBinding.avatar.loadImage(chatMsgInfoBean.sendUserInfo?.head ?: "")
        dataBinding.titleText.text = chatMsgInfoBean.sendUserInfo?.nick ?: ""
        dataBinding.thumbnail.loadImage(chatMsgInfoBean.content?.imgSrc ?: "")
        // The play icon shows for exactly these two skip types.
        dataBinding.videoPlay.setVisible(chatMsgInfoBean.content?.skipType == "recVideo" || chatMsgInfoBean.content?.skipType == "recMusicPhotos")
        // recTitle wins; title is used only when recTitle is null or empty.
        dataBinding.countText.text = if (TextUtils.isEmpty(chatMsgInfoBean.content?.recTitle)) {
            chatMsgInfoBean.content?.title ?: ""
        } else {
            chatMsgInfoBean.content?.recTitle ?: ""
        }

    }

    private fun fadeOutAfter(delay: Long) {
        // With delay 5000, alpha runs from 1 to 0 between 5.0 s and 5.3 s after start, then the
        // view is hidden; alpha is left at 0.
        val anim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        anim.duration = 300
        anim.startDelay = delay
        anim.addListener(object : AnimatorEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                setVisible(false)

            }
        })
        anim.start()
        this.animator = anim
    }

    fun dismiss() {
        animator?.cancel()
        setVisible(false)
    }

    fun showAndAutoDelayDismiss(chatMsgInfoBean: ChatMsgInfoBean) {
        NTLog.i("InviteWatchCardView", "showAndAutoDelayDismiss ")
        // Cancelling a started animator also reports its end, which runs the hiding listener, so
        // this must come before setVisible(true).
        animator?.cancel()
        bindData(chatMsgInfoBean)
        val msgId = currentMsg?.msgId?:""
        val groupId = currentMsg?.groupInfo?.groupId?:""
        val skipId = currentMsg?.content?.skipId?:""
        val passport = currentMsg?.sendUserInfo?.encPassport?:""
        GalaxyReporter.reportEntryShowWithType("群聊浮层_历史内容卡片","${msgId}_${groupId}_${skipId}_$passport")
        setVisible(true)
        // Needed because a finished or cancelled fade can leave alpha below 1.
        alpha = 1f
        fadeOutAfter(5000)
    }

    private fun inflateBinding(context: Context, container: InviteWatchCardView): MediaCardBinding {
        return DataBindingUtil.inflate(
            LayoutInflater.from(context),
            LayoutRes2.layout_invite_watch_card,
            container,
            true
        )
    }


}
