/*
 * A small themed pill that shows one reaction emoji's image beside its name and reports taps to
 * the given listener. It starts hidden and is shown by showEmoji only for a non-empty name;
 * refreshTheme does nothing.
 */
package com.netease.newsreader.chat.session.group.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.databinding.ThemeImageTextBinding
import app.emoji.EmojiManager
import app.emoji.EmojiUtils
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2
import app.res.applyThemeBackgroundRes
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.chat.util.setVisible
import app.theme.ThemeRefreshable

class PrivateChatReactEmojiView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs), ThemeRefreshable {
    var emoji: Emoji? = null
        private set

    private val binding: ThemeImageTextBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        LayoutRes2.layout_im_private_chat_react_emoji,
        this,
        true
    )

    init {
        applyThemeBackgroundRes(DrawableIds.bg_private_chat_react_emoji)
        setVisible(false)
        gravity = Gravity.CENTER
    }

    fun showEmoji(emojiName: String?, listener: View.OnClickListener) {
        // Null or empty names hide the view, but the text, image and listener are still set.
        this.setVisible(!TextUtils.isEmpty(emojiName))
        binding.titleText.text = emojiName
        // Lookup uses the bracketed form, e.g. "smile" becomes "[smile]"; emoji keeps the result
        // for callers.
        emoji = EmojiManager.getInstance().getEmojiByName("[${emojiName}]")
        binding.imageView.setImageBitmap(EmojiUtils.getEmojiBitmap(emoji))
        this.setOnClickListener(listener)
    }

    override fun refreshTheme() {

    }
}
