/*
 * Holds guide display fields, with a separate dark-theme icon; every field defaults to an empty
 * string, never null.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.support.IdInterface.IGsonBean

data class GuideInfo(
        var icon: String = "",

        var iconDark: String = "",

        var title: String = "",

        var subTitle: String = "",
        /**
         * skipURL
         */
        var skipUrl:String = ""
): IGsonBean
