/*
 * Carries a figure task's id, status and type, each nullable and defaulting to null.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class ClawFigureTask(
        var figureId: String? = null,
        var status: Int? = null,
        var figureType: String? = null
) : IGsonBean
