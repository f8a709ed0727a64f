/*
 * Wraps the list of category tabs; the list itself may be null.
 */
package com.netease.community.biz.square.rankcollection.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class RankTabResponse(
    val categoryList: List<CategoryTab>?
) : IGsonBean
