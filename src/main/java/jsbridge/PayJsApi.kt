/*
 * JS bridge plugin named pay under the default module app that starts an in-app payment from page
 * parameters and reports the outcome back to the page. invokeCallback stores the callback and the
 * request's businessType and adds a lifecycle observer to the fragment's activity. It then maps
 * the parameters into PayParams and calls RalraVelLauncher.startPay. The observer subscribes this
 * plugin to three cache-provider keys on ON_CREATE and removes it on ON_DESTROY. Result events
 * arrive in onListenerChange, which turns success, failure and cancel into CallResult values for
 * the stored callback.
 */
package jsbridge

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.listener.ChangeListener
import app.pay2.RalraVelLauncher
import app.pay2.PayParams
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.newsreader.common.pay.PayConstant
import com.netease.newsreader.support.Support
import org.json.JSONObject

open class PayJsApi  : BaseJsPlugin() ,ChangeListener<Any>{


    /**
     * Holds only the latest call's callback; a later invokeCallback replaces it.
     */
    private var callback7: ((CallResult) -> Unit)? = null
    private var params: JSONObject? = null
    /**
     * businessType of the latest request, used to ignore success and failure events that belong to
     * other payments.
     */
    private var businessType:String = ""

    /**
     * lazy keeps a single observer instance, so repeated calls hand the same object to the
     * lifecycle, which does not add it twice.
     */
    private val observerLazy = lazy { createObserver(this) }
    private val observer: PayLifecycleObserver
        get() = observerLazy.value


    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun getModuleName(): String {
        return "pay"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // Without a live activity nothing is stored and the callback is never answered.
        if (activity == null || activity?.isFinishing == true) {
            return
        }
        callback7 = callback
        this.params = params
        (fragment?.activity)?.lifecycle?.addObserver(observer)
        // Missing keys fall back to the opt* defaults rather than throwing.
        val businessType = params.optString("businessType")
        val actionAfterRecharge = params.optInt("actionAfterRecharge")
        val targetId = params.optString("targetId")
        val targetType = params.optString("targetType")
        val goodsCode = params.optString("goodsCode")
        val goodsQuantity = params.optLong("goodsQuantity")
        val totalCoinQuantity = params.optLong("totalCoinQuantity")
        val extraParams = params.optJSONObject("extraParams")
        this.businessType = businessType


        val payParams = PayParams()
        payParams.productId = goodsCode
        payParams.amount = goodsQuantity
        payParams.price = totalCoinQuantity
        payParams.extraParams = extraParams

        RalraVelLauncher.startPay(
            activity as FragmentActivity,
            businessType,
            targetId,
            targetType,
            payParams,
            actionAfterRecharge
        )


    }

    override fun onListenerChange(key: String?, type: Int, code: Int, value: Any?) {
        // Success and failure are honoured only when the event's businessType equals the stored
        // one; success answers with an empty string result.
        if(TextUtils.equals(key, "key_common_pay_success") && value is PayConstant.PayResultData && value.businessType == businessType){
            callback7?.invoke(CallResult.FACTORY.ofString(""))

        }else if(TextUtils.equals(key, "key_common_pay_fail") && value is PayConstant.PayResultData && value.businessType == businessType){
            val jsonObject = JSONObject()
            // putOpt skips null values, so a missing code or message is left out of the JSON.
            jsonObject.putOpt("code",value.responseCode)
            jsonObject.putOpt("message",value.responseMsg)
            callback7?.invoke(CallResult.FACTORY.failure(jsonObject.toString()))
        }else if(TextUtils.equals(key, "key_common_pay_cancel")){
            // Cancel events are matched by key alone, without the businessType check.
            val jsonObject = JSONObject()
            jsonObject.putOpt("message","cancel")

            callback7?.invoke(CallResult.FACTORY.failure(jsonObject.toString()))
        }
    }


    class PayLifecycleObserver(private val payJsApi: PayJsApi) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            // A newly added observer is brought up to the owner's current state, so this runs
            // right after invokeCallback adds it to an already created activity.
            Support.getInstance().cacheProvider.addListener("key_common_pay_success", payJsApi)
            Support.getInstance().cacheProvider.addListener("key_common_pay_fail", payJsApi)
            Support.getInstance().cacheProvider.addListener("key_common_pay_cancel", payJsApi)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestory() {
            // Unregistering on the activity's ON_DESTROY stops cache-provider events from reaching
            // this plugin after the page is gone.
            Support.getInstance().cacheProvider.removeListener("key_common_pay_success", payJsApi)
            Support.getInstance().cacheProvider.removeListener("key_common_pay_fail", payJsApi)
            Support.getInstance().cacheProvider.removeListener("key_common_pay_cancel", payJsApi)
        }

    }
    private fun createObserver(payJsApi: PayJsApi): PayLifecycleObserver {
        return PayLifecycleObserver(payJsApi)
    }


}
