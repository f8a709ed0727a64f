package com.netease.community.modules.record.analyze.location

import android.net.Uri
import com.netease.community.modules.record.data.RecordLocation

/**
 * 位置解析器，负责两项能力：
 * 1. 从图片 EXIF 信息中提取拍摄地点的 GPS 经纬度。
 * 2. 将经纬度逆地理编码为结构化地址信息。
 */
internal interface LocationResolver {

    /**
     * 从图片 EXIF 信息中读取拍摄地点的 GPS 经纬度，并封装为 [RecordLocation] 返回。
     *
     * 若无权限或图片无 GPS 标签，返回 null。
     *
     * @param photoUri 图片 URI
     */
    suspend fun extractFromExif(photoUri: Uri): RecordLocation?

    /**
     * 将经纬度逆地理编码为结构化地址信息。
     *
     * 找不到地址时返回 null，调用方应优雅处理空值。
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    suspend fun resolve(latitude: Double, longitude: Double): RecordLocation?
}
