/*
 * Single mutable, nullable refineText field, null until set.
 */
package com.netease.newsreader.chat.session.personal.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class RefineText(
    var refineText: String? = null
) : IGsonBean
