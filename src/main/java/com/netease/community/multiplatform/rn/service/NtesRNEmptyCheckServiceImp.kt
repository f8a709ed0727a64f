/*
 * Supplies fixed settings to the SDK: always enabled, a 0.99 sample rate, a 7000 timeout and no
 * server URL. It also supplies a file reader that uploads the given file through NtesUploader with
 * the community upload config. That reader returns the first string in the upload result. If the
 * upload throws, or produces no non-null first entry, the reader returns an empty string instead.
 */
package com.netease.community.multiplatform.rn.service

import bridge.AppSettings
import bridge.FileReader2
import com.netease.cm.core.utils.DataUtils
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.common.thirdsdk.api.uploader.uploadFilesAndAwait
import app.io.FileUtil
import kotlinx.coroutines.runBlocking
import app.community.CommunityUploadConfig
import java.io.File

internal class NtesRNEmptyCheckServiceImp : AppSettings {

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getSampleRate(): Float {
        return 0.99F
    }

    override fun getSecurityConfig(): FileReader2 {
        return object : FileReader2 {
            override fun read(file: File): String {
                // runBlocking holds the calling thread until the upload coroutine finishes, so
                // read is synchronous for its caller.
                return runBlocking {
                    val uri = FileUtil.toUri(file)
                    // Any exception from the upload is captured here, so getOrNull yields null and
                    // the method falls through to the empty-string branch.
                    val result = runCatching {
                        NtesUploader.getInstance().uploadFilesAndAwait(
                            listOf(uri),
                            CommunityUploadConfig.getInstance()
                        )
                    }

                    val list = result.getOrNull()
                    // A null or empty list returns the empty string. A list whose first element is
                    // null also ends with the empty string through the elvis operator.
                    return@runBlocking if (!DataUtils.isEmpty(list)) {
                        list?.get(0) ?: ""
                    } else {
                        ""
                    }
                }
            }
        }
    }

    override fun getTimeout(): Long {
        return 7000L
    }

    override fun getServerUrl(): String? {
        return null
    }

}
