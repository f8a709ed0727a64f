/*
 * Lists what the media list screen can show: loading, a normal list, an empty page or an error
 * page. The empty and error objects each build one EmptyAndErrorBean when the object is first
 * accessed, and every later use shares that bean.
 */
package com.netease.newsreader.chat.session.basic.medianew.list

import app.res.ColorRes2
import app.res.DrawableIds
import app.res.ResourceIds
import com.netease.cm.core.Core
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorBean

sealed class MediaListState {
    
    object LoadingState : MediaListState()

    /**
     * Every field has a default, so NormalState() is an idle, unselected, empty list. selectItems
     * holds entries of the same type as dataList.
     */
    data class NormalState(
        val dataList: List<ChatMediaRepository.ChatMediaData> = emptyList(),
        val loadMoreStatus: ChatMediaRepository.LoadMoreStatus = ChatMediaRepository.LoadMoreStatus.Idle,
        val isSelecting: Boolean = false,
        val selectItems: List<ChatMediaRepository.ChatMediaData> = emptyList()
    ) : MediaListState()

    object EmptyState : MediaListState() {

        /**
         * The empty page sets only a type, icon, fixed text and colour, with no button, so it
         * offers no retry.
         */
        val view = EmptyAndErrorBean().also {
            it.type = EmptyAndErrorBean.typeEmpty
            it.imageIcon = 0
            it.text = "无照片或视频"
            it.textColor = ColorRes2.milk_black99
        }
    }

    object ErrorState : MediaListState() {

        val view = EmptyAndErrorBean().also {
            it.type = EmptyAndErrorBean.typeError
            it.imageIcon = DrawableIds.news_base_empty_error_net_img
            // Both strings are read from the context once, when ErrorState is first touched, and
            // are then kept in the shared bean.
            it.text = Core.context().getString(ResourceIds.support_recycler_load_error)
            it.textColor = ColorRes2.milk_Text
            it.buttonText = Core.context().getString(ResourceIds.support_recycler_click_retry)
            it.buttonTextColor = ColorRes2.milk_Text
        }

    }
}
