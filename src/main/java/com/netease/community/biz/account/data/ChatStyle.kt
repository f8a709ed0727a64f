/*
 * Carries an optional query and answer string pair, mapped by Gson.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ChatStyle(
    var query: String? = null,
    var answer: String? = null
): IGsonBean
