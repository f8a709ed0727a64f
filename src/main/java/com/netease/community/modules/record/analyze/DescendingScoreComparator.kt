/*
 * Orders photo groups newest first by passing o2 before o1 to compareValues on dateTaken.
 */
package com.netease.community.modules.record.analyze

import java.util.Comparator

import photogroup.PhotoGroupResult

/**
 * 按 dateTaken 降序排序。
 */
class DescendingScoreComparator : Comparator<PhotoGroupResult> {
    override fun compare(o1: PhotoGroupResult, o2: PhotoGroupResult): Int {
        return compareValues(o2.dateTaken, o1.dateTaken)
    }
}
