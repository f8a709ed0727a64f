/*
 * Wraps a nullable list of ClawFigureItem entries, which is null when nothing is set.
 */
package com.netease.community.biz.claw

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ClawFigureListBean(
    var clawFigures: List<ClawFigureItem>? = null,
) : IGsonBean, IPatchBean
