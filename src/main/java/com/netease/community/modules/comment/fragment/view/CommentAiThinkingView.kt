/*
 * Shows a placeholder row for a comment whose AI reply is still being written, pairing a looping
 * loading animation with comment text built around a fixed thinking string. bindData fills the
 * text, and bindData, window attach and visibility changes all try to start playback through one
 * visibility-guarded helper. Taps on mentioned users in the text go to the item's action listener
 * through AtUserCallback.
 */
package com.netease.community.modules.comment.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.netease.community.modules.comment.ai.AtUserListener
import com.netease.community.modules.comment.api.data.CommentItemBean
import com.netease.community.modules.publishnew.bean.AtUserInfo
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import comment.base.CommentItemActionListener
import comment.helper.PressableLinkMovement
import app.databinding.CommentAiThinkingBinding
import app.res.ResourceIds

class CommentAiThinkingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ThemeLinearLayout(context, attrs, defStyleAttr) {
    private val binding = CommentAiThinkingBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Both animation assets are registered once at construction, so later binds only start
        // playback and never reload them.
        binding.animView.setAnimations(
            "lottie/im/im_inputing_loading.json", "lottie/im/im_inputing_loading_night.json"
        )
    }

    private fun updateAnimation() {
        // isShown is true only while this view and all its ancestors are visible and attached, so
        // playback waits until the attach or visibility callback finds the row on screen; nothing
        // here ever pauses it.
        if (isShown) {
            binding.animView.playAnimation()
        }
    }

    fun bindData(
        itemData: CommentItemBean?, action: CommentItemActionListener?
    ) {
        // Without this movement method the mention spans in the text would not respond to taps; it
        // is reset on every bind.
        binding.aiThinkingText.movementMethod = PressableLinkMovement.getSharedInstance()
        binding.aiThinkingText.bindComment(itemData, context.getString(ResourceIds.biz_comment_ai_thinking), AtUserCallback(action))
        updateAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateAnimation()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        updateAnimation()
    }

    /**
     * A null listener is allowed, in which case mention taps do nothing.
     */
    class AtUserCallback(private val action: CommentItemActionListener?) : AtUserListener {

        override fun onAtUser(atUser: AtUserInfo) {
            action?.onAtUserClick(atUser)
        }
    }
}
