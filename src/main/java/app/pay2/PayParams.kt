/*
 * Mutable diamond payment fields, which startPay copies into a MediaMeta.
 */
package app.pay2

import org.json.JSONObject

/**
 * 钻石付款参数
 */
class PayParams {
    var amount: Long? = 0L

    var channel: String? = null

    var extraParams: JSONObject? = null

    var price: Long? = null

    var productId: String? = null

    var remark: String? = null

    var subject: String? = null
}
