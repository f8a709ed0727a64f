/*
 * Shows a modal confirm dialog for the ntesapp.confirm call and reports which button the user
 * pressed through the callback.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import app.protocol.CallResult

/**
 * ntesapp.confirm: asks the user to confirm "title"/"message"; success when confirmed, failure
 * when cancelled.
 */
class NtesConfirmProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String = "confirm"

    override fun invokeCallback(params: JSONObject, callback: Callback) {
        // Uses the hosting activity when there is one, otherwise the fragment's activity.
        val context = activity ?: fragment?.activity
        // A missing or finishing activity fails at once instead of opening a dialog.
        if (context == null || context.isFinishing) {
            callback(CallResult.failure("页面不存在"))
            return
        }
        // Because of setCancelable(false), back or an outside tap cannot close the dialog, so the
        // callback comes from one of the two buttons. A missing title or message shows as empty
        // text.
        AlertDialog.Builder(context)
            .setTitle(params.optString("title"))
            .setMessage(params.optString("message"))
            .setPositiveButton(android.R.string.ok) { _, _ -> callback(CallResult.success()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback(CallResult.failure("cancel")) }
            .setCancelable(false)
            .show()
    }
}
