package com.netease.community.biz.pc.search

import androidx.compose.runtime.internal.StabilityInferred
import holder.ProfileHolder

@StabilityInferred(parameters = 1)
object SearchNoteNumStore : ProfileHolder<SearchNoteNum>() {
    /**
     * Seeds liveData with zero counts on first use, matching defaultData.
     */
    init {
        resetData()
    }

    override fun onNewData(newData: SearchNoteNum) {

    }

    override fun defaultData(): SearchNoteNum {
        return SearchNoteNum(0, 0, 0)
    }

    protected fun resetData() {
        liveData.value = SearchNoteNum(0, 0, 0)
    }
}
