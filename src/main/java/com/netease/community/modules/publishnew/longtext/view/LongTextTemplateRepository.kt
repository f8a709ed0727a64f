/*
 * Sends the template requests through a Volley queue and converts their JSON replies. fetchPager
 * loads a cursor-based page of templates, and fetchSingle loads one template. Each builds a
 * request from RequestDefine with "publish" and wraps it in a ConfiguredRequest with a parser
 * lambda. The parser reads the reply through a TypeToken into BaseDataBean and copies the cover or
 * interior colour onto each image. A listener then reports the result. Both listeners turn any
 * Volley error into null, so callers cannot tell a failure from a reply that parsed to null.
 */
package com.netease.community.modules.publishnew.longtext.view

import app.request2.RequestDefine
import callback.ActionCallback
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.netease.community.modules.publishnew.bean.LongTextTemplateBean
import com.netease.community.modules.publishnew.bean.LongTextTemplatePagerBean
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import volley.VolleyManager
import request.ConfiguredRequest

class LongTextTemplateRepository {

    companion object {
        fun fetchPager(
            text: String?, templateId: String?, cursor: String?,
            isRefresh: Boolean, response: ActionCallback<in Boolean, in BaseDataBean<LongTextTemplatePagerBean>?, Unit>
        ) {
            val request = RequestDefine.searchTemplateTexts(text, templateId, cursor, "publish")
            val baseRequest = ConfiguredRequest(request) { json -> parsePagerBean(json) }
            // isRefresh is not sent with the request; it is passed back unchanged, so the caller
            // can tell which kind of load a result belongs to.
            baseRequest.setListener(PagerResponseListener(response, isRefresh))
            VolleyManager.addRequest(baseRequest)
        }

        fun fetchSingle(
            text: String?, templateId: String?,
            response: (BaseDataBean<LongTextTemplateBean>?) -> Unit
        ) {
            val request = RequestDefine.submitTemplateText(text, templateId, "publish")
            val baseRequest = ConfiguredRequest(request) { json -> parseSingleBean(json) }
            baseRequest.setListener(SingleResponseListener(response))
            VolleyManager.addRequest(baseRequest)
        }

        // The first image takes the cover color, the rest the interior color
        private fun parsePagerBean(json: String): BaseDataBean<LongTextTemplatePagerBean>? {
            val bean = JsonUtils.fromJsonToken(json, object :
                TypeToken<BaseDataBean<LongTextTemplatePagerBean>>() {})
            // Items without an imgList are skipped, and null colours are copied as they are.
            bean?.data?.items?.forEach {
                it.imgList?.forEachIndexed { index, imageBean ->
                    if (index == 0) {
                        imageBean.bgColor = it.coverColor
                    } else {
                        imageBean.bgColor = it.interiorColor
                    }
                }
            }
            return bean
        }

        private fun parseSingleBean(json: String): BaseDataBean<LongTextTemplateBean>? {
            val bean = JsonUtils.fromJsonToken(json, object :
                TypeToken<BaseDataBean<LongTextTemplateBean>>() {})
            // Colours the single template's own list the same way: three images get coverColor,
            // interiorColor, interiorColor.
            bean?.data?.imgList?.forEachIndexed { index, imageBean ->
                if (index == 0) {
                    imageBean.bgColor = bean.data?.coverColor
                } else {
                    imageBean.bgColor = bean.data?.interiorColor
                }
            }
            return bean
        }

        class PagerResponseListener(
            private val callback: ActionCallback<in Boolean, in BaseDataBean<LongTextTemplatePagerBean>?, Unit>,
            private val isRefresh: Boolean
        ) : ResponseListener<BaseDataBean<LongTextTemplatePagerBean>?> {
            override fun onResponse(requestId: Int, data: BaseDataBean<LongTextTemplatePagerBean>?) {
                callback.invoke(isRefresh, data)
            }

            /**
             * The error's details are dropped; the callback gets the original isRefresh with null
             * data.
             */
            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback.invoke(isRefresh, null)
            }
        }

        class SingleResponseListener(
            private val callback: (BaseDataBean<LongTextTemplateBean>?) -> Unit
        ) : ResponseListener<BaseDataBean<LongTextTemplateBean>?> {
            override fun onResponse(requestId: Int, data: BaseDataBean<LongTextTemplateBean>?) {
                callback.invoke(data)
            }

            /**
             * As for pages, a failure reaches the callback only as null.
             */
            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                callback.invoke(null)
            }
        }
    }
}
