/*
 * Gson-mapped page of records plus a more-pages flag; dataList defaults to empty, but an explicit
 * JSON null still yields null.
 */
package com.netease.community.modules.record.list

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordListData(
    @SerializedName("dataList")
    val dataList: List<RecordItem>? = emptyList(),
    val hasMore: Boolean? = null,
) : IPatchBean, IGsonBean
