/*
 * Data class carried as the payload of pay success and failure notifications; code and message
 * default to empty strings when a sender passes only business type and order.
 */
package com.netease.newsreader.common.pay

import com.netease.newsreader.common.pay.request.NGCommonQueryOrderResponse
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

class PayConstant {

    /**
     * 支付状态
     */
    data class PayResultData(
        val businessType: String? = null,
        val orderInfoBean: NGCommonQueryOrderResponse.OrderInfoBean? = null,
        val responseCode: String? = "",
        val responseMsg: String? = ""
    ) : IPatchBean, IGsonBean
}
