/*
 * Serves the "viewMedia" call of the "media" JS module: it parses the request into a
 * ViewMediaBean, converts its items and opens the common media preview. The edit and delete flags
 * are fixed before launch and passed both to the preview and to sendResult. When neither flag is
 * set, the result is an empty string. Otherwise it is an "items" array rebuilt by matching results
 * to the originals by id. Bad input or a missing activity fails the callback without launching
 * anything.
 */
package com.netease.community.multiplatform.protocol.impl.media

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import app.util3.JsonUtils
import app.video2.LivePhotoItemInfo
import com.netease.community.multiplatform.protocol.impl.media.bean.ViewMediaBean
import com.netease.newsreader.common.preview.CommonPreviewMediaArguments
import com.netease.newsreader.common.preview.CommonPreviewMediaFragment
import media3.toMediaItem
import media3.toViewMediaItemBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * @description  预览图片视频协议
 */
class ViewMediaHandler : BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "media"
    }

    override fun getModuleName(): String {
        return "viewMedia"
    }

    /**
     * The checks run in order: an unparsable bean, an empty item list, a missing or finishing
     * activity, and items that all fail conversion. Each one ends the call with a failure.
     */
    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val paramsBean = params.toObject(ViewMediaBean::class.java)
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

        // Unconvertible items are dropped, so idx is applied to the shorter list unchanged.
        val items1 = items.mapNotNull { itemBean ->
            itemBean.toMediaItem()
        }
        if (items1.isEmpty()) {
            callback(CallResult.FACTORY.failure("items为空"))
            return
        }

        // The flags are resolved once and captured by the lambda below, so sendResult decides the
        // reply shape with the same values the preview was given.
        val isSupportEdit = paramsBean.isSupportEdit ?: false
        val isSupportDelete = paramsBean.isSupportDelete ?: false

        // idx defaults to 0. The long-press menu (copy, open, save) is always enabled. sendResult
        // runs when the preview reports back.
        val args = CommonPreviewMediaArguments(
            items1,
            paramsBean.idx ?: 0,
            isSupportEdit,
            isSupportDelete,
            supportLongPress = true,
            onResult = { resultItems ->
                sendResult(isSupportEdit, isSupportDelete, items1, params, callback, resultItems)
            }
        )
        CommonPreviewMediaFragment.launch(activity, args)
    }

    /**
     * The reply follows the order of result. Results whose id is not among the originals are
     * dropped, and so are originals absent from result. Example: originals A and B, result [B']
     * with B edited, gives items = [JSON of B' bean].
     */
    private fun sendResult(
        isSupportEdit: Boolean,
        isSupportDelete: Boolean,
        items: List<LivePhotoItemInfo>,
        params: JSONObject,
        function: (CallResult) -> Unit,
        result: List<LivePhotoItemInfo>
    ) {
        // With both flags off, the caller gets an empty string, whatever the preview returned.
        if (!isSupportEdit && !isSupportDelete) {
            function(CallResult.FACTORY.ofString(""))
        } else {
            val itemsMap = items.associateBy { it.id }
            //用于最后进行结果匹配，返回关联的key
            val jsonArray = params.optJSONArray("items")
            // The raw request objects are keyed by their "key" field, and with duplicates toMap
            // keeps the later one. Below, this map is looked up with the item's id.
            val jsonItemsMap = jsonArray?.let {
                (0 until jsonArray.length()).mapNotNull { index ->
                    jsonArray.optJSONObject(index)
                        ?.let { o -> o.optString("key") to o }
                }.toMap()
            } ?: emptyMap()
            val jsonItems = result.mapNotNull { newItem ->
                val oldItem = itemsMap[newItem.id]
                when {
                    oldItem == null -> null
                    // An unchanged item returns the raw object stored under its id. When that
                    // lookup finds nothing, mapNotNull drops the item.
                    oldItem == newItem -> jsonItemsMap[newItem.id]
                    else -> {
                        // A changed item is rebuilt from the edited data and serialized, and it is
                        // dropped when the conversion returns null.
                        newItem.toViewMediaItemBean()?.let {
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
}
