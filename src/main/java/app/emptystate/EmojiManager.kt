/*
 * Sends the emoji network calls: add a custom emoji by id or by image URL, delete one, and fetch a
 * package's list. Successful add and delete results are applied to the shared emoji store. Each
 * public method builds a request from RequestDefine, pairs it with a JSON parser and a response
 * listener, and queues both with VolleyManager. The listeners answer through DataSelectListener:
 * onDataSelected for a success code, onDataCancel for an error or a failure code. The add and
 * delete listeners also show a toast, dismiss the progress dialog, and pass the server's version
 * to addCustomEmoji or removeCustomEmoji.
 */
package app.emptystate

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.emoji.EmojiDownloader
import app.emoji.EmojiUtils
import app.net.volley.ResponseListener
import app.request2.RequestDefine
import app.util3.JsonUtils
import com.android.volley.VolleyError
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.comment.api.data.Emoji
import com.netease.community.modules.comment.api.emoji.EmojiPackage
import com.netease.community.modules.comment.reply.view.emoji.AddEmojiBean
import com.netease.community.modules.comment.reply.view.emoji.AddEmojiResponse
import com.netease.community.modules.comment.reply.view.emoji.DeleteEmojiResponse
import com.netease.community.modules.comment.reply.view.emoji.EmojiPackageList
import com.netease.community.modules.comment.reply.view.emoji.EmojiPackageListResponse
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import dialog.DialogHelper
import parser.Parser2
import request.BodyRequest
import request.helpers.ResponseCodeChecker
import volley.VolleyManager

object EmojiManager {

    /**
     * Cleans the emoji's name and puts the emoji at the front of the custom package. It gives the
     * server version to both that package and its boxed counterpart, refreshes the store entries,
     * and starts a download. A null emoji changes nothing.
     */
    private fun addCustomEmoji(emoji: Emoji?, version: Long?) {
        if (emoji == null) {
            return
        }
        NTLog.i(TAG, "addCustomEmoji version = $version")
        // Square brackets are removed anywhere in the name. For example, "[ cat ]" becomes " cat
        // ", and the trim below turns that into "cat" before EmojiUtils.formatName.
        val name = emoji.name?.replace("[", "")?.replace("]", "")
        // A null name fails this check, and so does a name made only of brackets, such as "[]". In
        // both cases the emoji keeps its original name.
        if (!TextUtils.isEmpty(name)) {
            emoji.name = EmojiUtils.formatName(name?.trim { it <= ' ' })
        }
        val ep = app.emoji.EmojiManager.getInstance().getPackageById(EmojiPackage.CUSTOM_PACKAGE_ID)
        // A missing server version is stored as 1.
        ep?.version = version ?: 1
        // The emoji is removed from the package and then added at its front, so an emoji that is
        // added again ends up first.
        ep?.removeEmoji(emoji)
        ep?.addEmojiToFirst(emoji)
        // The boxed package only receives the version here; its emoji list is not touched.
        val boxedEp = app.emoji.EmojiManager.getInstance().getPackageByBoxedId(EmojiPackage.CUSTOM_PACKAGE_ID)
        boxedEp?.version = version ?: 1
        // The package record is deleted after the new order and version have been set on it. Then
        // the emoji's own record is deleted and added again.
        app.emoji.EmojiManager.getInstance().deleteEmojiPackage(ep)
        app.emoji.EmojiManager.getInstance().deleteEmoji(emoji)
        app.emoji.EmojiManager.getInstance().addEmoji(emoji)
        EmojiDownloader.getInstance().downloadCustomEmoji(emoji)
    }

    /**
     * 上传表情
     */
    fun uploadEmoji(
        fragmentActivity: FragmentActivity?,
        emoId: Long?,
        callback: DataSelectListener?
    ) {
        // The progress dialog is shown before the request is queued, and every path of
        // AddEmojiCallback dismisses it.
        DialogHelper.progressBuilder().setMessage("表情添加中")
            .build().showInActivity(fragmentActivity)
        // A null id is sent as 0.
        val request = RequestDefine.getEmoDetail(emoId ?: 0)
        VolleyManager.addRequest(
            BodyRequest(
                request,
                AddEmojiParser(),
                AddEmojiCallback(callback, fragmentActivity)
            )
        )
    }

    /**
     * 删除表情
     */
    fun deleteEmoji(
        fragmentActivity: FragmentActivity?,
        emoId: Long?,
        callback: DataSelectListener
    ) {
        // The id goes into the request unchanged, even when null. The callback also keeps it, so
        // the same emoji can be removed locally on success.
        val request = RequestDefine.getEmoStatus(emoId)
        VolleyManager.addRequest(
            BodyRequest(
                request,
                DeleteEmojiParser(),
                DeleteEmojiCallback(
                    emoId,
                    callback,
                    fragmentActivity
                )
            )
        )
    }

    /**
     * 拉取表情包列表
     */
    fun fetchPackageList(packageId: Long?, callback: DataSelectListener?) {
        // A null package id is sent as 0.
        val request = RequestDefine.getPackageDetail(packageId ?: 0)
        VolleyManager.addRequest(
            BodyRequest(
                request,
                EmojiPackageListParser(),
                EmojiPackageListCallback(callback)
            )
        )
    }

    /**
     * Does the local part of a delete. It sets the version on the custom package and on its boxed
     * counterpart, removes the emoji from the package by id (null is looked up as 0), then deletes
     * the package record and the emoji record.
     */
    fun removeCustomEmoji(emoId: Long?, version: Long?) {
        val ep = app.emoji.EmojiManager.getInstance().getPackageById(EmojiPackage.CUSTOM_PACKAGE_ID)
        ep?.version = if (version != null) version else 1L
        ep?.removeEmoji(emoId ?: 0)
        val boxedEp = app.emoji.EmojiManager.getInstance().getPackageByBoxedId(EmojiPackage.CUSTOM_PACKAGE_ID)
        boxedEp?.version = if (version != null) version else 1L
        app.emoji.EmojiManager.getInstance().deleteEmojiPackage(ep)
        app.emoji.EmojiManager.getInstance().deleteEmojiById(emoId ?: 0)
    }

    /**
     * 上传表情（通过图片链接）
     */
    fun uploadEmojiFromUrl(
        fragmentActivity: FragmentActivity?,
        url: String?,
        width: Int,
        height: Int,
        callback: DataSelectListener
    ) {
        // The URL, width and height all go into the request. The reply is parsed as the same
        // AddEmojiResponse used for an add by id.
        val request = RequestDefine.processImageUrl(url, width, height)
        VolleyManager.addRequest(
            BodyRequest(
                request,
                AddEmojiFromUrlParser(),
                AddEmojiFromUrlCallback(
                    callback,
                    fragmentActivity
                )
            )
        )
    }

    private class AddEmojiParser : Parser2<AddEmojiResponse> {
        override fun parse(jsonStr: String): AddEmojiResponse? {
            return JsonUtils.fromJsonClass(jsonStr, AddEmojiResponse::class.java)
        }
    }

    /**
     * Listener for uploadEmoji. Both the callback and the activity may be null, so every use of
     * the callback goes through ?.
     */
    private class AddEmojiCallback(
        private val callback: DataSelectListener?,
        private val activity: FragmentActivity?
    ) : ResponseListener<AddEmojiResponse?> {
        /**
         * A Volley error shows a fixed toast, closes the dialog and cancels.
         */
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "表情添加失败")
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
            callback?.onDataCancel()
        }

        override fun onResponse(requestId: Int, response: AddEmojiResponse?) {
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                ToastUtils.showToast(Core.context(), "表情添加成功")
                // 这里加入自定义表情
                val emoticonInfo = response?.data?.emoticonInfo
                // The store is updated first, then the cache provider is notified under
                // KEY_UPLOAD_EMOJI_SUCCESS, and the caller is told last.
                addCustomEmoji(emoticonInfo, response?.data?.version)
                // The notification is skipped when the response carries no emoticonInfo.
                emoticonInfo?.let {
                    Support.getInstance().getCacheProvider()
                        .notifyChange("KEY_UPLOAD_EMOJI_SUCCESS", it)
                }
                callback?.onDataSelected(response?.data)
            } else {
                // Shows the server's msg when it is non-empty, otherwise a fixed failure text. A
                // non-empty msg means the response is non-null, so the !! cannot throw.
                ToastUtils.showToast(
                    Core.context(),
                    if (TextUtils.isEmpty(response?.msg)) "表情添加失败" else response!!.msg
                )
                callback?.onDataCancel()
            }
            // Runs after both branches, so the dialog closes whatever the outcome.
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        }
    }

    private class DeleteEmojiParser : Parser2<DeleteEmojiResponse> {
        override fun parse(jsonStr: String): DeleteEmojiResponse? {
            return JsonUtils.fromJsonClass(jsonStr, DeleteEmojiResponse::class.java)
        }
    }

    /**
     * Listener for deleteEmoji; unlike AddEmojiCallback, its callback is non-null.
     */
    private class DeleteEmojiCallback(
        private val emoId: Long?,
        private val callback: DataSelectListener,
        private val activity: FragmentActivity?
    ) : ResponseListener<DeleteEmojiResponse?> {
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "表情删除失败")
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
            callback.onDataCancel()
        }

        override fun onResponse(requestId: Int, response: DeleteEmojiResponse?) {
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                ToastUtils.showToast(Core.context(), "表情删除成功")
                // Uses the id captured when the request was made, together with the version from
                // the response.
                removeCustomEmoji(emoId, response?.data?.version)
                // Hands on the whole response, where the add listeners pass only its data.
                callback.onDataSelected(response)
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    if (TextUtils.isEmpty(response?.msg)) "表情删除失败" else response!!.msg
                )
                callback.onDataCancel()
            }
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        }
    }

    private class EmojiPackageListParser : Parser2<EmojiPackageListResponse> {
        override fun parse(jsonStr: String): EmojiPackageListResponse? {
            return JsonUtils.fromJsonClass(jsonStr, EmojiPackageListResponse::class.java)
        }
    }

    /**
     * A package-list reply changes no local state and shows no toast or dialog. It only forwards
     * the data or cancels.
     */
    private class EmojiPackageListCallback(private val callback: DataSelectListener?) :
        ResponseListener<EmojiPackageListResponse?> {
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            callback?.onDataCancel()
        }

        override fun onResponse(requestId: Int, response: EmojiPackageListResponse?) {
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                callback?.onDataSelected(response?.data)
            } else {
                callback?.onDataCancel()
            }
        }
    }

    private class AddEmojiFromUrlParser : Parser2<AddEmojiResponse> {
        override fun parse(jsonStr: String): AddEmojiResponse? {
            return JsonUtils.fromJsonClass(jsonStr, AddEmojiResponse::class.java)
        }
    }

    /**
     * Listener for uploadEmojiFromUrl. It works like AddEmojiCallback, but it posts no
     * KEY_UPLOAD_EMOJI_SUCCESS notification and stores the emoji before the toast.
     */
    private class AddEmojiFromUrlCallback(
        private val callback: DataSelectListener,
        private val activity: FragmentActivity?
    ) : ResponseListener<AddEmojiResponse?> {
        override fun onErrorResponse(requestId: Int, error: VolleyError?) {
            ToastUtils.showToast(Core.context(), "表情添加失败")
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
            callback.onDataCancel()
        }

        override fun onResponse(requestId: Int, response: AddEmojiResponse?) {
            if (ResponseCodeChecker.isSuccessNgCode(response)) {
                addCustomEmoji(response?.data?.emoticonInfo, response?.data?.version)
                ToastUtils.showToast(Core.context(), "表情添加成功")
                callback.onDataSelected(response?.data)
            } else {
                ToastUtils.showToast(
                    Core.context(),
                    if (TextUtils.isEmpty(response?.msg)) "表情添加失败" else response!!.msg
                )
                callback.onDataCancel()
            }
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        }
    }

    /**
     * Log tag used by addCustomEmoji.
     */
    private const val TAG = "EmojiManager"
}
