/*
 * Fetches the gift list for a target id and type. The request built by ChatRequestApi is wrapped
 * in a ConfiguredRequest together with parseGiftList, which turns the raw response string into a
 * GiftListResponse. The listener is also passed in, and the request is queued on VolleyManager.
 */
package app.gift

import app.net.volley.ResponseListener
import app.util3.JsonUtils
import com.netease.newsreader.chat.gift.data.GiftListResponse
import com.netease.newsreader.chat.request.ChatRequestApi
import request.ConfiguredRequest
import volley.VolleyManager

class GiftListApi {

    companion object GiftListFetcher {

        fun requestGiftList(targetId: String?, targetType: String?, listener: ResponseListener<GiftListResponse>?) {
            VolleyManager.addRequest(
                ConfiguredRequest(
                    ChatRequestApi.instance.giftListRequest(targetId, targetType), {
                        parseGiftList(it)
                    },
                    listener
                )
            )
        }

        private fun parseGiftList(response: String): GiftListResponse? {
            return JsonUtils.fromJsonClass(response, GiftListResponse::class.java)
        }
    }
}
