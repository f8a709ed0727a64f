/*
 * Handles the "media"/"viewMedia" protocol call by showing the given items in the shared media
 * preview screen and reporting the result back. handleProtocol validates the parsed ViewMediaBean
 * and the host activity, and answers through the callback with an error on each failing check.
 * Otherwise it converts the items and opens CommonPreviewMediaFragment. The caller's callback then
 * waits for the preview's callback. Only when edit or delete is enabled does that callback build
 * the lookup maps and answer with the remaining items.
 */
package com.netease.community.multiplatform.protocol.impl.media

import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaBean
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import jf.ViewMediaConverter
import app.util4.JsonUtils
import af.ProtocolParamsParser
import af.ProtocolResult
import org.json.JSONArray
import org.json.JSONObject

class NtesViewMediaProtocol: NtesAbsProtocol() {
    override fun getPlatformType(): String {
        return "media"
    }

    override fun getProtocolName(): String {
        return "viewMedia"
    }

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        val bean = ProtocolParamsParser.parse(params, ViewMediaBean::class.java)
        if (bean == null) {
            callback.invoke(ProtocolResult.invalidParams())
            return
        }
        val items = bean.items
        // A null or empty items list is an error before the activity is even checked.
        if (items.isNullOrEmpty()) {
            callback.invoke(
                ProtocolResult.error("参数错误，items不能为空")
            )
            return
        }

        val activity = activity
        // A null or finishing activity cannot host the preview, so the call fails here.
        if (activity == null || activity.isFinishing) {
            callback.invoke(
                ProtocolResult.error("activity不存在")
            )
            return
        }
        // Items the converter cannot handle become null and are dropped. If none survive, the call
        // ends with an error instead of opening an empty preview.
        val mediaItems = bean.items.mapNotNull {
            ViewMediaConverter.toMediaItem(it)
        }
        if (mediaItems.isEmpty()) {
            callback.invoke(
                ProtocolResult.error("items为空")
            )
            return
        }

        // Absent flags mean a read-only preview starting at the first item.
        val showEdit = bean.isSupportEdit?:false
        val showDelete = bean.isSupportDelete?:false
        val initIndex = bean.idx?:0
        val arguments = CommonPreviewMediaArguments(
            initIndex = initIndex,
            showEdit = showEdit,
            supportDelete = showDelete,
            data = mediaItems,
            callback = { result ->
                if (!showEdit && !showDelete) {
                    callback.invoke(
                        ProtocolResult.fail("")
                    )
                } else {
                    // Both maps are built only when a result list is needed, after the preview
                    // reports back.
                    val originMediaMap = mediaItems.associateBy { it.id }

                    // Raw request objects keyed by their "key" field; non-object entries are
                    // skipped, and with duplicate keys the later one wins.
                    val originJsonObjMap = params.optJSONArray("items")?.let {
                        (0 until it.length()).mapNotNull { index ->
                            it.optJSONObject(index)?.let { itemJson ->
                                itemJson.optString("key") to itemJson
                            }
                        }.toMap()
                    } ?: emptyMap()

                    // Unchanged items keep their original JSON, edited ones are serialized again
                    val responseItems = result.mapNotNull {
                        // Returned items with no matching converted original are omitted.
                        val original = originMediaMap[it.id]?:return@mapNotNull null
                        // An item equal to its original is echoed as the caller's own JSON. A
                        // changed one goes back through ViewMediaConverter.toBean and JsonUtils,
                        // and is dropped if toBean returns null.
                        if (original == it) {
                            originJsonObjMap[it.id]
                        } else {
                            ViewMediaConverter.toBean(it)?.let { bean ->
                                JSONObject(JsonUtils.toJson(bean))
                            }
                        }
                    }
                    val resultData = JSONObject()
                    // The response keeps the order the preview returned, minus dropped entries.
                    resultData.put("items", JSONArray(responseItems))
                    callback.invoke(
                        ProtocolResult.success(resultData)
                    )
                }
            }
        )
        CommonPreviewMediaFragment.open(activity, arguments)
    }

}
