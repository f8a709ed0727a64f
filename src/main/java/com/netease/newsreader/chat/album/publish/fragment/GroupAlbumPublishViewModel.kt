/*
 * Builds a group album publish request from a caption, the selected media and the upload-type
 * flag, and submits it to GroupAlbumPublishManager from a background task. publishAlbum first
 * cancels pending IM_ALBUM pre-upload tasks, then enqueues a task that runs launchPublish, which
 * submits the bean from buildPublishBean. groupId and uploadTypeLiveData are read when that task
 * runs, not when publishAlbum is called.
 */
package com.netease.newsreader.chat.album.publish.fragment

import androidx.lifecycle.MutableLiveData
import app.groupchat.GroupAlbumPublishManager
import com.netease.cm.core.Core
import com.netease.community.modules.publish.api.bean.MediaInfoBean
import com.netease.newsreader.chat.album.publish.bean.GoGroupAlbum
import com.netease.newsreader.chat.album.publish.bean.GroupAlbumPublishBean
import com.netease.newsreader.common.thirdsdk.api.uploader.PreUploadType
import com.netease.newsreader.common.thirdsdk.api.uploader.PublishPreUploadHelper
import viewmodel.BaseViewModel
import java.util.ArrayList

class GroupAlbumPublishViewModel : BaseViewModel() {
    lateinit var groupAlbum: GoGroupAlbum

    val selectedLiveData = MutableLiveData(false)

    var groupId: String? = ""

    val uploadTypeLiveData = MutableLiveData(false)

    val progressLiveData = MutableLiveData<Int>(0)

    fun publishAlbum(content: String?, selectedMediaList: ArrayList<MediaInfoBean>) {
        // This runs on the calling thread, before the submit is enqueued.
        PublishPreUploadHelper.cancelPreUploadTasks(PreUploadType.IM_ALBUM)
        Core.task()
            .call {
                launchPublish(this, content, selectedMediaList)
            }.enqueue()
    }

    private fun launchPublish(
        groupAlbumPublishViewModel: GroupAlbumPublishViewModel,
        content: String?,
        selectedMediaList: ArrayList<MediaInfoBean>
    ) {
        GroupAlbumPublishManager.getInstance().submit(groupAlbumPublishViewModel.buildPublishBean(content, selectedMediaList))
    }

    fun buildPublishBean(content: String?, selectedMediaList: ArrayList<MediaInfoBean>): GroupAlbumPublishBean =
        GroupAlbumPublishBean().apply {
            this.groupId = this@GroupAlbumPublishViewModel.groupId
            this.title = content
            // A LiveData value of true gives 1; false or null gives 2.
            this.uploadType = if (uploadTypeLiveData.value == true) 1 else 2
            this.mediaInfos = selectedMediaList
        }
}
