/*
 * Binds an album-upload chat message into the stub-inflated content area. bindContent looks up the
 * data binding on the message_stub_content view once and caches it in contentBinding. It then
 * sizes the container to the window width minus both side margins and fills the texts and album
 * list from the AlbumUpload content bean. applyTheme paints the cached container's background, so
 * it does nothing while contentBinding is still null.
 */
package com.netease.newsreader.chat.session.basic.holder

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.AlbumUploadBinding
import app.R
import callback.ClickCallback
import com.netease.cm.core.Core
import com.netease.newsreader.support.utils.sys.ScreenUtils
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.session.basic.adapter.BaseChatMsgItemAdapter
import com.netease.newsreader.chat.util.setVisible
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import theme.ThemeManager

/**
 * 相册上传互动消息 holder：展示标题、文案、图片列表和上传记录。
 */
class AlbumUploadViewHolder(
    parent: ViewGroup,
    onClickCallback: ClickCallback<in View, in BaseChatMsgItemAdapter.ClickType, in BaseChatMsgHolder, Unit>
) : BaseChatMsgHolder(parent, onClickCallback) {
    override fun applyTheme(isInitTheme: Boolean) {
        super.applyTheme(isInitTheme)
        ThemeManager.getInstance().setViewBackgroundDrawable(contentBinding?.container, R.drawable.bg_rectangle_blackf2)
    }

    override fun getLayoutResId(): Int = R.layout.layout_im_chat_page_msg_album_upload

    /**
     * Cached after the first lookup so later binds reuse it; stays null if the stub view carries
     * no binding.
     */
    private var contentBinding: AlbumUploadBinding? = null
    override fun bindContent(isSent: Boolean, itemData: InstantMessageBean) {
        // A missing stub view makes the whole bind return early, leaving earlier content as is; a
        // cached binding is preferred over a fresh DataBindingUtil lookup.
        val localBinding: AlbumUploadBinding? = (itemView.findViewById<View>(R.id.message_stub_content) ?: return).let {
            contentBinding ?: DataBindingUtil.getBinding<AlbumUploadBinding>(it)
        }
        contentBinding = localBinding
        // Width is getWindowWidthWithCache minus the side margin on both sides. For example, 1080
        // with a 24px margin gives 1032.
        localBinding?.container?.layoutParams?.width = ScreenUtils.getWindowWidthWithCache(itemContext) - Core.context().resources.getDimensionPixelSize(R.dimen.biz_im_chat_msg_min_side_margin) * 2
        (itemData.contentBean as InstantMessageContentBean.AlbumUpload?)?.let { itemBean ->
            contentBinding?.titleText?.apply {
                // The remark field fills titleText and the title field fills hintText; a null
                // value becomes empty text.
                text = itemBean.remark ?: ""
            }
            contentBinding?.hintText?.apply {
                text = itemBean.title ?: ""
            }
            // Visibility follows the text just set, so a null or empty title hides hintText.
            contentBinding?.hintText?.setVisible(contentBinding?.hintText?.text?.isNotEmpty() ?: false)
            // Each item gets a record info holding the message's uploadId and the whole
            // contentList, so every item refers back to its siblings; onEach returns the same
            // list, which setData receives, and a null list passes null.
            contentBinding?.albumUpload?.setData(
                itemBean.contentList?.onEach {
                    it?.recordInfo = GroupUploadRecordInfo(
                        null,
                        null,
                        itemBean.uploadId,
                        null,
                        "",
                        "",
                        itemBean.contentList,
                        null,
                        null
                    )
                }
            )
        }
    }
}
