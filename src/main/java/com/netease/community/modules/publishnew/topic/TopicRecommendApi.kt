/*
 * Sends one Volley request for recommended topics built from a title and turns the body into a
 * BaseDataBean. Success and failure reach the caller through the same callback, with null on any
 * error, so the caller cannot tell error causes apart.
 */
package com.netease.community.modules.publishnew.topic

import com.android.volley.VolleyError
import com.netease.community.modules.publishnew.topic.bean.SelectTopicBean
import com.netease.newsreader.support.request.bean.BaseDataBean
import app.util3.JsonUtils
import app.net.volley.ResponseListener
import request.BodyRequest
import app.request2.RequestDefine
import volley.VolleyManager

/**
 * Volley 网络请求，获取推荐话题列表
 **/
object TopicRecommendApi {

    /**
     * 请求推荐话题列表
     *
     * @param title    话题标题
     * @param response 成功返回数据，失败返回 null
     */
    @JvmStatic
    fun fetchRecommendTopics(
        title: String?,
        response: (BaseDataBean<SelectTopicBean>?) -> Unit
    ) {
        // The lambda is the request's parser, so parseTopicResponse turns the raw body string into
        // the typed bean.
        val request = BodyRequest(
            RequestDefine.createTopic(title)
        ) { s -> parseTopicResponse(s) }
        request.setListener(object : ResponseListener<BaseDataBean<SelectTopicBean>> {
            override fun onResponse(requestId: Int, result: BaseDataBean<SelectTopicBean>) {
                response(result)
            }

            override fun onErrorResponse(requestId: Int, error: VolleyError) {
                response(null)
            }
        })
        // The listener is attached before the request is queued.
        VolleyManager.addRequest(request)
    }

    /**
     * 解析话题响应通用方法
     */
    private fun parseTopicResponse(s: String): BaseDataBean<SelectTopicBean> {
        // The TypeToken subclass keeps the full generic type BaseDataBean<SelectTopicBean>, which
        // Gson needs because generic types are erased at runtime.
        return JsonUtils.fromJsonToken(s, TopicResponseTypeToken())
    }
}
