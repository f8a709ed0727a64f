/*
 * Supplies the position-verification catalog: a category request, a per-category item request and
 * a keyword search. Category and item requests are returned unsent, while search queues its own
 * request. Every response body goes through the same walk: base envelope, then its data object,
 * then that object's "items" array, converted to a typed list, with null if any step is missing.
 * Search answers always go back through a callback, and a blank keyword or any error yields an
 * empty list.
 */
package app.verifyui

import android.text.TextUtils
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.community.verify.ICategoryItem
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.VerifyCatalog
import com.netease.community.verify.majorselect.bean.MajorCategoryBean
import com.netease.community.verify.position.bean.PositionBean
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.net.volley.BaseRequest
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.util3.JsonUtils
import request.ConfiguredRequest
import volley.VolleyManager

class VerifyDataSource : VerifyCatalog() {

    /**
     * The title is a prompt asking the user to type a position name.
     */
    override fun getTitle(): String? = "请输入职位名称"

    override fun getCategories(): BaseRequest<List<ICategoryItem>> {
        // No addRequest call is made here, unlike loadItems, so sending the request is left to the
        // caller.
        return ConfiguredRequest(RequestDefine.getLoginInfo(), ::parseCategories) as BaseRequest<List<ICategoryItem>>
    }

    override fun getItemsByCategory(categoryCode: String?): BaseRequest<List<IVerifyItem>> {
        // categoryCode may be null and is passed unchanged to RequestDefine.getCategoryItems.
        return ConfiguredRequest(RequestDefine.getCategoryItems(categoryCode), ::parsePositions) as BaseRequest<List<IVerifyItem>>
    }

    override fun loadItems(
        key: String?,
        response: Function1<List<IVerifyItem>?, kotlin.Unit>
    ) {
        // A null or empty key is answered synchronously with an empty list, and no request is
        // built.
        if (TextUtils.isEmpty(key)) {
            response(emptyList())
            return
        }
        val searchRequest =
            ConfiguredRequest(RequestDefine.getPositionList(key), ::parseSearchResults)
        // The callback receives PositionBean lists as IVerifyItem lists, which compiles only
        // because PositionBean is a subtype of IVerifyItem.
        searchRequest.setListener(SearchResultListener(response) as ResponseListener<List<IVerifyItem?>?>?)
        VolleyManager.addRequest(searchRequest)
    }

    class SearchResultListener(private val callback: Function1<List<IVerifyItem>?, kotlin.Unit>) :
        ResponseListener<List<PositionBean>?> {
        /**
         * A null response is passed on as null, while errors become an empty list, so callers must
         * handle both.
         */
        override fun onResponse(requestId: Int, response: List<PositionBean>?) {
            callback(response)
        }

        /**
         * The error object is dropped; the caller only sees an empty list.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            callback(emptyList())
        }
    }

    /**
     * Example: a body {"data":{"items":[...]}} yields the decoded category list. A body with no
     * data, or data without items, yields null. An items member that is not an array makes Gson's
     * getAsJsonArray throw instead.
     */
    private fun parseCategories(s: String): List<ICategoryItem?>? {
        val parsed = JsonUtils.fromJsonToken<BaseDataBean<JsonObject?>?>(s, CategoryTypeToken())
        if (parsed != null && parsed.data != null) {
            val data = parsed.data
            if (data != null) {
                val items = data.getAsJsonArray("items")
                if (items != null) {
                    return JsonUtils.fromJsonElementToken<List<MajorCategoryBean?>?>(
                        items,
                        MajorCategoryListType()
                    )
                } else {
                    return null
                }
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Uses the same envelope walk as parseCategories, but decodes the items as PositionBean
     * elements.
     */
    private fun parsePositions(s: String): List<IVerifyItem?>? {
        val parsed = JsonUtils.fromJsonToken<BaseDataBean<JsonObject?>?>(s, PositionTypeToken())
        if (parsed != null && parsed.data != null) {
            val data = parsed.data
            if (data != null) {
                val items = data.getAsJsonArray("items")
                if (items != null) {
                    return JsonUtils.fromJsonElementToken<List<PositionBean?>?>(
                        items,
                        PositionListType()
                    )
                } else {
                    return null
                }
            } else {
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Each TypeToken subclass keeps its full generic type at runtime for Gson. The three envelope
     * tokens all describe the same data-object shape.
     */
    class CategoryTypeToken : TypeToken<BaseDataBean<JsonObject?>?>()

    class MajorCategoryListType : TypeToken<List<MajorCategoryBean?>?>()

    class PositionTypeToken : TypeToken<BaseDataBean<JsonObject?>?>()

    class PositionListType : TypeToken<List<PositionBean?>?>()

    /**
     * Uses the same walk as parsePositions with its own token classes, so search hits also decode
     * as PositionBean.
     */
    private fun parseSearchResults(s: String): List<IVerifyItem?>? {
        val parsed = JsonUtils.fromJsonToken<BaseDataBean<JsonObject?>?>(s, SearchTypeToken())
        if (parsed != null && parsed.data != null) {
            val data = parsed.data
            if (data != null) {
                val items = data.getAsJsonArray("items")
                if (items != null) {
                    return JsonUtils.fromJsonElementToken<List<PositionBean?>?>(
                        items,
                        SearchPositionListType()
                    )
                } else {
                    return null
                }
            } else {
                return null
            }
        } else {
            return null
        }
    }

    class SearchTypeToken : TypeToken<BaseDataBean<JsonObject?>?>()

    class SearchPositionListType : TypeToken<List<PositionBean?>?>()
}
