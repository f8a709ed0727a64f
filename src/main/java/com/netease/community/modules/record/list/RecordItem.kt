/*
 * Gson-mapped record entry that bundles the text, author, images or video, timestamps, location,
 * visibility range and paging cursor. refreshId is marked @Transient, so Gson skips it in both
 * directions.
 */
package com.netease.community.modules.record.list

import com.netease.newsreader.common.biz.video.BaseVideoBean
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordItem(
    val docid: String? = null,
    val content: String? = null,
    val yearIndex: Int? = null,
    val userInfo: RecordUserInfo? = null,
    val images: List<RecordImageInfo>? = null,
    val videoInfo: BaseVideoBean? = null,
    val ptime: Long? = null,
    val captureTime: Long? = null,
    val poi: RecordPoi? = null,
    val visibleRangeInfo: RecordVisibleRangeInfo? = null,
    val cursor: String? = null,
    @Transient
    val refreshId: String? = null
) : IPatchBean, IGsonBean
