/*
 * Fetches rank or evaluation scores for a search term and hands the parsed list to the caller's
 * lambdas. loadRankScores picks the endpoint by page type, attaches a parser that reads the
 * loader's current searchName, and queues the request with Volley. RankSearchCallback then routes
 * a list to the success lambda, and a null result or a network error to the error lambda.
 */
package app.square.ranksearch

import com.android.volley.VolleyError
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.community.biz.square.bean.RankScoreObjectInfo
import com.netease.community.biz.square.ranksearch.PageType
import com.netease.community.utils.MainHandler
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.util3.JsonUtils
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

class RankSearchLoader {

    private var searchName: String? = ""

    fun loadRankScores(sId: String?, name: String?, pageType: PageType, response: (List<RankScoreObjectInfo>) -> Unit, onError: () -> Unit) {
        // This is set before the empty check. A later call with an empty name therefore makes a
        // response that is still in flight parse to null and end in onError.
        searchName = name
        if (sId.isNullOrEmpty() || name.isNullOrEmpty()) {
            // Empty input answers at once with an empty list on the calling thread, without
            // sending a request.
            response(emptyList())
        } else {
            val request = BodyRequest<List<RankScoreObjectInfo>>(
                if (pageType == PageType.EvaLibSearch) RequestDefine.getEvaluation(sId, name)
                else RequestDefine.getRankingScore(sId, name),
                { s -> parseRankList(this, s) },
            )
            request.listener = RankSearchCallback(onError, response)
            VolleyManager.addRequest(request)
        }
    }
    class RankSearchCallback(
        private val onError: () -> Unit,
        private val onSuccess: (List<RankScoreObjectInfo>) -> Unit
    ) : ResponseListener<List<RankScoreObjectInfo>> {
        override fun onResponse(requestId: Int, response: List<RankScoreObjectInfo>?) {
            // A null list is reported through onError rather than as an empty success.
            response?.let { onSuccess(it) } ?: onError()
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            onError()
        }
    }

    /**
     * These subclasses keep their generic arguments at runtime so the JSON helpers can build the
     * nested types.
     */
    class BaseDataBeanType : TypeToken<BaseDataBean<JsonObject>>()
    class RankScoreListType : TypeToken<List<RankScoreObjectInfo>>()

    private companion object {
        private fun parseRankList(loader: RankSearchLoader, s: String): List<RankScoreObjectInfo>? {
            val base: BaseDataBean<JsonObject>? = JsonUtils.fromJsonToken(s, BaseDataBeanType())
            // Missing data returns here, before the code check, so such an error response shows no
            // toast.
            base?.data ?: return null
            // Results are dropped when no search name is set
            if (loader.searchName.isNullOrEmpty()) return null
            if (!ResponseCodeChecker.isSuccessCode(base)) {
                // The server's message is shown as a toast posted through the main handler, and
                // the caller still gets null.
                MainHandler.post {
                    showError(base)
                }
                return null
            }
            val data: JsonObject = base.data ?: return null
            val items: JsonArray = data.getAsJsonArray("items") ?: return null
            val list = JsonUtils.fromJsonElementToken<List<RankScoreObjectInfo>>(items, RankScoreListType())
                ?: return null
            return list
        }

        private fun showError(base: BaseDataBean<*>) {
            ToastUtils.showToast(Core.context(), base.msg)
        }
    }
}
