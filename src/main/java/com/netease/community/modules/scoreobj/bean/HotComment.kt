/*
 * Gson bean pairing comment text with its id; both default to empty strings.
 */
package com.netease.community.modules.scoreobj.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class HotComment(var content: String? = "", var commentId: String? = "") : IGsonBean
