/*
 * Defers to primary and, only on a tie, orders groups by the id of their first selected photo in
 * descending order; both elements must be PhotoGroupResult, since they are cast.
 */
package com.netease.community.modules.record.analyze

import java.util.Comparator

import photogroup.PhotoGroupResult

import kotlin.collections.firstOrNull

/**
 * 主比较结果相等时，按首张照片的 id 降序排序。
 */
class TieBreakByNameComparator<T>(private val primary: Comparator<T>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        var result = primary.compare(o1, o2)
        if (result == 0) {
            // A group with no selected photos uses an empty id.
            val recent1 = (o2 as PhotoGroupResult).selectedPhotos.firstOrNull()?.id ?: ""
            val recent2 = (o1 as PhotoGroupResult).selectedPhotos.firstOrNull()?.id ?: ""
            result = compareValues(recent1, recent2)
        }
        return result
    }
}
