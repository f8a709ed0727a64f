/*
 * Starts a system picker for any file type and returns the picked file's Uri, or null when the
 * picker is cancelled.
 */
package com.netease.newsreader.chat.session.basic.view.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.netease.newsreader.chat.util.FileUtils2

/**
 * 文件选择Contract
 */
class FilePickContract internal constructor() : ActivityResultContract<String, Uri?>() {
    override fun createIntent(context: Context, input: String): Intent {
        return FileUtils2.createFilePickerIntent("*/*")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Returns a Uri only when the result is RESULT_OK and the intent is present.
        return if (resultCode == Activity.RESULT_OK && intent != null) {
            intent.data
        } else null
    }
}
