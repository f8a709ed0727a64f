/*
 * Describes one group file as parsed by Gson: its name, url, size, md5, a numeric type, and
 * optional image and video details. The @Transient fields are skipped by Gson and carry local
 * state such as a path, checkedNum and a back-reference to the record. toString returns the bean
 * as JSON.
 */
package com.netease.newsreader.chat.session.group.file.list.bean

import app.util3.JsonUtils
import com.netease.newsreader.support.IdInterface.IGsonBean

data class GroupFileInfo(
    val name : String?,
    val url : String?,
    val safeLinkUrl : String?,
    val size : Long?,
    val type : Int?,
    val md5 : String?,
    val imageInfo: ImageInfo?,
    val videoInfo: VideoInfo?,
    @Transient var recordInfo : GroupFileRecordInfo?,
    @Transient var title : String?,
    // 内部使用
    @Transient var localPath : String?=null,
    @Transient var fileId : String?=null,
    @Transient var isGroupFile : Boolean?=null,
    @Transient var isFileIsVideo : Boolean?=null,
) : IGsonBean {
    // 内部使用
    @Transient
    var checkedNum : Int?=null
    /**
     * A type of 1 means image, 2 means video and 0 means other. A null or unknown type makes all
     * three checks false.
     */
    fun isImg(): Boolean = type == 1
    fun isVideo(): Boolean = type == 2
    fun isOtherFile(): Boolean = type == 0

    /**
     * Videos use their cover and all other types use imageInfo's url. A missing value yields an
     * empty string rather than null.
     */
    fun uiImgUrl() : String {
        return if (isVideo()){
            videoInfo?.cover
        }else {
            imageInfo?.url
        } ?: ""
    }
    override fun toString(): String {
        return JsonUtils.toJson(this)
    }
}
