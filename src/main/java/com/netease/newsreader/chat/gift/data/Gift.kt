/*
 * Mutable bean for one gift: catalog fields, the recipient the gift targets, and picker UI state
 * such as selection, count box visibility and the chosen count.
 */
package com.netease.newsreader.chat.gift.data

import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

open class Gift : IPatchBean, IGsonBean {
    /**
     * 礼物类型
     */
    var giftType: Long? = null

    /**
     * 礼物名称
     */
    var giftName: String? = null

    /**
     * 礼物图标Url
     */
    var giftIcon: String? = null

    /**
     * 礼物数量
     */
    var giftNumList: List<Int>? = null

    /**
     * 礼物编码
     */
    var giftCode: String? = null

    /**
     * 单次礼物个数
     */
    var countPer = 0
        get() {
            // With no positive stored count, the first entry of giftNumList is taken and written
            // back to the field, e.g. [10, 66] gives 10, so later reads return it directly.
            if (field <= 0 && DataUtils.valid(giftNumList)) {
                field = giftNumList!![0]
            }

            // Falls back to 1 when the list gives no positive value, so a read of countPer never
            // returns less than 1.
            if (field <= 0) {
                field = 1
            }
            return field
        }

    var isSelected = false //是否已选中

    var presentUserId: String? = "" //收礼用户id

    var presentEncPassport: String? = "" //收礼用户encPassport ID

    var presentName: String? = "" //受礼用户昵称（可空）

    var presentAvatar: String? = "" //受礼用户头像（可空）

    var isCountSelectShow = false //数量选择框是否显示

    var dismissTime: Long = 0 //列表时间截止

    var payValue: Long? = null //礼物对应的印象值

}
