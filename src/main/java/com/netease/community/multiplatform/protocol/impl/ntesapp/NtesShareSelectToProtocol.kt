/*
 * Handles a bridge call that opens the user-select page and replies with what the user picked. The
 * request JSON is parsed into ShareSelectToBean, and its options are passed to
 * UserSelectPageLauncher. The page then calls back once through one of two lambdas. On a result,
 * each chosen user or group is wrapped in an entry and the list is serialized into the reply. On a
 * cancel, the reply is an empty object.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.data.UserInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.chat.session.group.select.UserSelectPageConfig
import com.netease.newsreader.chat.session.group.select.UserSelectPageLauncher
import com.netease.newsreader.common.base.list.IListBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import app.util3.JsonUtils
import org.json.JSONObject
import app.protocol.CallResult
import app.protocol.toObject

class NtesShareSelectToProtocol : NtesBaseProtocol() {

    /**
     * Serves "selectTo" under the default module "share".
     */
    override fun getModuleName(): String {
        return "selectTo"
    }

    override fun getDefaultModuleName(): String {
        return "share"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // If the params do not parse into the bean, no page is launched.
        val shareSelectToBean = params.toObject(ShareSelectToBean::class.java)
        if (shareSelectToBean != null) {
            val context = fragment?.context
            // A missing title is passed to the page as an empty string.
            val title = shareSelectToBean.title ?: ""
            // The first lambda receives the selected items and the trailing lambda handles cancel.
            // Type and isShowGroup are forwarded unchanged.
            val config = UserSelectPageConfig.SelectFromRN(title, shareSelectToBean.maxNum, shareSelectToBean.type, shareSelectToBean.isShowGroup, { beans ->
                sendSelectResult(callback, beans)
            }) {
                sendSelectCancel(callback)
            }
            UserSelectPageLauncher.launch(context, config)
        }
    }

    data class ShareSelectToBean(val type: Int, val maxNum: Int, val title: String?, val isShowGroup: Boolean) : IGsonBean

    data class ShareSelectToResultData(val data: List<ShareSelectToResultBean>) : IGsonBean

    /**
     * Each entry sets exactly one of the two fields, depending on the kind of item picked.
     */
    data class ShareSelectToResultBean(val userInfo: UserInfo? = null, val groupInfo: GroupInfo? = null) : IGsonBean

    companion object {
        private fun sendSelectResult(callback: (CallResult) -> Unit, beans: List<IListBean>) {
            NTLog.i("NtesShareSelectToProtocol", "UserSelectPageConfig.SelectFromRN onResult:$beans")
            val list = arrayListOf<ShareSelectToResultBean>()
            for (iListBean in beans) {
                // Items that are neither UserInfo nor GroupInfo are dropped. For example, three
                // picks with one item of another kind yield two entries.
                val bean = if (iListBean is UserInfo) {
                    ShareSelectToResultBean(userInfo = iListBean)
                } else if (iListBean is GroupInfo) {
                    ShareSelectToResultBean(groupInfo = iListBean)
                } else null
                if (bean != null) {
                    list.add(bean)
                }
            }
            // The list is wrapped in ShareSelectToResultData, so the reply object holds it under
            // its data field.
            val json = JsonUtils.toJsonWithAdapters(ShareSelectToResultData(list))
            callback(CallResult.FACTORY.ofObject(JSONObject(json)))
        }

        private fun sendSelectCancel(callback: (CallResult) -> Unit) {
            NTLog.i("NtesShareSelectToProtocol", "UserSelectPageConfig.SelectFromRN onCancel")
            // Cancel is answered with an empty object rather than a failure, so the caller can
            // tell it apart by the missing data list.
            callback(CallResult.FACTORY.ofObject(JSONObject("{}")))
        }
    }
}
