/*
 * Card for one note inside a collection. The binding adapter sets edit mode first and then binds
 * the note, and each step flushes data binding. bindNote sets the item, gives secondImage a
 * rounded solid background and writes the note's title into timeText. Emoji are converted and a
 * voice span is added from voiceInfo. An empty title falls back to a fixed placeholder.
 */
package com.netease.community.biz.collection.detail.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.BindingAdapter
import com.netease.community.modules.card.card_api.bean.NewsItemBean
import com.netease.community.utils.GradientUtils
import app.databinding.CollectionNoteBinding
import app.emoji.EmojiUtils
import newslist.TextSpanUtils
import app.res.ColorRes2
import app.util.res.dpToPxRounded

class CollectionNoteComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * With requireAll false, the adapter runs when either attribute is set. A missing
         * attribute arrives as null, and a null edit mode counts as false.
         */
        @BindingAdapter(value = ["noteInfo", "isEditMode"], requireAll = false)
        @JvmStatic
        fun bindNoteInfo(
            view: CollectionNoteComp?,
            info: NewsItemBean?,
            isEditMode: Boolean?
        ) {
            view?.setEditMode(isEditMode)
            view?.bindNote(info)
        }
    }

    /**
     * Inflated and attached to this frame at construction, so it is ready before any adapter call.
     */
    val binding: CollectionNoteBinding = CollectionNoteBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindNote(data: NewsItemBean?) {
        binding.setNewsItem(data)
        binding.secondImage.background = GradientUtils
            .createSolidDrawable(ColorRes2.bee_black_nodrak, 4.dpToPxRounded())
        binding.executePendingBindings()

        // A null item counts as empty here and gets the placeholder text.
        if (!TextUtils.isEmpty(data?.uiTitle())) {
            val titleBuilder = SpannableStringBuilder()
            titleBuilder.append(EmojiUtils.convertEmojiText(data?.uiTitle()))
            TextSpanUtils.addVoiceSpan(context, titleBuilder, data?.voiceInfo, true)
            binding.timeText.text = titleBuilder
        } else {
            binding.timeText.text = "无作品描述"
        }
        binding.timeText.text
    }

    /**
     * Edit mode drives the binding's checked state. Null maps to false.
     */
    fun setEditMode(isEditMode: Boolean?) {
        binding.setChecked(isEditMode ?: false)
        binding.executePendingBindings()
    }
}
