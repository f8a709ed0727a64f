/*
 * Supplies school-name search results for the verification picker. A blank key answers with an
 * empty list and sends no request. Otherwise a BodyRequest parses the body into
 * VerifySchoolSearchResponseBean. The listener then extracts data.items, or returns an empty list
 * on a network error.
 */
package verify.search

import android.text.TextUtils
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.verify.IVerifyItem
import com.netease.community.verify.VerifyItemSource
import com.netease.community.verify.company.VerifySchoolSearchResponseBean
import request.BodyRequest
import volley.VolleyManager

class SchoolSearchSource : VerifyItemSource {
    override fun getTitle(): String? {
        return "请输入学校名称"
    }

    /**
     * An empty list comes only from a blank key or a Volley error. A successful response that
     * lacks data or items passes null to the callback instead.
     */
    override fun loadItems(key: String?, callback: (List<IVerifyItem>?) -> Unit) {
        if (TextUtils.isEmpty(key)) {
            callback.invoke(emptyList())
            return
        }
        val request = BodyRequest(
            RequestDefine.getCollegeInfo(key)
        ) { s: String ->
            parseSchoolResponse(
                s
            )
        }
        request.listener =
            object : ResponseListener<VerifySchoolSearchResponseBean?> {
                override fun onResponse(
                    requestId: Int,
                    response: VerifySchoolSearchResponseBean?
                ) {
                    // The safe calls turn a null response, data or items into null rather than an
                    // empty list.
                    callback.invoke(
                        response?.data?.items
                    )
                }

                override fun onErrorResponse(requestId: Int, error: VolleyError) {
                    callback.invoke(emptyList())
                }
            }
        VolleyManager.addRequest(request)
    }

    companion object {
        private fun parseSchoolResponse(s: String): VerifySchoolSearchResponseBean? {
            val response =
                JsonUtils.fromJsonToken<VerifySchoolSearchResponseBean>(
                    s,
                    object : TypeToken<VerifySchoolSearchResponseBean?>() {})
            // Both branches return the parsed value unchanged, so a parse result of null passes
            // straight through to onResponse.
            return response ?: return null
        }
    }
}
