/*
 * A small pill view that shows one of three things: an emoji reaction with its count, the essence
 * tag, or the group-file tag. It records which one in emojiData. Callers pick the mode with
 * bindReact, showEssence or showGroupFile, and can then run playScaleAnimation on the icon.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import anim.AnimatorEndListener
import app.databinding.GroupChatReactEmojiBinding
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import app.theme.ThemeRefreshable

class GroupChatReactEmojiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), ThemeRefreshable {

    private var binding: GroupChatReactEmojiBinding? = null
    /**
     * Records what the view currently shows, either an emoji reaction or the essence tag (null for
     * the group-file tag), and is read back through getEmojiData.
     */
    internal var emojiData: ReactTag? = null
    private var animator: Animator? = null

    init {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), LayoutRes2.layout_im_group_chat_react_emoji, this, true
        )
        applyThemeBackgroundRes(DrawableIds.bg_react_emoji_selector)
    }

    private fun createEmojiBitmap(emojiName: String): Bitmap? {
        // The emoji map is keyed by the name wrapped in square brackets, so "smile" is looked up
        // as "[smile]".
        return EmojiUtils.getEmojiBitmap(EmojiManager.getInstance().emojiMap["[$emojiName]"])
    }

    fun getEmojiData(): ReactTag? {
        return emojiData
    }

    fun bindReact(emojiName: String, reactCount: Int, isSelected: Boolean) {
        emojiData = ReactTag.EmojiTag(emojiName, isSelected)
        val emojiBitmap = createEmojiBitmap(emojiName)
        // A null bitmap leaves the image from an earlier binding in place.
        if (emojiBitmap != null) {
            binding?.image?.setImageBitmap(emojiBitmap)
        }

        // Counts above 999 are capped in the label: 1000 shows as "999+", and 999 shows as "999".
        binding?.title?.text = if (reactCount > 999) "999+" else "$reactCount"

        // Selection drives the selector background. showEssence and showGroupFile do not touch it,
        // so a reused view keeps its last selected state.
        setSelected(isSelected)
        refreshTheme()
    }

    fun showEssence() {
        binding?.image?.setImageResource(DrawableIds.icon_chat_cream)
        binding?.title?.text = "精华"
        emojiData = ReactTag.EssenceTag
    }

    fun showGroupFile() {
        binding?.image?.setImageResource(DrawableIds.icon_chat_group_file)
        binding?.title?.text = "群文件"
        emojiData = null
    }

    fun playScaleAnimation(onAnimationEnd: () -> Unit) {
        // With no image view there is no animation, and the callback never runs.
        binding?.image?.let {
            // Android calls onAnimationEnd after a cancel, so the previous callback still fires
            // before the new animation starts from 0.8.
            animator?.cancel()
            // The icon shrinks to 80%, overshoots to 120% and settles at normal size, using the
            // default duration.
            animator = ObjectAnimator.ofPropertyValuesHolder(
                it,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.2f, 1.0f),
            ).apply {
                addListener(AnimationEndListener(onAnimationEnd))
                start()
            }
        }
    }

    /**
     * Adapts the lambda to the end-only listener base class.
     */
    private class AnimationEndListener(
        private val callback: () -> Unit
    ) : AnimatorEndListener() {
        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
            callback()
        }

    }

    override fun refreshTheme() {

    }
}
