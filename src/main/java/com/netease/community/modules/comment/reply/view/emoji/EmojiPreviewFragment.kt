/*
 * Shows one emoji enlarged in its own single-fragment activity and lets the user add it. start()
 * packs the emoji as a Parcelable under PARAM_EMOJI and launches the activity. onViewCreated reads
 * the emoji back and closes the activity when it is missing. It reveals the send button only for
 * emojis whose sourceType is "user". Pressing the button asks the custom emoji manager to upload
 * by emoId. Success disables the button and relabels it; either outcome dismisses the progress
 * dialog.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import actionbar.createEmptyBar
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import app.databinding.LargeEmojiBinding2
import dialog.DialogHelper
import app.emptystate.EmojiManager as CustomEmojiManager
import app.emptystate.DataSelectListener
import app.callback2.FragmentIntentHelper
import res.AppLayouts as LayoutRes2
import topbar.SectionBuilder

class EmojiPreviewFragment : BaseVDBFragment<LargeEmojiBinding2>() {

    companion object {
        fun start(context: Context, emoji: Emoji) {
            val bundle = Bundle()
            // This key must match the one read back in onViewCreated.
            bundle.putParcelable("PARAM_EMOJI", emoji)
            val intent = FragmentIntentHelper.createIntentWithClass(
                context,
                EmojiPreviewFragment::class.java.name,
                EmojiPreviewFragment::class.java.name,
                bundle,
                SingleFragmentActivity::class.java
            )

            FragmentIntentHelper.applyStatusBarType3(intent)
            context.startActivity(intent)
        }

        private fun onAddClick(fragment: EmojiPreviewFragment, emoji: Emoji?, view: View) {
            fragment.addEmoji(emoji)
        }
    }

    override fun createTopBar(): SectionBuilder? {
        return createEmptyBar(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emoji: Emoji? = arguments?.getParcelable("PARAM_EMOJI")

        if (emoji == null) {
            // Finishing and returning keeps the view from being bound with no emoji.
            requireActivity().finish()
            return
        }

        binding.emojiView.setEmoji(emoji)
        binding.sendButton.setOnClickListener { v -> onAddClick(this, emoji, v) }

        emoji.apply {
            // Other source types leave the button at its layout's default visibility.
            if ("user" == sourceType) {
                binding.sendButton.visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId3(): Int {
        return LayoutRes2.fragment_custom_emoji_preview
    }

    private fun addEmoji(emoji: Emoji?) {
        // A null emoji passes a null id to uploadEmoji.
        CustomEmojiManager.uploadEmoji(activity, emoji?.emoId, object : DataSelectListener {
            override fun onDataSelected(data: Any?) {
                // Disabling the button keeps the same emoji from being added twice from this
                // screen.
                binding.sendButton.setLBEnable(false)
                binding.sendButton.setText("已添加表情")
                DialogHelper.dismissDialog(activity, NRProgressDialog::class.java)
            }

            override fun onDataCancel() {
                DialogHelper.dismissDialog(activity, NRProgressDialog::class.java)
            }
        })
    }
}
