/*
 * Supplies company-name search results for the verification picker. A blank key answers at once
 * with an empty list and makes no request. Otherwise a search request is queued on Volley, and its
 * parser turns the response body into CompanyBean items off the listener path. The listener passes
 * the parsed list through, or an empty list on a network error.
 */
package verify.search

import android.text.TextUtils
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.VerifyItemSource
import com.netease.community.verify.company.bean.CompanyBean
import com.netease.newsreader.support.request.bean.BaseDataBean
import request.ConfiguredRequest
import volley.VolleyManager

class CompanySearchSource : VerifyItemSource {
    override fun getTitle(): String? {
        return "请输入公司名称"
    }

    /**
     * The callback can receive three outcomes: an empty list for a blank key or a Volley error,
     * null when parsing finds no usable list, or the parsed items.
     */
    override fun loadItems(key: String?, callback: (List<IVerifyItem>?) -> Unit) {
        if (TextUtils.isEmpty(key)) {
            callback.invoke(emptyList())
            return
        }
        // The lambda runs on the raw response string, and its return value becomes the response
        // given to onResponse.
        val request = ConfiguredRequest(RequestDefine.searchCompany(key), { s ->
            parseCompanyList(
                s
            )
        })
        request.listener = object : ResponseListener<List<IVerifyItem>?> {
            override fun onResponse(requestId: Int, response: List<IVerifyItem>?) {
                callback.invoke(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback.invoke(emptyList())
            }
        }
        VolleyManager.addRequest(request)
    }

    companion object {
        /**
         * The response is expected to be an envelope whose data object holds an "items" array. A
         * null at any level, whether the envelope, data, "items", or the deserialized list, ends
         * in null. A non-null List<CompanyBean> is returned as List<IVerifyItem>.
         */
        private fun parseCompanyList(s: String): List<IVerifyItem>? {
            val base =
                JsonUtils.fromJsonToken<BaseDataBean<JsonObject>>(
                    s,
                    object : TypeToken<BaseDataBean<JsonObject>>() {})
            if (base != null && base.data != null) {
                val data = base.data
                if (data != null) {
                    // getAsJsonArray returns null when "items" is absent, and that is handled by
                    // the check that follows.
                    val companyResult = data.getAsJsonArray("items")
                    if (companyResult != null) {
                        val companyList: List<CompanyBean>? =
                            JsonUtils.fromJsonElementToken<List<CompanyBean>>(
                                companyResult,
                                object : TypeToken<List<CompanyBean>>() {})
                        if (companyList != null) {
                            return companyList
                        }
                    }
                }
            }
            return null
        }
    }
}
