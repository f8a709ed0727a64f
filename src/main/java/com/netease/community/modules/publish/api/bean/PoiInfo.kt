package com.netease.community.modules.publish.api.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * Poi 是一种地点数据类型, 包含关于地理位置、行政区划以及商业属性等信息
 */
data class PoiInfo (
        /**POI的id*/
        var id: String? = null,
        /**POI的名称*/
        var name: String? = null,
        /**POI的地址*/
        var address: String? = null,
        /**POI的坐标*/
        var location: String? = null,
        /**POI的所在省编码*/
        var pcode: String? = null,
        /**POI的所在省名称*/
        var pname: String? = null,
        /**POI的所在城市编码*/
        var citycode: String? = null,
        /**POI的所在城市名称*/
        var cityname: String? = null,
        /**POI的所在区的编码*/
        var adcode: String? = null,
        /**POI的所在区的名称*/
        var adname: String? = null,
        /**POI所在商圈*/
        var businessArea: String? = null,
): IGsonBean
