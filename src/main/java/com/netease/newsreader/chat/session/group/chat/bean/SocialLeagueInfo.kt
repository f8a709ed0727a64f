/*
 * Holds a league's required id plus a name and link that default to empty.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class SocialLeagueInfo(
    val id: String,
    var name: String = "",
    var skipUrl:String = ""
) : IGsonBean {

    /**
     * Declared in the body, so equals, hashCode, toString and copy leave it out.
     */
    var guideInfo: GuideInfo? = null
}
