package app.chat.model

import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.chat.ReactEmojiListData
import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.chat_api.bean.biz.InstantMessageExtraInfo
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.net.volley.ResponseListener
import app.util3.JsonUtils
import parser.Parser2
import request.helpers.ResponseCodeChecker
import viewmodel.BaseViewModel

open class GroupChatViewModel : BaseViewModel() {

    /**
     * Subclassing TypeToken keeps the generic type at runtime so Gson can parse it.
     */
    class UnitBaseDataToken : TypeToken<NGBaseDataBean<Unit>>()

    class UnitBaseDataTokenCopy : TypeToken<NGBaseDataBean<Unit>>()

    class ReactEmojiListToken : TypeToken<NGBaseDataBean<ReactEmojiListData>>()

    /**
     * On success, hands the react emoji list to the callback; on failure, shows a toast instead.
     */
    class ReactEmojiListCallback(
        private val callback: (
            list: List<InstantMessageExtraInfo.ReactEmojiData>

        ) -> Unit,
    ) : ResponseListener<NGBaseDataBean<ReactEmojiListData>> {
        override fun onResponse(
            requestId: Int,
            response: NGBaseDataBean<ReactEmojiListData>?,
        ) {
            // A null response is dropped with no toast and no callback.
            if (response == null) {
                return
            }
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                // Missing data yields an empty list, so the callback still runs on success.
                val reactEmojiList = response.data?.reactEmojiList ?: emptyList()
                callback.invoke(reactEmojiList)
            } else {
                // An empty msg falls back to the generic failure text.
                ToastUtils.showToast(
                    Core.context(),
                    response.msg?.ifEmpty {
                        "操作失败"
                    }
                )
            }
        }

        /**
         * Network errors only show a toast; the callback is never invoked.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            ToastUtils.showToast(
                Core.context(),
                "操作失败"
            )
        }
    }

    class UserMapToken : TypeToken<NGBaseDataBean<Map<String, BaseChatUserInfo>>>()

    class GroupChatHomeToken : TypeToken<NGBaseDataBean<GroupChatHomeBean>>()

    /**
     * isTop selects which pin or unpin text is shown.
     */
    class TopSetResultCallback(
        private val isTop: Boolean,
        private val viewModel: GroupChatViewModel,
        private val groupId: String
    ) : ResponseListener<NGBaseDataBean<Unit>> {
        override fun onResponse(requestId: Int, response: NGBaseDataBean<Unit>?) {
            if (response == null) {
                return
            }
            val isSuccess = ResponseCodeChecker.isSuccessNgCode(response)
            if (isSuccess) {
                ToastUtils.showToast(
                    Core.context(),
                    if (isTop) "置顶成功" else "取消置顶成功"
                )
                // After a successful change, a FetchHome action for this group goes to notMember.
                viewModel.notMember(GroupChatAction.FetchHome(groupId))
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    response.msg?.ifEmpty {
                        // The fallback text matches the requested direction, pin or unpin.
                        if (isTop) "置顶失败" else "取消置顶失败"
                    }
                )
            }
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError) {
            ToastUtils.showToast(
                Core.context(),
                if (isTop) "置顶失败" else "取消置顶失败"
            )
        }
    }

    class BaseCodeMsgParser : Parser2<BaseCodeMsgBean> {
        override fun parse(jsonStr: String): BaseCodeMsgBean {
            return JsonUtils.fromJsonClass(jsonStr, BaseCodeMsgBean::class.java)
        }
    }
}
