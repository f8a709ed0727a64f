/*
 * Hosts the emoji picker as a bottom panel with a fixed height of 452dp. show() can refuse to open
 * when the emoji map is loaded but empty. Otherwise it creates the fragment, stores the caller's
 * callback on it and, only for a FragmentActivity context, hands it to PagePanelHelper. Once the
 * view exists, the inner EmojiLayout gets a wrapper callback that forwards a picked emoji, records
 * it as recent and closes the panel. The close icon also dismisses the panel.
 */
package com.netease.community.modules.comment.reply.view.emoji

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.community.base.BaseVDBFragment
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.newsreader.common.base.activity.FragmentActivity
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.dialog.panel.FragmentPagePanel
import com.netease.newsreader.common.dialog.panel.PagePanelHelper
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.databinding.EmojiItemBinding2 as EmojiItemBinding
import app.emoji.EmojiFrequent
import app.emoji.EmojiManager
import app.listener.ChangeListener
import app.pager.PanelListener
import res.AppLayouts as LayoutRes2

class EmojiFragment : BaseVDBFragment<EmojiItemBinding>(), ChangeListener<Any>, PanelListener {

    companion object {
        private fun dismissPanel(fragment: EmojiFragment, view: View) {
            with(PagePanelHelper) { fragment.dismissParentPanel() }
        }

        /**
         * withEmptyCheck only blocks an empty map; a null map passes the check and the panel still
         * opens.
         */
        fun show(
            context: Context,
            emojiCallback: EmojiLayout.EmojiCallback?,
            withEmptyCheck: Boolean
        ) {
            if (withEmptyCheck) {
                val emojiMap = EmojiManager.getInstance().getEmojiMap()
                if (emojiMap != null && emojiMap.isEmpty()) {
                    ToastUtils.showToast(context, "加载失败")
                    return
                }
            }
            // The same empty Bundle is used as the fragment arguments and is also passed to the
            // panel helper.
            Bundle().let {
                val emoji = Fragment.instantiate(
                    context,
                    EmojiFragment::class.java.name,
                    it
                ) as EmojiFragment
                emoji.setEmojiCallback(emojiCallback)
                // Any other Context type creates the fragment but never shows it, so nothing
                // appears and the callback never fires.
                if (context is FragmentActivity) {
                    PagePanelHelper.newPanelWithFixedHeight(
                        context.supportFragmentManager,
                        emoji,
                        it,
                        true,
                        0,
                        ScreenUtils.dp2px(452f).toInt(),
                        null
                    )
                }

            }
        }
    }

    /**
     * Set before the panel is shown and may stay null; picks are then still recorded as recent and
     * the panel still closes.
     */
    private var emojiCallback: EmojiLayout.EmojiCallback? = null

    private var panel: FragmentPagePanel? = null

    override fun getLayoutId3(): Int {
        return LayoutRes2.chat_quick_reply_emoji_panel
    }

    fun setEmojiCallback(callback: EmojiLayout.EmojiCallback?) {
        this.emojiCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.iconImage.setOnClickListener { view ->
            EmojiFragment.dismissPanel(this, view)
        }
        binding.emojiLayout.setEmojiCallback(object : EmojiLayout.EmojiCallback {
            // Order: the caller is notified first, then the emoji is added to recents without the
            // extra flag, then the panel is dismissed.
            override fun onEmojiClicked(emoji: Emoji?, emojiType: Int) {
                emojiCallback?.onEmojiClicked(emoji, emojiType)
                EmojiFrequent.addToRecent(emoji, false)
                with(PagePanelHelper) { this@EmojiFragment.dismissParentPanel() }
            }

            override fun onEmojiTouch(e: MotionEvent?) {
            }

            override fun onTabSelected(groupId: String?) {
            }
        })
        // The package list is read from the EmojiManager singleton once per view creation.
        val packages = EmojiManager.getInstance().getPackageList()
        binding.emojiLayout.setScene(2)
        binding.emojiLayout.setPackages(packages)

    }

    override fun onPanelShow(panel: FragmentPagePanel?) {
        this.panel = panel
    }
}
