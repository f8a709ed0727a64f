/*
 * Serves the "viewMediaEdit" call of the "media" JS module: it parses the request into a
 * ViewMediaEditBean, converts its items to LivePhotoItemInfo and opens the common media preview.
 * When the preview reports its result list, sendEditResult answers the callback with an "items"
 * array. In that array, unchanged items echo the caller's original JSON objects and edited ones
 * are re-serialized. Validation failures answer the callback at once, and nothing is launched.
 */
package com.netease.community.multiplatform.protocol.impl.media

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import app.util3.JsonUtils
import app.video2.LivePhotoItemInfo
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaEditBean
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import media3.toMediaItem
import media3.toViewMediaEditItemBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * @description  预览图片视频协议
 */
class ViewMediaEditHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "media"
    }

    override fun getModuleName(): String {
        return "viewMediaEdit"
    }

    /**
     * The checks run in order: an unparsable bean, an empty item list, a missing or finishing
     * activity, and items that all fail conversion. Each one ends the call with a failure.
     */
    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val paramsBean = params.toObject(ViewMediaEditBean::class.java)
        if (paramsBean == null) {
            callback(CallResult.FACTORY.failure())
            return
        }
        val items = paramsBean.items
        if (items.isNullOrEmpty()) {
            callback(CallResult.FACTORY.failure("参数错误，items不能为空"))
            return
        }
        val activity = this.activity
        if (activity == null || activity.isFinishing) {
            callback(CallResult.FACTORY.failure("activity不存在"))
            return
        }

        //用于最后进行结果匹配，返回关联的id
        val jsonArray = params.optJSONArray("items")
        // The raw request objects are keyed by their "id" string. With duplicate ids, toMap keeps
        // the later object.
        val jsonItemsMap = jsonArray?.let {
            (0 until jsonArray.length()).mapNotNull { index ->
                jsonArray.optJSONObject(index)
                    ?.let { o -> o.optString("id") to o }
            }.toMap()
        } ?: emptyMap()

        // Items that toMediaItem cannot convert are dropped silently. With three items where the
        // second fails, the preview gets two, and idx is passed unchanged against that shorter
        // list.
        val items1 = items.mapNotNull { itemBean ->
            itemBean.toMediaItem()
        }
        if (items1.isEmpty()) {
            callback(CallResult.FACTORY.failure("items为空"))
            return
        }

        // The converted originals are indexed by id so that sendEditResult can tell unchanged
        // results from edited ones. Duplicate ids keep the last item.
        val itemsMap = items1.associateBy { it.id }

        // idx defaults to 0, and edit and delete default to false. The long-press menu (copy,
        // open, save) is always on. The callback fires from onResult, after this method has returned.
        val args = CommonPreviewMediaArguments(
            items1,
            paramsBean.idx ?: 0,
            paramsBean.isSupportEdit ?: false,
            paramsBean.isSupportDelete ?: false,
            supportLongPress = true,
            onResult = { resultItems ->
                sendEditResult(callback, itemsMap, jsonItemsMap, resultItems)
            }
        )
        CommonPreviewMediaFragment.launch(activity, args)
    }

    /**
     * The output follows the order of result. Results whose id was not among the originals are
     * dropped, and so are originals missing from result. Example: originals A and B, result [B',
     * A] with B edited, gives items = [JSON of B' bean, raw request object of A].
     */
    private fun sendEditResult(
        function: (CallResult) -> Unit,
        items: Map<String, LivePhotoItemInfo>,
        jsonItemsMap: Map<String, JSONObject>,
        result: List<LivePhotoItemInfo>
    ) {
        val jsonItems = result.mapNotNull { newItem ->
            val oldItem = items[newItem.id]
            when {
                oldItem == null -> {
                    null
                }
                // An unchanged item echoes the caller's raw object, so extra request fields
                // survive. If no raw object has that id, the item is dropped.
                oldItem == newItem -> {
                    jsonItemsMap[newItem.id]
                }
                else -> {
                    // A changed item is rebuilt from the edited data and serialized, and it is
                    // dropped when the conversion returns null.
                    newItem.toViewMediaEditItemBean()?.let {
                        JSONObject(JsonUtils.toJsonSafe(it))
                    }
                }
            }
        }
        function(CallResult.FACTORY.ofObject(JSONObject().apply {
            put("items", JSONArray(jsonItems))
        }))
    }

}
