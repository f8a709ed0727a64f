/*
 * Wraps three image template requests in suspend functions that each return a Result. Each public
 * call passes a built Request2 and a Gson TypeToken for the NGBaseDataBean envelope to the private
 * request helper. The helper runs on the IO dispatcher, parses the body, checks the response code
 * and yields the envelope's data. The public call then maps that data to its own shape. The calls
 * share no state, so they can be made in any order.
 */
package com.netease.community.modules.edit.image.imagetemplate

import app.request2.RequestDefine
import app.res.executeAndParse
import app.res.toOkHttpRequest
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateApplyBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateCategoryBean
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplateCategoryListData
import com.netease.community.modules.edit.image.imagetemplate.bean.ImageTemplatePagerBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.helpers.ResponseCodeChecker
import request2.Request2

/**
 * Image template requests (categories, a category's templates page by page, applying a template
 * to an uploaded image). Runs on IO; any failure comes back as Result.failure.
 */
class ImageTemplateRepository {

    /**
     * An absent items list becomes an empty list, so a success never carries null.
     */
    suspend fun fetchCategories(): Result<List<ImageTemplateCategoryBean>> =
        request(RequestDefine.getImageTemplateCategories(), object : TypeToken<NGBaseDataBean<ImageTemplateCategoryListData>>() {})
            .map { it.items ?: emptyList() }

    /**
     * The Triple holds the page's templates, the cursor for the next page and the has-more flag,
     * and any of them may be null. lastTemplateId and cursor go into the request as given.
     */
    suspend fun fetchTemplates(
        imageUrl: String,
        categoryId: String,
        lastTemplateId: String?,
        cursor: String?
    ): Result<Triple<List<ImageTemplateBean>?, String?, Boolean?>> =
        request(RequestDefine.getImageTemplates(imageUrl, categoryId, lastTemplateId, cursor), object : TypeToken<NGBaseDataBean<ImageTemplatePagerBean>>() {})
            .map { Triple(it.items, it.cursor, it.hasMore) }

    /**
     * mapCatching turns a null or empty image url into a failure, so a success always holds a
     * non-empty url.
     */
    suspend fun generateEffect(imageUrl: String, templateId: String): Result<String> =
        request(RequestDefine.getImageTemplate(imageUrl, templateId), object : TypeToken<NGBaseDataBean<ImageTemplateApplyBean>>() {})
            .mapCatching { it.imgUrl?.takeIf { url -> url.isNotEmpty() } ?: throw IllegalStateException("empty image url") }

    private suspend fun <T> request(request: Request2, token: TypeToken<NGBaseDataBean<T>>): Result<T> =
        withContext(Dispatchers.IO) {
            runCatching {
                val response = request.toOkHttpRequest().executeAndParse { text -> JsonUtils.fromJsonToken(text, token) }
                val data = response?.data
                // A null response, a non-success code or null data all count as failure, and the
                // server's msg becomes the exception text when there is one. runCatching turns
                // this, and any parse or network exception, into Result.failure.
                if (!ResponseCodeChecker.isSuccessNgCode(response) || data == null) {
                    throw IllegalStateException(response?.msg ?: "image template response invalid")
                }
                data
            }
        }
}
