/*
 * Lists the actions for the private chat home screen: a fetch with an optional bizType, a home
 * data update, loading, idle and error states, and initial arguments from a possibly null Bundle.
 */
package com.netease.newsreader.chat.session.personal.chat

import android.os.Bundle
import com.netease.newsreader.chat.session.basic.BaseChatViewAction
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean

sealed class PrivateChatHomeAction : BaseChatViewAction() {

        data class FetchHome(
            val bizType: String? = null
        ) : PrivateChatHomeAction()

        data class UpdateHome(
            val homeInfo: PrivateChatHomeBean
        ) : PrivateChatHomeAction()

        object LoadingAction : PrivateChatHomeAction()

        object IdleAction : PrivateChatHomeAction()

        data class InitArgs(
            val bundle: Bundle?
        ) : PrivateChatHomeAction()

        object ErrorAction : PrivateChatHomeAction()
    }
