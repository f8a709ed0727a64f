/*
 * Keeps one shared SearchNoteNum as ProfileHolder data. On first access, init writes zero counts
 * into liveData, and a data change triggers no extra handling here.
 */
package com.netease.community.biz.pc.search

import androidx.compose.runtime.internal.StabilityInferred
import profile.ProfileHolder

@StabilityInferred(parameters = 1)
object SearchNoteNumStore : ProfileHolder<SearchNoteNum>() {
    /**
     * Seeds liveData with zero counts on first use, matching createDefaultData.
     */
    init {
        resetData()
    }

    override fun onDataChanged(newData: SearchNoteNum) {

    }

    override fun createDefaultData(): SearchNoteNum {
        return SearchNoteNum(0, 0, 0)
    }

    private fun resetData() {
        liveData.value = SearchNoteNum(0, 0, 0)
    }
}
