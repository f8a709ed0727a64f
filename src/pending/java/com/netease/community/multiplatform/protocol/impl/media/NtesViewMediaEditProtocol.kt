/*
 * Bridges the "media"/"viewMediaEdit" protocol call to the shared media preview screen and answers
 * with the list the user ends up with. handleProtocol parses the params into a ViewMediaEditBean
 * and checks them. It then converts the items and opens CommonPreviewMediaFragment. The caller's
 * callback is invoked once by an early-exit branch, or later from the preview's own callback. Two
 * id-keyed maps built before opening let that later callback tell unchanged items from edited
 * ones.
 */
package com.netease.community.multiplatform.protocol.impl.media

import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaEditBean
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import jf.ViewMediaEditConverter
import app.util4.JsonUtils
import af.ProtocolParamsParser
import af.ProtocolResult
import org.json.JSONArray
import org.json.JSONObject

class NtesViewMediaEditProtocol: NtesAbsProtocol() {
    override fun getPlatformType(): String {
        return "media"
    }

    override fun getProtocolName(): String {
        return "viewMediaEdit"
    }

    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        val result = ProtocolParamsParser.parse(params, ViewMediaEditBean::class.java)
        if (result == null) {
            callback.invoke(ProtocolResult.invalidParams())
            return
        }
        val items = result.items
        // A parsed bean with a null or empty items list is rejected before any activity or
        // conversion work.
        if (items.isNullOrEmpty()) {
            callback.invoke(
                ProtocolResult.error("参数错误，items不能为空")
            )
            return
        }

        val activity = activity
        // The preview is opened on this activity, so a missing or finishing one ends the call with
        // an error.
        if (activity == null || activity.isFinishing) {
            callback.invoke(
                ProtocolResult.error("activity不存在")
            )
            return
        }
        // Raw JSON of each request item, keyed by its "id" string, so unchanged items can be
        // echoed back exactly as sent. Entries that are not objects are skipped, and with
        // duplicate ids the later entry wins.
        val originJsonObjMap = params.optJSONArray("items")?.let {
            (0 until it.length()).mapNotNull { index ->
                it.optJSONObject(index)?.let { itemJson ->
                    itemJson.optString("id") to itemJson
                }
            }.toMap()
        } ?: emptyMap()

        // The converter may return null for an item, and such items are dropped, so data can be
        // empty even when items was not.
        val data = result.items.mapNotNull {
            ViewMediaEditConverter.toMediaItem(it)
        }
        if (data.isEmpty()) {
            callback.invoke(
                ProtocolResult.error("items为空")
            )
            return
        }

        // Converted items by id, used by the preview callback to detect edits by equality.
        val originMediaMap = data.associateBy { it.id }

        // Missing flags default to starting at index 0 with editing and deleting off.
        val initIndex = result.idx?:0
        val showEdit = result.isSupportEdit?:false
        val supportDelete = result.isSupportDelete?:false
        val arguments = CommonPreviewMediaArguments(
            initIndex = initIndex,
            showEdit = showEdit,
            supportDelete = supportDelete,
            data = data,
            callback = { items ->
                // Unchanged items keep their original JSON, edited ones are serialized again
                val result = items.mapNotNull {
                    // Items whose id is not among the converted originals are left out of the
                    // response.
                    val original = originMediaMap[it.id]?:return@mapNotNull null

                    // For example, shown items a, b and c with b deleted and c changed give
                    // [original JSON of a, freshly serialized c].
                    if(original != it) {
                        ViewMediaEditConverter.toBean(it)?.let { bean ->
                            JSONObject(JsonUtils.toJson(bean))
                        }
                    } else {
                        originJsonObjMap[it.id]
                    }
                }

                val resultData = JSONObject()
                resultData.put("items", JSONArray(result))
                callback.invoke(
                    ProtocolResult.success(resultData)
                )
            }
        )
        // Nothing more happens here: the success response is sent from the preview callback.
        CommonPreviewMediaFragment.open(activity, arguments)
    }

}
