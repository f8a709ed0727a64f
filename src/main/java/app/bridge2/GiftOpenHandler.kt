/*
 * Opens the gift panel for a target that the front end names. targetId is checked before
 * targetType, and then the host activity must be a FragmentActivity; each failed check returns a
 * message and stops. On success the panel opens with the same giftReward value that
 * GiftResultListener checks in send results.
 */
package app.bridge2

import com.netease.community.biz.gift.GiftFragment
import com.netease.newsreader.common.base.activity.FragmentActivity
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import org.json.JSONObject

class GiftOpenHandler : BaseJsPlugin() {

    override fun getModuleName(): String {
        return "gift"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val targetType = params.optString("targetType")
        val targetId = params.optString("targetId")
        if(targetId.isNullOrEmpty()) {
            callback.invoke(CallResult.failure("targetId 不能为空"))
            return
        }
        if(targetType.isNullOrEmpty()) {
            callback.invoke(CallResult.failure("targetType 不能为空"))
            return
        }
        // The variable named fragment holds the activity; hosts that are not a FragmentActivity
        // get a failure instead of a panel.
        val fragment = activity
        if(fragment !is FragmentActivity) {
            callback.invoke(CallResult.failure("当前容器不支持打开礼物面板"))
            return
        }
        GiftFragment.open(fragment, "giftReward", targetId, targetType)
        callback.invoke(CallResult.ofSuccess())
    }
}
