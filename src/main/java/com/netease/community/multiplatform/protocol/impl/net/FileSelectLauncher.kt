/*
 * Turns a FileSelectInput into a pick intent and turns the returned intent back into a URI list
 * for a FileSelectCallback. createLauncher must run early enough in the fragment's lifecycle for
 * AndroidX to allow registration. The returned launcher is then launched with an input. Cancelled
 * picks still reach the callback, as an empty list.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.netease.newsreader.chat.util.FileUtils2

/**
 * 统一文件选择 ActivityResultLauncher。
 */
object FileSelectLauncher {

    private fun notifyResult(callback: FileSelectCallback?, resultList: List<Uri>) {
        callback?.onFilesSelected(resultList)
    }

    fun createLauncher(
        fragment: Fragment,
        selectCallback: FileSelectCallback?
    ): ActivityResultLauncher<FileSelectInput> {
        return fragment.registerForActivityResult(FileSelectContract()) { list ->
            notifyResult(selectCallback, list)
        }
    }

    class FileSelectContract : ActivityResultContract<FileSelectInput, List<Uri>>() {

        override fun createIntent(context: Context, input: FileSelectInput): Intent {
            val intent = FileUtils2.createSelectFileIntent(input.type)
            val mime = input.mimeTypes
            if (mime != null && mime.isNotEmpty() &&
                !mime.contains("*/*")) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mime.toTypedArray())
            }

            // A maxCount of 1 or less keeps the FileUtils2 intent unchanged.
            if (input.maxCount > 1) {
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
            if (resultCode != android.app.Activity.RESULT_OK || intent == null) return emptyList()
            val list = ArrayList<Uri>()
            // Multiple picks arrive in clipData and a single pick in data; clipData wins, and
            // items without a URI are skipped.
            val clip = intent.clipData
            if (clip != null) {
                val count = clip.itemCount
                for (i in 0 until count) {
                    clip.getItemAt(i)?.uri?.let { list.add(it) }
                }
            } else {
                intent.data?.let { list.add(it) }
            }
            return list
        }
    }
}
