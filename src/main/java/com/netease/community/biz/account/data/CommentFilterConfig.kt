/*
 * Describes one comment filter item by its name, description, label and status.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Unlike the other fields, itemStatus starts at 2 rather than null.
 */
data class CommentFilterConfig(
        var itemName: String? = null,
        var itemDesc: String? = null,
        var itemLabel: String? = null,
        var itemStatus: Int? = 2
) : IGsonBean, IPatchBean
