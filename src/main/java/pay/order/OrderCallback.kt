/*
 * Reports order events, a refresh or a payment, each with its business type and order info.
 */
package pay.order

import com.netease.newsreader.common.pay.request.NGCommonQueryOrderResponse

interface OrderCallback {
    fun onOrderRefreshed(businessType: String?, data: NGCommonQueryOrderResponse.OrderInfoBean?)

    fun onOrderPaid(businessType: String?, orderInfoBean: NGCommonQueryOrderResponse.OrderInfoBean?)
}
