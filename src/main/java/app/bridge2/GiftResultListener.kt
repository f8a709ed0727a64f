/*
 * Pushes successful gift sends to the front end as a listenerGiftResult event. registerEvent
 * subscribes this object to key_gift_send_success on the shared change-listener manager, and
 * unregisterEvent removes it; both ignore their event and listener arguments. Each change is
 * filtered to GiftSendState payloads tagged giftReward. The payload is then turned into JSON
 * carrying the target and the gift details.
 */
package app.bridge2

import com.netease.cm.core.log.NTLog
import app.chat.gift.GiftSendState
import app.jsbridge.JsEvent
import app.listener.ChangeListener
import app.listener.ChangeListenerHolder
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import org.json.JSONObject

class GiftResultListener : BaseFEPlugin(), ChangeListener<Any> {
    companion object {
        private const val GIFT_SEND_TAG = "GiftSend"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun getModuleName(): String {
        return "listenerGiftResult"
    }

    override fun unregisterEvent(event: String, listener: MethodInvoker?) {
        NTLog.i(GIFT_SEND_TAG, "listenerGiftResult removeEventListener, 注销送礼结果监听")
        ChangeListenerHolder.getManager().removeListener("key_gift_send_success", this)
    }

    override fun registerEvent(event: String, listener: MethodInvoker?) {
        NTLog.i(GIFT_SEND_TAG, "listenerGiftResult addEventListener, 注册送礼结果监听")
        ChangeListenerHolder.getManager().addListener("key_gift_send_success", this)
    }

    override fun onListenerChange(key: String?, eventType: Int, code: Int, iceParam: Any?) {
        // Changes on other keys, or with other payload types, are ignored without logging.
        if (key != "key_gift_send_success" || iceParam !is GiftSendState) {
            return
        }
        // Only sends tagged giftReward are reported, which matches the value GiftOpenHandler
        // passes when it opens the panel.
        if (iceParam.comment != "giftReward") {
            return
        }
        NTLog.i(GIFT_SEND_TAG, "listenerGiftResult 收到送礼成功, 即将推送前端")
        invokeFEMethod(JsEvent.ListenerGiftResultEvent(buildGiftResultJson(iceParam)), getDefaultModuleName())
    }

    private fun buildGiftResultJson(iceGiftSendState: GiftSendState): JSONObject {
        val gift = iceGiftSendState.selectedGift
        val json = JSONObject()
        json.put("status", "success")
        // targetType is filled from roomId and targetId from receiverId. Missing gift fields
        // become empty strings, and a missing count becomes 0.
        json.put("targetType", iceGiftSendState.roomId)
        json.put("targetId", iceGiftSendState.receiverId)
        val giftData = JSONObject().apply {
            put("giftCode", gift?.giftCode ?: "")
            put("num", iceGiftSendState.count ?: 0L)
            put("giftName", gift?.giftName ?: "")
            put("giftIcon", gift?.giftIcon ?: "")
        }
        json.put("gift", giftData)
        return json
    }
}
