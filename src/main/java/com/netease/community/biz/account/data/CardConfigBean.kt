/*
 * Holds one card's code and title; both are nullable and default to empty strings.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class CardConfigBean(
        var cardCode: String? = "",
        var cardTitle: String? = "",
): IGsonBean, IPatchBean
