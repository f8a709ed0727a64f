package com.netease.community.biz.setting.fragment

/**
 * Outcome of a card action sent by [CardActionHelper]; actionType 1 = use, 2 = cancel use.
 */
interface CardActionListener {
    fun onCardActionResult(cardCode: String?, cardTitle: String?, actionType: Int)

    fun onCardActionError(cardCode: String?, cardTitle: String?, actionType: Int)
}
