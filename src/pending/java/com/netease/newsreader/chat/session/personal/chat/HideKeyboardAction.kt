/*
 * Closes the chat input: it first hides the extra panel through the fragment, then hides the soft
 * keyboard from the binding's root view.
 */
package com.netease.newsreader.chat.session.personal.chat

import com.netease.cm.core.utils.KeyBoardUtils

/**
 * 隐藏键盘的操作
 */
internal class HideKeyboardAction(private val fragment: PrivateChatMsgFragment) : () -> Unit {

    override fun invoke() {
        fragment.setExtraPanelShown(false)
        KeyBoardUtils.hideSoftInput(PrivateChatMsgFragment.getBinding(fragment).root)
    }
}
