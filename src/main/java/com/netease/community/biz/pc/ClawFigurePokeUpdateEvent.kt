/*
 * Immutable holder pairing a Claw user id and figure id with that figure's poke info.
 */
package com.netease.community.biz.pc

import com.netease.community.biz.account.data.ClawFigurePoke
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Every property defaults to null, so the event can be built from any subset of them, including
 * none.
 */
data class ClawFigurePokeUpdateEvent (
    val clawUserId : String? = null,
    val figureId : String? = null,
    val pokeInfo : ClawFigurePoke? = null
):IGsonBean, IPatchBean
