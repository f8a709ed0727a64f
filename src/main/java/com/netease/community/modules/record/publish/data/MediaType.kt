/*
 * Media kind of a picked item; the Int code 2 means VIDEO, any other code means IMAGE.
 */
package com.netease.community.modules.record.publish.data

enum class MediaType {
    IMAGE, VIDEO;

    companion object {
        fun fromType(type: Int): MediaType = if (type == 2) VIDEO else IMAGE
    }
}
