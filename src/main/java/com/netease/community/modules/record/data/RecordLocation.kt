/*
 * Holds a place as optional address parts and coordinates, and serializes itself through
 * JsonUtils. displayName hands formatting to RecordMenu.formatAddress, and hasDisplayName reports
 * whether that formatting produced a value.
 */
package com.netease.community.modules.record.data

import record.RecordMenu
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import app.util3.JsonUtils

data class RecordLocation(
    val country: String? = null,
    val province: String? = null,
    val city: String? = null,
    val district: String? = null,
    val street: String? = null,
    val poiName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null
) : IPatchBean, IGsonBean {

    // Trims the value and treats blank results as missing.
    private fun normalize(value: String?): String? {
        return value?.trim().takeIf { !it.isNullOrEmpty() }
    }

    fun displayName(): String? {
        return RecordMenu.formatAddress(
            country,
            poiName,
            province,
            city,
            district,
            street
        )
    }

    /**
     * This calls formatAddress again, so checking and then reading the name formats the address
     * twice.
     */
    fun hasDisplayName(): Boolean = displayName() != null

    fun matchesByFields(other: RecordLocation?): Boolean {
        if (other == null) return false
        // Only province, city, district, street and poiName are compared, each after trimming,
        // with blank treated the same as null. Country and coordinates are ignored, so " Hangzhou"
        // matches "Hangzhou" and "" matches null.
        return normalize(province) == normalize(other.province)
                && normalize(city) == normalize(other.city)
                && normalize(district) == normalize(other.district)
                && normalize(street) == normalize(other.street)
                && normalize(poiName) == normalize(other.poiName)
    }

    fun toJson(): String = JsonUtils.toJson(this)

    companion object
}
