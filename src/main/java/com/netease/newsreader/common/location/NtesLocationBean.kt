/*
 * Carries one location fix plus optional address details as an immutable value; every property has
 * a default, so a partial fix can be built with named arguments.
 */
package com.netease.newsreader.common.location

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Numeric fields default to zero and provider to an empty string, so an unset reading looks the
 * same as a real zero; address fields default to null instead.
 */
data class NtesLocationBean(
    val longitude: Double = 0.0, // 经度
    val latitude: Double = 0.0, // 纬度
    val accuracy: Float = 0f, // 准确度
    val altitude: Double = 0.0, // 海拔
    val speed: Float = 0f, // 速度
    val bearing:Float= 0f,
    val time:Long=0L,
    val provider:String="",
    val address: String? = null,
    val province: String? = null,
    val city: String? = null,
    val countryName:String? = null,
    val countryCode:String? = null,
    val featureName:String? = null,
    val subAdminArea:String? = null,
    val subLocality:String? = null,
    val thoroughfare:String? = null,
    val subThoroughfare:String? = null,
    val premises:String? = null,
    val postalCode:String? = null,
    val phone:String? = null,
    val url:String? = null,
) : IPatchBean, IGsonBean
