/*
 * Supplies the category-specific parts of a paged question list to BasePageVM. It builds the
 * request for the questions endpoint with the category as a query parameter and parses responses
 * into the page envelope. It reports no next cursor for any response. setCategoryId must run
 * before createRequestBuilder is used, because the category is read only when a request is built.
 */
package com.netease.community.biz.customerservice

import app.config2.ApiPaths
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.biz.customerservice.bean.QuestionInfo
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class CustomerServiceQuestionVM(): BasePageVM<QuestionInfo>() {
    private var categoryId: String? = null

    override fun parseResponse(responseJson: String): NGBaseDataBean<PageResponse<QuestionInfo>>? {
        // A new Gson instance is built on every parse.
        val gson = JsonUtils.newGsonBuilder().create()
        return JsonUtils.parseToken<NGBaseDataBean<PageResponse<QuestionInfo>>>(
            gson,
            responseJson,
            object : TypeToken<NGBaseDataBean<PageResponse<QuestionInfo>>>() {}
        )
    }

    override fun getNextCursor(data: NGBaseDataBean<PageResponse<QuestionInfo>>): String? {
        // Returns null for every response, whatever the page contains.
        return null
    }

    override fun createRequestBuilder(): Request.Builder {
        val urlBuilder = ApiPaths.HelpCenter.CS_HELPCENTER_QUESTIONS.toHttpUrl().newBuilder()
        // If no category has been set, the parameter is still sent, with an empty value, rather
        // than omitted.
        urlBuilder.addQueryParameter("categoryId", categoryId ?: "")
        return Request.Builder()
            .url(urlBuilder.build())
    }

    fun setCategoryId(categoryId: String) {
        this.categoryId = categoryId
    }
}
