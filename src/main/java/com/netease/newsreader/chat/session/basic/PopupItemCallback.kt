/*
 * Routes a tapped popup menu item for one message to the view model, passing the activity, message
 * bean and input listener captured at construction.
 */
package com.netease.newsreader.chat.session.basic

import androidx.fragment.app.FragmentActivity
import com.netease.newsreader.chat.session.basic.bean.BaseChatMsgPopupItemBean
import com.netease.newsreader.chat.session.basic.view.input.ChatInputListener
import com.netease.newsreader.chat.session.basic.view.popup.BaseChatMsgPopupWindow
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

class PopupItemCallback(
    private val activity: FragmentActivity,
    private val vm: BaseChatMsgVM,
    private val bean: InstantMessageBean,
    private val listener: ChatInputListener?
) : BaseChatMsgPopupWindow.ItemClickListener {
    override fun onItemClick(item: BaseChatMsgPopupItemBean) {
        // onPopupActionSelected runs before onPopupItemClick, so its work is done when the
        // item-click handling starts.
        vm.onPopupActionSelected(activity, item, bean)
        vm.onPopupItemClick(activity, bean, listener, item)
    }
}
