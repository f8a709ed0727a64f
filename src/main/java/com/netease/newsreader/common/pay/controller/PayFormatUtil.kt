/*
 * Maps a numeric pay type to a channel code and formats prices with at most two fraction digits,
 * rounded half up, dropping trailing zeros.
 */
package com.netease.newsreader.common.pay.controller

import java.math.RoundingMode
import java.text.DecimalFormat

class PayFormatUtil {

    companion object {
        /**
         * 将paytype通道为对应支付渠道
         */
        fun payTypeToChannel(payType: Int): String {
            // 1 maps to "ALI_APP" and 2 to "WX_APP". Every other value, such as 0 or -1, also maps
            // to "ALI_APP".
            return when (payType) {
                1 -> {
                    "ALI_APP"
                }
                2 -> {
                    "WX_APP"
                }
                else -> {
                    "ALI_APP"
                }
            }
        }

        /**
         * 价格格式化 ￥
         */
        fun formatPrice(price: Float): String {
            // The decimal separator follows the default locale. For example, 3.0f gives "3" and
            // 2.5f gives "2.5".
            val decimalFormat = DecimalFormat("#.##")
            // 设置舍入模式为四舍五入
            decimalFormat.roundingMode = RoundingMode.HALF_UP
            return decimalFormat.format(price)
        }

        /**
         * 价格格式化 ￥
         * 金额单位为“分”
         */
        fun formatPriceFen(price: Long): String {
            val decimalFormat = DecimalFormat("#.##")
            // 设置舍入模式为四舍五入
            decimalFormat.roundingMode = RoundingMode.HALF_UP
            // Fen are divided by 100 to get yuan, so 1999 gives "19.99" and 1500 gives "15".
            return decimalFormat.format(price / 100.0)
        }
    }
}
