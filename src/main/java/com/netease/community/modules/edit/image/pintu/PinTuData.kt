/*
 * Wraps layout data with template data.
 */
package com.netease.community.modules.edit.image.pintu

/**
 * @Description 拼图数据的包装类，包含图像layout数据和template数据
 */
data class PinTuData(
    val layoutData: ImageLayoutData,
    val templateData: PintuTemplateData) {

    /**
     * 预览默认展示第一个图片uri
     */
    fun getFirstImageUri(): String {
        // Gives an empty string when there are no images or the first one has no uri.
        return layoutData.images.firstOrNull()?.image?.mediaUri?.toString() ?: ""
    }

    fun isTemplate(): Boolean {
        // True only for an exact, case-sensitive match with "template".
        return templateData.type == "TEMPLATE".lowercase()
    }
}
