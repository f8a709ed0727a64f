/*
 * Request body carrying a single docid, marked with the IPatchBean and IGsonBean interfaces.
 */
package com.netease.community.modules.record.list

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class RecordDeleteRequest(
    val docid: String
) : IPatchBean, IGsonBean
