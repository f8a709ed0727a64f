package com.netease.community.biz.square.rankdetail

import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.square.bean.RankScoreObjectInfo

object RankScoreCache {
    val scoreList = MutableLiveData<MutableList<RankScoreObjectInfo>>(mutableListOf())

    // Returns a copy of the cached score objects and clears the cache.
    fun drainScoreObjects(): List<RankScoreObjectInfo> {
        val data = scoreList.value
        // The copy is taken before clearing, so the caller's list survives the clear. Clearing in
        // place does not notify scoreList observers.
        val list = data?.toMutableList() ?: mutableListOf<RankScoreObjectInfo>()
        data?.clear()
        return list
    }

}
