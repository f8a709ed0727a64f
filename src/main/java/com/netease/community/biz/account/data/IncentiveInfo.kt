/*
 * Incentive text and jump url, both nullable and null by default, parsed as a Gson bean.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class IncentiveInfo(
    /**
     * 激励text
     */
    var text: String? = null,
    /**
     * 激励跳转url
     */
    var url: String? = null
) : IGsonBean, IPatchBean
