/*
 * Chooses which meta fields a record shows: date with location, or location only.
 */
package com.netease.community.modules.record.list

enum class RecordMetaDisplayMode {
    /**
     * 同时展示发生日期和地点。
     */
    HAPPEN_DATE_WITH_LOCATION,

    /**
     * 只展示地点。
     */
    LOCATION_ONLY,
}
