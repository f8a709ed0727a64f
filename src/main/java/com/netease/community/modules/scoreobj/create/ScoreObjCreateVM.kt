/*
 * Creates a score object from a name, optional description, rid and optional head image, and
 * reports the outcome to the caller as a code string plus an optional message. With no image it
 * submits through ScoreApi directly with a null image URL. With an image it uploads it first, and
 * the upload listener submits once the first upload result is a non-empty URL. The LiveData fields
 * and flags are screen state; createScoreObj reads none of them.
 */
package com.netease.community.modules.scoreobj.create

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.Core
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import app.community.CommunityUploadConfig
import rating.ScoreApi
import app.res.ResourceIds
import app.upload.TaskListener
import viewmodel.BaseViewModel

class ScoreObjCreateVM : BaseViewModel() {

    val headUri = MutableLiveData<Uri?>(null)
    val loadingState = MutableLiveData(false)
    var enabled = true
    var coverPath: String? = null

    fun createScoreObj(
        rid: String,
        name: String,
        desc: String?,
        headUri: Uri?,
        callback: (String, String?) -> Unit
    ) {
        // The headUri parameter shadows the LiveData field, so only the argument decides whether
        // an upload happens.
        if (headUri != null) {
            val fileList = ArrayList<Uri>(1)
            fileList.add(headUri)
            NtesUploader.getInstance().upload(
                fileList,
                CommunityUploadConfig.getInstance(),
                HeadUploadCallback(name, desc, rid, callback)
            )
        } else {
            ScoreApi.submitScoreObject(name, desc, null, rid) {
                // A null response is reported as an empty code and a null message.
                callback(it?.code ?: "", it?.msg)
            }
        }
    }

    /**
     * Carries the form values across the asynchronous upload so the submission can run once the
     * image URL is known.
     */
    private class HeadUploadCallback(
        private val name: String,
        private val desc: String?,
        private val rid: String,
        private val callback: (String, String?) -> Unit,
    ) : TaskListener() {

        override fun onTaskFailed(message: String) {
            // Upload failures reach the caller as an empty code with a localized error text
            // instead of the uploader's message.
            callback("", Core.context().getString(ResourceIds.biz_score_obj_create_error))
        }

        override fun onTaskFinish(
            allFileFinish: Boolean,
            fileResults: MutableList<String>?,
            finishFileIndex: Int
        ) {
            if (fileResults != null && fileResults.size > 0) {
                val headUrl = fileResults[0]
                if (!TextUtils.isEmpty(headUrl)) {
                    ScoreApi.submitScoreObject(name, desc, headUrl, rid) {
                        callback(it?.code ?: "", it?.msg)
                    }
                } else {
                    callback("", Core.context().getString(ResourceIds.biz_score_obj_create_error))
                }
            }
        }
    }
}
