/*
 * Holds the visible items plus foreground and dynamic URLs.
 */
package com.netease.community.modules.edit.image.pintu

/**
 * @Description 拼图预览可见的view的layout和资源请求数据类
 */
data class PintuViewData(val list: List<PintuViewItemData>, val foreground: String?, val dynamicUrl: String?) {
    /**
     * Builds one log string. Items without an image show null for their uri.
     */
    fun describeMediaUris(): String {
        return "list:${list.map { it.image?.mediaUri }} " +
                "foreground:$foreground " +
                "dynamicUrl:$dynamicUrl"
    }
}
