/*
 * Wraps the comment entries; items is nullable but defaults to an empty list.
 */
package com.netease.community.biz.pc.feed.comment

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class MyCommentDataList(
        val items:List<MyCommentData>? = emptyList()
): IGsonBean
, IPatchBean
