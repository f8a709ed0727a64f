/*
 * Renders a resume-submission message. bindContent stores the binding attached to the content
 * stub, aligns its container to the sender's side and sizes it from the window width, and fills
 * the image and text for SUBMIT_RESUME messages. applyTheme styles the stored container with the
 * bubble background, applyPadding, a text colour by direction, and the image's night type. The
 * image's transitionName is built from the message in bindContent and read back by
 * getTransitionName.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.cm.core.utils.DensityUtils
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter.ClickType
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.SubmitResumeItemBinding
import app.res.ColorRes2
import app.res.DimenIds
import res.AppLayouts as LayoutRes2
import app.res.ViewIds
import theme.ThemeManager
import transition.ThemeAware

class SubmitResumeHolder(parent: ViewGroup, onClickCallback: ClickCallback<in View, in ClickType, in BaseChatMsgHolder, Unit>)
    : BaseChatMsgHolder(parent, onClickCallback), ThemeAware {

    override fun getLayoutResId(): Int {
        return LayoutRes2.layout_im_chat_page_msg_submit_resume
    }

    private var contentBinding: SubmitResumeItemBinding? = null

    override fun getImageView(): View? {
        return contentBinding?.resumeImage
    }

    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        // Applies to whatever container bindContent last stored, using the base holder's isSent.
        ChatMsgContentHelper.applyBubbleBackground(isSent, isClawChat(), contentBinding?.container)
        applyPadding()
        if (isSent) {
            ThemeManager.getInstance().setTextColor(contentBinding?.contentText, ColorRes2.bee_Black33_nodark)
        } else {
            ThemeManager.getInstance().setTextColor(contentBinding?.contentText, ColorRes2.bee_Black33)
        }
        contentBinding?.resumeImage?.nightType(1)?.invalidate()
    }

    override fun getTransitionName(): String? {
        return getImageView()?.transitionName
    }

    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        val stub = itemView.findViewById<View>(ViewIds.message_stub_content) ?: return
        val contentBinding = DataBindingUtil.getBinding<SubmitResumeItemBinding>(stub)
        this.contentBinding = contentBinding
        contentBinding?.container?.also {
            // Only FrameLayout params are changed. Under any other parent type, the container
            // keeps its layout.
            if (it.layoutParams is FrameLayout.LayoutParams) {
                val lp = it.layoutParams
                val flp = lp as FrameLayout.LayoutParams
                flp.gravity = if (isSent) Gravity.END else Gravity.START
                // The width is the window width minus the minimum side margin on both sides. For
                // example, with a 1080px window and a 40px margin, the width is 1000px.
                flp.width = ScreenUtils.getWindowWidthWithCache(itemContext) - Core.context().resources.getDimension(DimenIds.biz_im_chat_msg_min_side_margin).toInt() * 2

                it.layoutParams = flp
            }
        }
        // For other message types, the image, text and click listener are left as they were.
        if (InstantMessageType.isType(itemData.msgType, InstantMessageType.SUBMIT_RESUME)) {
            // The cast throws if the content bean is not a SubmitResume.
            val instantMessageContentBean = itemData.contentBean as InstantMessageContentBean.SubmitResume
            contentBinding?.resumeImage?.also {
                it.setImageInfo(instantMessageContentBean.image)
                it.transitionName = ThemeAware.buildTransitionName(itemData)
                // The holder itself is passed so the receiver can reach getImageView and
                // getTransitionName.
                it.setOnClickListener { v: View ->
                    onClickCallback.invoke(v, ClickType.SUBMIT_RESUME_IMG_CLICK, this@SubmitResumeHolder)
                }
            }
            contentBinding?.contentText?.also {
                // A null text shows as empty.
                it.text = instantMessageContentBean?.text ?: ""
            }
        }
    }

    private fun applyPadding() {
        contentBinding?.container?.also {
            // Claw chats get a uniform 12dp. Otherwise, vertical padding is 12dp, and the
            // has_arrow padding goes on the right for sent messages and on the left for received
            // ones.
            if (isClawChat()) {
                it.setPadding(DensityUtils.dp2px(12f).toInt(), DensityUtils.dp2px(12f).toInt(), DensityUtils.dp2px(12f).toInt(), DensityUtils.dp2px(12f).toInt())
            } else {
                if (isSent) {
                    it.setPadding(Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow), DensityUtils.dp2px(12f).toInt(), Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_has_arrow), DensityUtils.dp2px(12f).toInt())
                } else {
                    it.setPadding(Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_has_arrow), DensityUtils.dp2px(12f).toInt(), Core.context().resources.getDimensionPixelSize(DimenIds.biz_im_chat_msg_padding_no_arrow), DensityUtils.dp2px(12f).toInt())
                }
            }
        }
    }
}
