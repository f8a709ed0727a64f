/*
 * Gson bean carrying one nullable refineText string, null by default.
 */
package com.netease.community.biz.setting.fragment

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ClawPersonalityRefineResponse(
    val refineText: String? = null
) : IGsonBean
