/*
 * Supplies the major-selection catalog for verification: a keyword search, a list of categories,
 * and the majors within a category, all fetched as ConfiguredRequests. Each response is a
 * BaseDataBean whose JSON data holds an "items" array, which the matching parse method turns into
 * beans through a Gson TypeToken. Search results reach the caller through a callback after the
 * request is queued here. The category requests are returned to the caller unqueued.
 */
package verify.major

import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.community.verify.ICategoryItem
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.VerifyCatalog
import com.netease.community.verify.majorselect.bean.MajorBean
import com.netease.community.verify.majorselect.bean.MajorCategoryBean
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.request2.RequestDefine
import app.util3.JsonUtils
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import volley.VolleyManager
import request.ConfiguredRequest

/**
 * Source of major select
 */
class MajorSelectSource : VerifyCatalog() {
    /**
     * Subclassing TypeToken keeps the generic type arguments available to Gson at runtime.
     */
    private class CategoryResultToken : TypeToken<BaseDataBean<JsonObject>>()
    private class CategoryListToken : TypeToken<List<MajorCategoryBean>>()

    private class MajorResultToken : TypeToken<BaseDataBean<JsonObject>>()

    private class MajorListToken : TypeToken<List<MajorBean>>()

    private class SearchResultToken : TypeToken<BaseDataBean<JsonObject>>()

    private class SearchListToken : TypeToken<List<MajorBean>>()

    /**
     * Adapts Volley results to the callback. Any error is reported as an empty list, so callers
     * cannot tell a failure from no matches.
     */
    private class ListResponseListener(
        private val callback: (List<IVerifyItem>?) -> Unit
    ) : ResponseListener<List<IVerifyItem>> {
        override fun onResponse(requestId: Int, response: List<IVerifyItem>) {
            callback(response)
        }

        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            callback(emptyList())
        }
    }

    /**
     * Returns null when the envelope, its data or its "items" array is missing; the three parse
     * methods differ only in their token types.
     */
    private fun parseCategoryResult(json: String): List<MajorCategoryBean>? {
        val result = JsonUtils.fromJsonToken(
            json, CategoryResultToken()
        )
        if (result?.data == null) {
            return null
        }
        val array = result.data?.getAsJsonArray("items") ?: return null
        return JsonUtils.fromJsonElementToken(
            array, CategoryListToken()
        )
    }

    private fun parseMajorResult(json: String): List<MajorBean>? {
        val result = JsonUtils.fromJsonToken(
            json, MajorResultToken()
        )
        if (result?.data == null) {
            return null
        }
        val array = result.data?.getAsJsonArray("items") ?: return null
        return JsonUtils.fromJsonElementToken(
            array, MajorListToken()
        )
    }

    private fun parseSearchResult(json: String): List<MajorBean>? {
        val result = JsonUtils.fromJsonToken(
            json, SearchResultToken()
        )
        if (result?.data == null) {
            return null
        }
        val array = result.data?.getAsJsonArray("items") ?: return null
        return JsonUtils.fromJsonElementToken(
            array, SearchListToken()
        )
    }

    override fun loadItems(key: String?, response: (List<IVerifyItem>?) -> Unit) {
        // A null or empty key is answered at once with an empty list, and no request is sent.
        if (TextUtils.isEmpty(key)) {
            response(emptyList())
            return
        }
        val request: BaseRequest<List<IVerifyItem>> = ConfiguredRequest(
            RequestDefine.getMajorList(key)
        ) { parseSearchResult(it) }
        // The listener is set before the request is queued, so the callback is in place when the
        // response arrives.
        request.setListener(ListResponseListener(response))
        VolleyManager.addRequest(request)
    }

    override fun getTitle(): String? {
        return "请输入专业名称"
    }

    override fun getCategories(): BaseRequest<List<ICategoryItem>> {
        // The category list comes from the getFollowSettings request and is parsed with
        // parseCategoryResult.
        return ConfiguredRequest(
            RequestDefine.getFollowSettings()
        ) { parseCategoryResult(it) }
    }

    override fun getItemsByCategory(categoryCode: String?): BaseRequest<List<IVerifyItem>> {
        return ConfiguredRequest(RequestDefine.getCategoryList(categoryCode)) { parseMajorResult(it) }
    }
}
