/*
 * Receives events posted from the front end and republishes them through the shared cache
 * provider. Each call needs a non-empty key, and the optional value object supplies the fields for
 * each event type. Praise events become a typed praise record on key_praise, and music events go
 * to the selected-music or favorite channels. Every other key, including unknown ones, is
 * forwarded unchanged on KEY_RN_PAGE_BROADCAST. The caller gets success once these notifications
 * are sent.
 */
package app.bridge2

import android.text.TextUtils
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import comment.publish.api.FavoriteData
import com.netease.community.biz.music.MusicInfo
import com.netease.community.biz.task.TaskService
import com.netease.community.multiplatform.protocol.event.AppEventPraise
import com.netease.newsreader.support.Support
import org.json.JSONObject

class EventPostHandler : BaseJsPlugin() {


    override fun getModuleName(): String {
        return "eventPost"
    }

    override fun getDefaultModuleName(): String {
        return "app"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val event = params.optString("key")
        if (TextUtils.isEmpty(event)) {
            callback.invoke(CallResult.failure("key不能为空"))
            return
        }
        // value may be absent; each branch then falls back to empty strings and zeros.
        val value = params.optJSONObject("value")
        when (event) {
            "APP_NOTE_PRAISE" -> {
                val data = AppEventPraise.AppEventRecPraise()
                data.skipID = value?.optString("skipID") ?: ""
                data.skipType = value?.optString("skipType") ?: ""
                data.count = value?.optLong("count") ?: 0
                data.status = value?.optInt("status") ?: 0
                data.icon = value?.optString("icon") ?: ""
                Support.getInstance().cacheProvider.notifyChange(
                    "key_praise",
                    data
                )
                // Only a status of 1 reports user task 12000 with the note's id and type; other
                // statuses only notify listeners.
                if (data.status == 1) {
                    TaskService.getService().reportUserTask("12000", data.skipID, data.skipType)
                }
            }
            "APP_MUSIC_SELECTED" -> {
                // A value that cannot be converted to MusicInfo is swallowed here, so the call
                // still reports success and the broadcast below still fires.
                try {
                    Support.getInstance().cacheProvider.notifyChangeDetailed("key_selected_music", 0, 1, value?.toObject(MusicInfo::class.java))
                } catch (e: Exception) {
                }
            }
            "APP_MUSIC_COLLECT" -> {
                val id = value?.optString("musicId") ?: ""
                //1-收藏 0-未收藏
                val status = value?.optString("favStatus") ?: ""
                // favStatus is compared as a string: only "1" sends favorite status 1, and a
                // missing or any other value sends 0.
                if (status == "1") {
                    Support.getInstance().cacheProvider.notifyChangeDetailed("key_favorite", 3, 0, FavoriteData(id, 1, 1))
                } else {
                    Support.getInstance().cacheProvider.notifyChangeDetailed("key_favorite", 3, 0, FavoriteData(id, 0, 1))
                }
            }
        }

        // Every key except APP_NOTE_PRAISE, including the music keys handled above and unknown
        // keys, is rebroadcast with the complete original params.
        if (event != "APP_NOTE_PRAISE") {
            Support.getInstance().cacheProvider.notifyChange(
                "KEY_RN_PAGE_BROADCAST",
                params
            )
        }
        callback.invoke(CallResult.ofSuccess())
        return
    }
}
