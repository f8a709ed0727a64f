/*
 * Creates a collection from a title, a summary and a cover image for the collection-creation
 * screen. A cover URL already in uploadedImageUrl is used directly. Otherwise the local cover Uri
 * is uploaded through NtesUploader first, and the returned URL is stored before CollectionApi is
 * called. The result reaches the caller through the callback as (code, message, response).
 * Failures report empty strings and a null response. categoryId is read when the request is made,
 * so it must be set before calling.
 */
package com.netease.community.biz.collection.create

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.community.CommunityUploadConfig
import app.upload.TaskListener
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.utils.CollectionApi
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import viewmodel.BaseViewModel
import java.util.ArrayList

class CreateCollectionVM : BaseViewModel() {

    // 创建成功是的合集信息
    var collectionInfo: CollectionInfoBean? = null
    /**
     * Sent as is with the create request; it may be null.
     */
    var categoryId: String? = null

    val loading = MutableLiveData(false)

    // 封面原图地址
    val coverImage = MutableLiveData<Uri?>(null)

    // 封面上传成功地址
    val uploadedImageUrl = MutableLiveData<String?>(null)

    // 合集简介
    var summary: String? = ""

    /**
     * 合集类目
     */
    var content: String? = ""

    /**
     * 提交
     */
    var isSubmitting = false

    /**
     * 创建合集
     */
    fun createCollection(
        title: String,
        summary: String?,
        callback: (String, String?, CreateCollectionResponse?) -> Unit
    ) {
        // Because a successful upload stores its URL in uploadedImageUrl, a second attempt after a
        // failed create skips the upload and reuses that URL.
        val uploadedImage = uploadedImageUrl.value
        // 有上传图片，优先使用。
        if (!TextUtils.isEmpty(uploadedImage)) {
            CollectionApi.createCollection(
                title,
                uploadedImage!!,
                summary,
                categoryId
            ) {
                handleResponse(callback, it)
            }
            return
        }

        val imgUri = coverImage.value
        // With no uploaded URL and no picked cover, the callback gets ("", "", null) and no
        // request is made.
        if (imgUri == null) {
            callback.invoke("", "", null)
            return
        }

        // The uploader takes a list, so the single cover goes into a list of one.
        val uris = ArrayList<Uri?>(1)
        uris.add(imgUri)

        NtesUploader.getInstance().upload(
            uris,
            CommunityUploadConfig.getInstance(),
            object : TaskListener() {
                override fun onTaskFinish(
                    allFileFinish: Boolean,
                    fileResults: MutableList<String?>?,
                    finishFileIndex: Int
                ) {
                    // A null result list counts as zero files; only the first result is used,
                    // since exactly one Uri was submitted.
                    val fileCount = fileResults?.size ?: 0
                    if (fileCount > 0) {
                        val imgUrl = fileResults!![0]
                        if (!TextUtils.isEmpty(imgUrl)) {
                            uploadedImageUrl.value = imgUrl

                            CollectionApi.createCollection(
                                title,
                                imgUrl!!,
                                summary,
                                categoryId
                            ) {
                                handleResponse(callback, it)
                            }
                        } else {
                            callback.invoke("", "", null)
                        }
                    }
                }

                // An upload failure is reported the same way as a missing cover.
                override fun onTaskFailed(message: String) {
                    callback.invoke("", "", null)
                }
            })
    }

    /**
     * A null bean yields code "" with null message and data; a non-null data payload is cast to
     * CreateCollectionResponse, so any other payload type throws.
     */
    private fun handleResponse(
        callback: (String, String?, CreateCollectionResponse?) -> Unit,
        bean: NGBaseDataBean<*>?
    ) {
        val code = bean?.code ?: ""
        callback.invoke(code, bean?.msg, bean?.data as CreateCollectionResponse?)
    }
}
