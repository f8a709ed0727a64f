/*
 * Turns a card use or cancel-use call into one queued request. performAction picks the card family
 * from isDynamic, builds the POST through CardSettingRequests, and routes the parsed code or the
 * network failure to the listener given at construction. Each call queues its own request.
 */
package com.netease.community.biz.setting.fragment

import app.net.volley.ResponseListener
import com.android.volley.VolleyError
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import request.ConfiguredRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

/**
 * Sends the use / cancel-use request of a card and reports the outcome to [listener]: a success
 * code gives onCardActionResult, any other code or a network error gives onCardActionError.
 */
class CardActionHelper(private val listener: CardActionListener) {

    fun performAction(cardCode: String?, cardTitle: String?, actionType: Int, isDynamic: Boolean) {
        // A null or empty code never reaches the network; the error callback fires at once on the
        // caller's thread.
        if (cardCode.isNullOrEmpty()) {
            listener.onCardActionError(cardCode, cardTitle, actionType)
            return
        }
        val cardType = if (isDynamic) "reader" else "comment"
        val request = ConfiguredRequest(
                CardSettingRequests.buildCardActionRequest(cardType, cardCode, actionType),
                BaseCodeMsgBean::class.java)
        request.setListener(object : ResponseListener<BaseCodeMsgBean> {
            override fun onResponse(requestId: Int, response: BaseCodeMsgBean?) {
                // A parsed body with a non-success code counts as an error just like a network
                // failure, so the listener gets the same call for both.
                if (response != null && ResponseCodeChecker.isSuccessCode(response)) {
                    listener.onCardActionResult(cardCode, cardTitle, actionType)
                } else {
                    listener.onCardActionError(cardCode, cardTitle, actionType)
                }
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                listener.onCardActionError(cardCode, cardTitle, actionType)
            }
        })
        VolleyManager.addRequest(request)
    }
}
