package com.netease.community.modules.record.analyze.loader

import photogroup.PhotoInfo

/**
 * Loads the device's photos one page at a time, newest first. A page shorter than limit is the
 * last one.
 */
interface PhotoPageLoader {
    suspend fun loadPhotos(offset: Int, limit: Int): List<PhotoInfo>
}
