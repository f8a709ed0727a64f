/*
 * Models each row of the chat media list as one of four closed cases: a media entry with its
 * message, selection state and group title, a titled divider, a load-more row carrying the paging
 * status, and a placeholder.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import app.video2.FileItem
import app.video2.LivePhotoItemInfo
import com.netease.newsreader.chat.session.basic.medianew.data.ChatFileStatus
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

sealed interface MediaListItem {
    
    /**
     * groupTitle lets the sticky header name the group even when the first visible row is content
     * rather than a divider.
     */
    data class ContentItem(
        val msg: InstantMessageBean,
        val media: LivePhotoItemInfo,
        var isSelect: Boolean,
        val selectIndex: Int,
        val isDisable: Boolean,
        val groupTitle: String
    ) : MediaListItem {

        // Only file media carries a status; anything else never expires.
        val isExpired: Boolean
            get() = (media as? FileItem)?.status == ChatFileStatus.EXPIRED
    }

    object PlaceholderItem : MediaListItem

    data class LoadMoreItem(val loadMoreStatus: ChatMediaRepository.LoadMoreStatus) : MediaListItem

    data class DividerItem(val title: String) : MediaListItem

}
