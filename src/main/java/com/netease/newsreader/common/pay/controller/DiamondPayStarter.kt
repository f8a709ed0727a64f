/*
 * Runs two pay flows. Balance pay sends a goods-order request and, on success, updates the local
 * profile balance and broadcasts the result. Recharge hands a channel payment order to
 * CommonPayController and reacts to its final status. Each flow reports back through an optional
 * caller callback and through change notifications keyed by string, with PayResultData as the
 * payload. Response and result handlers close any NRProgressDialog on the given activity before
 * doing anything else. In recharge, the creating-order dialog is shown only after startPay returns
 * true.
 */
package com.netease.newsreader.common.pay.controller

import androidx.fragment.app.FragmentActivity
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import com.netease.newsreader.common.pay.PayConstant
import com.netease.newsreader.common.pay.request.NGCommonQueryOrderResponse
import com.netease.newsreader.support.Support
import app.listener.ChangeListenerHolder
import app.net.volley.ResponseListener
import app.res.ResourceIds as Strings
import app.util3.JsonUtils
import volley.VolleyManager
import gateway.SoftInstanceCache
import dialog.DialogHelper
import com.netease.newsreader.common.pay.controller.CommonPayController.PayControllerCallback.PayStatus
import pay.PayApi
import pay.order.OrderCallback
import pay.order.PayOrderHelper
import parser.Parser2
import request.SupportRequest
import request.helpers.ResponseCodeChecker
import request3.TextBodyRequest
import com.android.volley.VolleyError

class DiamondPayStarter {

    companion object {

        /**
         * Returns the same value as isPrivacyGranted, and only startDiamondPay checks it before
         * sending its request.
         */
        private fun checkPrivacy(): Boolean {
            if (!isPrivacyGranted()) {
                return false
            }
            return true
        }

        private fun isPrivacyGranted(): Boolean {
            return ASMPrivacyUtil.isSdkEnabled()
        }

        /**
         * 余额支付失败回调
         */
        private fun postPayFail(businessType: String?, orderInfoBean: NGCommonQueryOrderResponse.OrderInfoBean?, code: String?, msg: String?) {
            // Failure is broadcast on the global change manager under its own key, so listeners
            // can tell failure from the success event sent in onPaySuccess.
            ChangeListenerHolder.getManager().notifyChangeDetailed("key_common_pay_fail", 2, 0, PayConstant.PayResultData(businessType, orderInfoBean, code, msg))
        }

        /**
         * @desc 开始余额支付
         * @param payCallback 支付订单状态，true-消耗成功，false-消耗失败
         */
        fun startDiamondPay(activity: FragmentActivity?, businessType: String?, targetId: String? = "", targetType: String? = "", goodsCode: String? = "", goodsQuantity: Long? = 1L, extraParam: String? = null, payCallback: ((Boolean) -> Unit)? = null) {
            // Without privacy consent, no request is sent and no failure event is posted. The
            // caller only gets false and a network-error toast.
            if (!checkPrivacy()) {
                payCallback?.invoke(false)
                ToastUtils.showToastFromRes(Core.context(), Strings.net_err)
                return
            }

            val params = PayApi.GoodsOrderParams()
            params.businessType = businessType
            params.targetId = targetId
            params.targetType = targetType
            params.goodsCode = goodsCode
            // A null quantity falls back to 1, so null becomes 1, while 3 stays 3. The same
            // fallback is applied again when copying onto the response.
            params.goodsQuantity = goodsQuantity ?: 1L
            params.extraParams = extraParam

            // The request built from params is wrapped with a JSON parser and a listener, and the
            // built request is queued on Volley, so the outcome arrives asynchronously in
            // onResponse or onErrorResponse.
            val goodsOrderRequest = SoftInstanceCache.getInstance(PayApi::class.java).requestGoodsOrder(params)
            VolleyManager.addRequest(TextBodyRequest.TextBodyRequestFactory<NGCommonQueryOrderResponse>(goodsOrderRequest).setParser(object : Parser2<NGCommonQueryOrderResponse> {
                override fun parse(jsonStr: String): NGCommonQueryOrderResponse {
                    return JsonUtils.fromJsonClass(jsonStr, NGCommonQueryOrderResponse::class.java)
                }
            }).setListener(object : ResponseListener<NGCommonQueryOrderResponse> {
                override fun onResponse(requestId: Int, response: NGCommonQueryOrderResponse?) {
                    // The dialog is closed first on both branches, so the screen is released
                    // whether the order succeeds or fails.
                    DialogHelper.closeDialog(activity, NRProgressDialog::class.java)
                    // Any response this check rejects goes to the failure branch, which shows the
                    // server message and posts the failure event.
                    if (ResponseCodeChecker.isSuccessNgCode(response)) {
                        // The request's target and goods fields are copied onto the returned
                        // order, so listeners see what was bought. When data is null, the safe
                        // calls skip every assignment.
                        response?.data?.targetId = targetId
                        response?.data?.targetType = targetType
                        response?.data?.goodsCode = goodsCode
                        response?.data?.goodsQuantity = goodsQuantity ?: 1L
                        // Order matters here. The balance update and success event come first,
                        // then the caller callback, then a separate result notification on the
                        // cache provider under its own key.
                        onPaySuccess(businessType, response?.data)
                        payCallback?.invoke(true)
                        Support.getInstance().cacheProvider.notifyChangeDetailed("key_new_diamond_h5_result", 0, 1, PayConstant.PayResultData(businessType = businessType, orderInfoBean = response?.data))
                    } else {
                        // The server message is shown as received and may be null.
                        ToastUtils.showToast(Core.context(), response?.msg)
                        postPayFail(businessType, response?.data, response?.code, response?.msg)
                        payCallback?.invoke(false)
                    }
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                    DialogHelper.closeDialog(activity, NRProgressDialog::class.java)
                    ToastUtils.showToastFromRes(Core.context(), Strings.biz_pay_dialog_submit_fail)
                    // When the error carries no network response, the failure code becomes "-1",
                    // and a null message becomes an empty string.
                    val statusCode = error?.networkResponse?.statusCode ?: -1
                    val message = error?.message ?: ""
                    postPayFail(businessType, null, statusCode.toString(), message)
                    payCallback?.invoke(false)
                    NTLog.i("pay", "DiamondPayStarter.diamondConsume.onErrorResponse")
                }
            }).build())
        }

        /**
         * 余额支付成功回调
         */
        fun onPaySuccess(businessType: String?, orderInfoBean: NGCommonQueryOrderResponse.OrderInfoBean?) {
            // 更新本地余额
            with(ProfileManager) {
                // The profile is copied and the copy passed to update. An order without
                // coinBalance sets the balance to 0.
                val newData = getProfile().copy()
                newData.coinBalance = orderInfoBean?.coinBalance ?: 0
                update(newData)
            }

            // 发送余额支付成功消息事件
            ChangeListenerHolder.getManager().notifyChangeDetailed("key_common_pay_success", 0, 0, PayConstant.PayResultData(businessType, orderInfoBean))
        }

        /**
         * 非余额支付-开始充值&支付
         */
        fun startRecharge(fragmentActivity: FragmentActivity, businessType: String?, targetId: String?, targetType: String?, payType: Int, optionId: String?, rechargeCallback: OrderCallback?) {
            // The controller is built with the pay type and a callback. It calls onQueryStart when
            // order querying begins and onPayResult with the final status.
            val diamondPayController = CommonPayController(fragmentActivity, payType, object : CommonPayController.PayControllerCallback {
                override fun onQueryStart() {
                    DialogHelper.closeDialog(fragmentActivity, NRProgressDialog::class.java)
                    NTLog.i("pay", "DiamondPayStarter.diamondRecharge.onQueryOrderStart")
                }

                /**
                 * 充值&支付结果回调
                 */
                override fun onPayResult(status: PayStatus?, orderInfoBean: NGCommonQueryOrderResponse.OrderInfoBean?) {
                    NTLog.i("pay", "DiamondPayStarter.diamondRecharge.onStatusUpdate, status = ${status?.name}")
                    DialogHelper.closeDialog(fragmentActivity, NRProgressDialog::class.java)

                    // Only SUCCESS and FAIL are acted on. Any other status, including null, is
                    // only logged after the dialog closes.
                    if (status == PayStatus.SUCCESS) {
                        // 更新本地余额
                        with(ProfileManager) {
                            val newData = getProfile().copy()
                            newData.coinBalance = orderInfoBean?.coinBalance ?: 0
                            update(newData)
                        }

                        // Success is reported through onOrderRefreshed and failure through
                        // onOrderPaid, after the local balance has been updated.
                        rechargeCallback?.onOrderRefreshed(businessType, orderInfoBean)
                        // 记录充值成功的支付方式
                        if (status == PayStatus.SUCCESS) {
                            // Saves this pay type as the method of the last successful recharge.
                            CommonConfigDefault.setPaySuccessPayMethod(payType)
                        }
                        NTLog.i("pay", "DiamondPayStarter.diamondRecharge.onStatusUpdate, SUCCESS status = ${status?.name}")
                    } else if (status == PayStatus.FAIL) {
                        rechargeCallback?.onOrderPaid(businessType, orderInfoBean)
                        // A toast appears only when the order carries a consume error message.
                        orderInfoBean?.consumeErrorMessage?.let {
                            ToastUtils.showToast(Core.context(), it)
                        }
                        NTLog.i("pay", "DiamondPayStarter.diamondRecharge.onStatusUpdate, FAIL status = ${status?.name}")
                    }
                }
            })

            NTLog.i("pay", "DiamondPayStarter.diamondRecharge.startPay")
            // startPay receives the activity lifecycle and the order request. Its boolean result
            // decides whether the creating-order dialog is shown.
            if (diamondPayController.startPay(fragmentActivity.lifecycle, object : BasePayRequest<Any?>() {
                override fun getBusinessType(): String? {
                    return businessType
                }

                /**
                 * 请求创建充值订单接口
                 */
                override fun createRequest(responseListener: ResponseListener<Any?>): SupportRequest<Any?> {
                    // The channel comes from payTypeToChannel, so pay type 2 sends "WX_APP" and
                    // any unknown type sends "ALI_APP".
                    val params = PayApi.PaymentParams()
                    params.businessType = businessType
                    params.paymentMethod = PayFormatUtil.payTypeToChannel(payType)
                    params.optionId = optionId
                    params.targetId = targetId
                    params.targetType = targetType
                    return PayOrderHelper.createOrder(params, responseListener, "")
                }

                // Closing an order here only writes a log line and makes no server call.
                override fun closeOrder(orderNo: String?) {
                    NTLog.i("pay", "DiamondPayStarter.diamondRecharge.closeOrder")
                }

                // Reports "diamond" as the payment method of this request, whatever channel the
                // pay type maps to.
                override fun getPaymentMethod(): String {
                    return "diamond"
                }
            })) {
                // A non-cancellable dialog is shown while the order is created; the callbacks
                // above close NRProgressDialog instances.
                DialogHelper.builder().setMessage(Strings.biz_pay_dialog_submit_creating_order)
                    .setCancelable(false)
                    .show(fragmentActivity)
            }
        }

    }
}
