package com.netease.community.modules.edit.image.sticker

/**
 * Only the exact values "timeList", "date" and "month" count as time types.
 */
object TimeTypeChecker {

    /**
     * 判断数据类型是否为时间类型。
     *
     * @param type 数据类型字符串
     * @return 是否为时间类型
     */
    fun isTimeType(type: String): Boolean =
        type == "timeList" ||
                type == "date" ||
                type == "month"
}
