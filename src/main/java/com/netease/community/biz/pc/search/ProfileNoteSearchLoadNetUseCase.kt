/*
 * Loads note search results on a user's profile page by page, through a request with an encrypted
 * JSON body. onAttach reads the user id and tab from the arguments once, while the keyword is read
 * again on every request. A cursor field links the calls: it is reset for any request that is not
 * a load-more, sent in both the URL and the body, and replaced from each successful response. On
 * refresh the response's three counts are pushed into SearchNoteNumStore.
 */
package com.netease.community.biz.pc.search

import android.content.Context
import app.feed.FeedRequests
import app.util3.JsonUtils
import app.viper.ActionDispatcher
import com.google.gson.reflect.TypeToken
import com.netease.community.base.feed.common.interactor.FeedLoadNetUseCase
import com.netease.community.base.feed.constant.FeedNetRequestType
import com.netease.community.biz.account.ProfileManager
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import org.json.JSONObject
import request.helpers.ResponseCodeChecker

class ProfileNoteSearchLoadNetUseCase(context: Context?, dispatcher: ActionDispatcher?) : FeedLoadNetUseCase(context, dispatcher) {

    /**
     * Read from arguments in onAttach; stays null if arguments are absent.
     */
    private var userId: String? = null
    private var tab: String? = null
    private var kewword: String? = null
    /**
     * Null until the first request, which resets it to empty unless that request is a load-more.
     */
    private var cursor: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            userId = arguments!!.getString("PARAM_USERID")
            tab = arguments!!.getString("PARAM_TAB_S")
        }
    }

    override fun createPersonalizedRequestUrl(columnId: String?, fn: Int, offset: Int, size: Int, extraMap: MutableMap<String, Any>?): String? {
        // Any request type other than LOAD_MORE starts from an empty cursor.
        if (requestValues.requestType != FeedNetRequestType.LOAD_MORE) {
            cursor = ""
        }
        kewword = arguments?.getString("PARAM_KEY_WORD")
        return FeedRequests.buildDefaultUrl(
            if (!ProfileManager.isCurrentUser(userId)) userId else "",
            cursor,
            kewword,
            tab
        )
    }

    /**
     * Returning false selects the post path that uses createPostParam.
     */
    override fun useGet(): Boolean {
        return false
    }

    override fun createPostParam(
        mIsPersonalized: Boolean,
        mColumnId: String?,
        mFn: Int,
        offset: Int,
        size: Int,
        stringObjectMap: Map<String?, Any?>?
    ): String? {
        kewword = arguments?.getString("PARAM_KEY_WORD")
        val jsonObject = JSONObject()

        try {
            // Matches the URL rule: the logged-in user's own id is replaced by an empty string.
            jsonObject.put("userId", if (ProfileManager.isCurrentUser(userId)) "" else userId)
            jsonObject.put("cursor", cursor)
            jsonObject.put("keyword", kewword)
            jsonObject.put("tab", tab)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return Encrypt.getEncryptedParams(jsonObject.toString())
    }

    override fun forceRefreshWhenEmptyResponse(): Boolean {
        return true
    }

    override fun getReqSizePerPage(): Int {
        // Fixed page size of 20 items per request.
        return 20
    }


    override fun onParsingResponse(type: FeedNetRequestType, jsonStr: String?): ResponseBean? {
        val ngBaseDataBean = JsonUtils.fromJson<NGBaseDataBean<ProfileNoteSearchResponseBean>>(jsonStr, ResponseTypeToken())
        // A failed parse or a non-success code yields null.
        return if (ResponseCodeChecker.isSuccessNgCode(ngBaseDataBean)) {
            try {
                // Counts are refreshed only on auto or manual refresh; load-more pages leave the
                // stored counts unchanged.
                if (type == FeedNetRequestType.AUTO_REFRESH || type == FeedNetRequestType.MANUAL_REFRESH) {
                    val numHolder = SearchNoteNumStore
                    // Copies the store's current value with the three counts from this response.
                    numHolder.update(numHolder.value.copy(
                        ngBaseDataBean.data.recCount,
                        ngBaseDataBean.data.favoriteCount,
                        ngBaseDataBean.data.praiseCount
                    ))
                }
                // Saved so the next load-more continues after this page.
                cursor = ngBaseDataBean.data.cursor
                //给每一个item加一个qid
                ngBaseDataBean.data.items?.forEach { it.qid = ngBaseDataBean.data.qid }
                return ngBaseDataBean.data
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        } else {
            null
        }

    }

    class ResponseTypeToken : TypeToken<NGBaseDataBean<ProfileNoteSearchResponseBean>>()

    /**
     * Adds the three count fields on top of the common response; each defaults to 0 when absent.
     */
    class ProfileNoteSearchResponseBean : FeedLoadNetUseCase.ResponseBean() {
        var recCount: Long? = 0L

        var favoriteCount: Long? = 0L

        var praiseCount: Long? = 0L
    }
}
