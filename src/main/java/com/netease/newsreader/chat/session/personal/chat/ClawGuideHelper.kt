package com.netease.newsreader.chat.session.personal.chat

import com.netease.community.biz.account.data.ClawFigure

/**
 * Checks used to decide which guides and buttons the claw figure preview offers.
 */
object ClawGuideHelper {

    /**
     * True when any chat action or poke action of the figure carries an audio url.
     */
    fun hasFigureAudio(figure: ClawFigure?): Boolean {
        if (figure == null) return false
        val chatActions = figure.chatActionList.orEmpty()
        val pokeActions = figure.pokeList.orEmpty().flatMap { it.actionList.orEmpty() }
        return (chatActions + pokeActions).any { !it.actionAudioUrl.isNullOrEmpty() }
    }
}
