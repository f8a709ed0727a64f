/*
 * Starts a pay flow from the protocol parameters and later answers the caller with the outcome.
 * handleProtocol stores the callback and businessType, then attaches a lifecycle observer to the
 * fragment's activity. That observer registers this object for the success, fail and cancel change
 * keys on ON_CREATE and unregisters it on ON_DESTROY. The call then hands a PayOrder to
 * PayManager.startPay. The outcome arrives asynchronously through onListenerChange, which turns
 * each pay event into a ProtocolResult for the stored callback. The callback and businessType must
 * therefore be stored before the pay starts.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import protocolresult.ProtocolResult
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import com.netease.newsreader.common.pay.PayConstant.PayResultData
import com.netease.newsreader.support.Support
import change.ChangeListener
import org.json.JSONObject
import pay.PayManager
import pay.PayOrder

open class NtesPayProtocol : NtesAbsProtocol(), ChangeListener<Any> {

    /**
     * Lazy, so every call adds the same observer instance; LifecycleRegistry ignores a second
     * addObserver of an instance it already holds, so listeners are not registered twice. Adding
     * it to an activity already past CREATED replays ON_CREATE at once, so registration happens
     * during handleProtocol.
     */
    private val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                Support.getInstance().getChangeListenerManager().addListener("key_common_pay_success", this@NtesPayProtocol)
                Support.getInstance().getChangeListenerManager().addListener("key_common_pay_fail", this@NtesPayProtocol)
                Support.getInstance().getChangeListenerManager().addListener("key_common_pay_cancel", this@NtesPayProtocol)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                Support.getInstance().getChangeListenerManager().removeListener("key_common_pay_success", this@NtesPayProtocol)
                Support.getInstance().getChangeListenerManager().removeListener("key_common_pay_fail", this@NtesPayProtocol)
                Support.getInstance().getChangeListenerManager().removeListener("key_common_pay_cancel", this@NtesPayProtocol)
            }

        }
    }
    /**
     * Holds only the latest callback; a later handleProtocol call replaces it, so events are
     * delivered only to the newest caller.
     */
    private var callback2: ((ProtocolResult) -> Unit)? = null
    private var params: JSONObject? = null
    /**
     * Filter for success and fail events; it stays empty until the first call.
     */
    private var businessType: String = ""

    override fun getNamespace(): String = "app"

    override fun getName(): String = "pay"

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {

        // Returns without invoking the callback when there is no live activity.
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        this.callback2 = callback
        this.params = params
        // With no fragment the observer is not attached, so this call does not register for pay
        // events.
        fragment?.activity?.lifecycle?.addObserver(observer)

        // Missing keys fall back to org.json defaults: "" for strings, 0 for numbers and null for
        // extraParams.
        val businessType = params.optString("businessType")
        val actionAfterRecharge = params.optInt("actionAfterRecharge")
        val targetId = params.optString("targetId")
        val targetType = params.optString("targetType")
        val goodsCode = params.optString("goodsCode")
        val goodsQuantity = params.optLong("goodsQuantity")
        val totalCoinQuantity = params.optLong("totalCoinQuantity")
        val extraParams = params.optJSONObject("extraParams")


        // Stored so onListenerChange can match events against this business.
        this.businessType = businessType

        val order = PayOrder()
        order.goodsCode = goodsCode
        order.goodsQuantity = goodsQuantity
        order.totalCoinQuantity = totalCoinQuantity
        order.extraParams = extraParams

        // The activity is cast to FragmentActivity before the pay flow starts.
        PayManager.startPay(
            activity as FragmentActivity,
            businessType,
            targetId,
            targetType,
            order,
            actionAfterRecharge
        )
    }

    override fun onListenerChange(type: String?, key: Int, model: Int, changedData: Any?) {
        when {

            // An event counts only if its key matches and its payload is PayResultData of the same
            // business; for example, an event for businessType "coin" is ignored while "vip" is
            // pending.
            TextUtils.equals(type, "key_common_pay_success") && changedData is PayResultData -> {
                if (changedData.businessType == businessType) {
                    callback2?.invoke(ProtocolResult.success(""))
                }
            }

            TextUtils.equals(type, "key_common_pay_fail") && changedData is PayResultData -> {
                if (changedData.businessType == businessType) {
                    // Builds an error body such as {"code":..,"message":..}; putOpt leaves out
                    // null fields.
                    val jsonObject = JSONObject()
                    jsonObject.putOpt("code", changedData.responseCode)
                    jsonObject.putOpt("message", changedData.responseMsg)
                    callback2?.invoke(ProtocolResult.error(jsonObject.toString()))
                }
            }

            // Neither the payload type nor businessType is checked here, so any cancel event
            // answers with {"message":"cancel"}.
            TextUtils.equals(type, "key_common_pay_cancel") -> {
                val jsonObject = JSONObject()
                jsonObject.putOpt("message", "cancel")
                callback2?.invoke(ProtocolResult.error(jsonObject.toString()))
            }

        }
    }


}
