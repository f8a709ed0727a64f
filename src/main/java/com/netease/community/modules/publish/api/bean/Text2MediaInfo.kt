/*
 * Carries text-to-media request data as a list bean; the companion names the media types and
 * checks for two.
 */
package com.netease.community.modules.publish.api.bean

import android.text.TextUtils
import com.netease.newsreader.common.base.list.IListBean

data class Text2MediaInfo(
    var mediaType: String? = null,
    var templateId: String? = null,
    var styleId: String? = null,
    var text: String? = null,
    var texts: List<String>? = null
): IListBean{
    companion object {
        const val MEDIA_TYPE_RN = "rn2img"
        const val MEDIA_TYPE_TEXT2IMG = "text2img"
        const val MEDIA_TYPE_LONGTEXT2IMG = "longText2img"
        /**
         * A null mediaType matches neither constant, so it returns false, as does text2img.
         */
        fun isLongTextOrRn2Img(mediaType: String?) : Boolean = TextUtils.equals(mediaType, MEDIA_TYPE_LONGTEXT2IMG) || TextUtils.equals(mediaType, MEDIA_TYPE_RN)
    }
}
