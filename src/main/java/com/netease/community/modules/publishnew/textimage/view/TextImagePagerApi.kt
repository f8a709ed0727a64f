/*
 * Builds and queues Volley JSON-body requests for pages of text templates, and turns each outcome
 * into a callback. Both loaders get their request from RequestDefine and use Gson to parse the
 * body into NGBaseDataBean<TextImagePagerBean>. They then attach a listener that forwards the
 * parsed bean, or null on a network error. The refresh variant also passes back the isRefresh flag
 * it was given, so the caller can tell a reload from a next-page load.
 */
package com.netease.community.modules.publishnew.textimage.view

import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.publishnew.textimage.bean.TextImagePagerBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import app.request2.RequestDefine
import app.util3.JsonUtils
import request3.JsonBodyRequest
import volley.VolleyManager
import callback.ActionCallback

class TextImagePagerApi {

    companion object {
        /**
         * The request is built from ibc, texts, cursor, templateId and styleId. isRefresh is not
         * part of the request; it is only echoed to response as its first argument.
         */
        fun loadPagerPage(
            ibc: String?,
            texts: List<String>?,
            cursor: String?,
            isRefresh: Boolean,
            templateId: String?,
            styleId: String?,
            response: ActionCallback<in Boolean, in NGBaseDataBean<TextImagePagerBean>?, Unit>
        ) {
            VolleyManager.addRequest(
                JsonBodyRequest.JsonBodyRequestFactory<NGBaseDataBean<TextImagePagerBean>>(
                    RequestDefine.getTextTemplateList(
                        ibc,
                        texts,
                        cursor,
                        templateId,
                        styleId
                    )
                ).parser { requestBean -> parsePagerBean(requestBean) }
                    .listener(RefreshResponseListener(response, isRefresh))
                    .build()
            )
        }

        /**
         * A lighter variant with no style id and no refresh flag. response receives the parsed
         * bean, or null when the request fails.
         */
        fun loadPagerPageSimple(
            ibc: String?,
            text: List<String>?,
            templateId: String?,
            cursor: String?,
            response: (NGBaseDataBean<TextImagePagerBean>?) -> Unit
        ) {
            VolleyManager.addRequest(
                JsonBodyRequest.JsonBodyRequestFactory<NGBaseDataBean<TextImagePagerBean>>(
                    RequestDefine.fetchTemplateTexts(
                        ibc,
                        text,
                        templateId,
                        cursor
                    )
                ).parser { requestBean -> parsePagerBeanAlt(requestBean) }
                    .listener(ResponseListener(response))
                    .build()
            )
        }

        private fun parsePagerBean(json : String) : NGBaseDataBean<TextImagePagerBean>? {
            // An anonymous TypeToken subclass keeps the full generic type, so Gson can build the
            // nested bean instead of a raw map.
            return JsonUtils.fromJsonToken(json, object : TypeToken<NGBaseDataBean<TextImagePagerBean>>(){})
        }

        private fun parsePagerBeanAlt(json : String) : NGBaseDataBean<TextImagePagerBean>? {
            return JsonUtils.fromJsonToken(json, object : TypeToken<NGBaseDataBean<TextImagePagerBean>>(){})
        }

        private class ResponseListener(private val responseCallback: (NGBaseDataBean<TextImagePagerBean>?) -> Unit) : app.net.volley.ResponseListener<NGBaseDataBean<TextImagePagerBean>> {
            override fun onResponse(
                requestId: Int,
                response: NGBaseDataBean<TextImagePagerBean>?
            ){
                responseCallback.invoke(response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                // The VolleyError itself is not passed on, so a failed request and a body that
                // parses to null reach the callback the same way.
                responseCallback.invoke(null)
            }
        }

        private class RefreshResponseListener(
            private val response: ActionCallback<in Boolean, in NGBaseDataBean<TextImagePagerBean>?, Unit>,
            private val refresh: Boolean
        ) : app.net.volley.ResponseListener<NGBaseDataBean<TextImagePagerBean>> {

            override fun onResponse(
                requestId: Int,
                response: NGBaseDataBean<TextImagePagerBean>?
            ) {
                // this.response names the callback field, because the parameter called response
                // shadows it.
                this.response.invoke(refresh, response)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError?) {
                this.response.invoke(refresh, null)
            }
        }
    }
}
