/*
 * Holds one nullable share image string, empty by default, and implements IPatchBean and
 * IGsonBean.
 */
package com.netease.newsreader.chat.session.group.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class GroupShare(
    var shareGroupImage: String? = ""
) : IPatchBean, IGsonBean
