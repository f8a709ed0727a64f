package com.netease.community.biz.setting.fragment

import app.config2.ApiPaths
import http.NameValuePair
import request.helpers.RequestFactory
import request2.Request2

/**
 * Requests of the card-setting screens. cardType names the card family: "reader" for the feed
 * (dynamic) card, "comment" for the comment card.
 */
object CardSettingRequests {
    private val CARD_LIST = ApiPaths.BASE_URL + "/setting/card-list"
    private val CARD_ACTION = ApiPaths.BASE_URL + "/setting/card-action"

    /** GET the card styles of one family, with the one in use marked active. */
    fun buildSettingCardRequest(cardType: String): Request2 {
        return RequestFactory.getWithParams(CARD_LIST, listOf(NameValuePair("cardType", cardType)))
    }

    /** POST to put a card in use (actionType 1) or stop using it (actionType 2). */
    fun buildCardActionRequest(cardType: String, cardCode: String, actionType: Int): Request2 {
        return RequestFactory.buildPostParams(CARD_ACTION, listOf(
                NameValuePair("cardType", cardType),
                NameValuePair("cardCode", cardCode),
                NameValuePair("action", actionType.toString())))
    }
}
