/*
 * Holds a Gson-read list of media items to view, with nullable flags for deleting and editing and
 * an Int idx.
 */
package com.netease.community.multiplatform.protocol.impl.media.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Each flag takes its value from JSON under either key, so needDelete and isSupportDelete both
 * fill isSupportDelete.
 */
data class ViewMediaBean(
    val items: List<ViewMediaItemBean>? = emptyList(),
    @SerializedName(value = "needDelete", alternate = ["isSupportDelete"])
    val isSupportDelete: Boolean? = false,
    @SerializedName(value = "needEdit", alternate = ["isSupportEdit"])
    val isSupportEdit: Boolean? = false,
    val idx: Int? = 0,
) : IPatchBean, IGsonBean
