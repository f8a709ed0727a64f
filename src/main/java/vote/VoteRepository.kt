package vote

import app.config2.ApiPaths
import app.res.buildJsonRequest
import app.res.executeAndParse
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.vote.bean.VoteInfo
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 投票数据仓库
 */
class VoteRepository {

    /**
     * isSuccess depends only on voteInfo being non-null. errorMsg is filled only on failure paths.
     */
    data class VoteResult(val voteInfo: VoteInfo? = null, val errorMsg: String? = null) {
        val isSuccess get() = voteInfo != null
    }

    /**
     * Posts {voteId, itemIds} as a JSON body to the vote submit path and parses the reply as
     * NGBaseDataBean<VoteInfo>. It always returns a VoteResult rather than throwing. For example,
     * voteId "v1" with items ["a", "b"] sends {"voteId":"v1","itemIds":["a","b"]}.
     */
    suspend fun submitVote(voteId: String, itemIds: List<String>): VoteResult {
        return try {
            val body = JSONObject().apply {
                put("voteId", voteId)
                put("itemIds", JSONArray(itemIds))
            }
            val result = ApiPaths.Vote.VOTE_SUBMIT.buildJsonRequest(body)
                .executeAndParse { str -> JsonUtils.fromJsonToken(str, object : TypeToken<NGBaseDataBean<VoteInfo>>() {}) }
            NTLog.d("VoteRepository", "submitVote result: code=${result?.code}, msg=${result?.msg}, data=${result?.data}")
            val vi = result?.data
            if (vi != null) {
                VoteResult(vi)
            } else {
                // A null or empty server message falls back to the generic failure text.
                val errMsg = result?.msg?.takeIf { it.isNotEmpty() } ?: "投票失败"
                VoteResult(errorMsg = errMsg)
            }
        } catch (e: Exception) {
            NTLog.e("VoteRepository", "submitVote exception: ${e.message}")
            // Request and parse exceptions are reported with the same generic text, so callers
            // cannot tell them apart from a server rejection that has no message.
            VoteResult(errorMsg = "投票失败")
        }
    }

    companion object
}
