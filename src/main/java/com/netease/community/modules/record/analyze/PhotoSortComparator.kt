/*
 * Orders photos oldest first by dateTaken, and equal times compare as 0.
 */
package com.netease.community.modules.record.analyze

import java.util.Comparator

import photogroup.PhotoInfo

/**
 * 按 dateTaken 升序排序。
 */
class PhotoSortComparator : Comparator<PhotoInfo> {
    override fun compare(o1: PhotoInfo, o2: PhotoInfo): Int {
        return compareValues(o1.dateTaken, o2.dateTaken)
    }
}
