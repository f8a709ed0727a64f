/*
 * Holds state shared across one group album's sub-pages: editor mode, a total content count and
 * cached upload-record lists. bindGroup must run first. It stores the group id and a getter that
 * resolves a sub-page name to its page view model, and it registers this instance for getInstance.
 * handlePageResult fills the cache. loadSubPageData either republishes the cache or lets a
 * sub-page view model load while mirroring its records. removeContent and addFakeRecord edit the
 * cache and then push the change into both sub-page view models.
 */
package com.netease.newsreader.chat.album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.album.bean.GroupUploadRecordInfo
import com.netease.newsreader.chat.album.photo.GroupPhotoVM
import com.netease.newsreader.chat.album.record.GroupUploadRecordVM
import com.netease.newsreader.chat.session.group.member.base.BasePageVM
import com.netease.newsreader.chat.session.group.member.base.PageResponse
import com.netease.newsreader.chat.util.observeWhile
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import java.lang.ref.WeakReference
import viewmodel.BaseViewModel

class GroupAlbumVM : BaseViewModel() {

    private val mutableEditorMode = MutableLiveData<Boolean>(false)

    val editorMode = mutableEditorMode

    /**
     * Keys come from convertListKey, so every record-page list shares key -1, while photo-page
     * lists are keyed by their upload type.
     */
    private var uploadRecordMap = mutableMapOf<Int, MutableList<GroupUploadRecordInfo>>()

    fun clearRecords(subPage: String, uploadType: Int) {
        val listKey = convertListKey(subPage, uploadType)
        uploadRecordMap[listKey]?.clear()
    }

    fun setEditorMode(editorMode: Boolean) {
        mutableEditorMode.value = editorMode
    }

    private var groupId: String? = null

    private var subPageVMGetter: ((String) -> BasePageVM<*>?)? = null

    fun bindGroup(groupId: String, subPageVMGetter: ((String) -> BasePageVM<*>?)?) {
        this.groupId = groupId
        this.subPageVMGetter = subPageVMGetter
        // The WeakReference keeps the registry from holding the view model alive, and binding the
        // same group id again replaces the earlier entry.
        INSTANCES[groupId] = WeakReference(this)
    }

    override fun onCleared() {
        groupId?.let {
            INSTANCES.remove(it)
        }
        super.onCleared()
    }

    companion object {
        private val INSTANCES = mutableMapOf<String, WeakReference<GroupAlbumVM>>()

        fun getInstance(groupId: String) = INSTANCES[groupId]?.get()
    }

    private var mutableTotalNum = MutableLiveData<Long>(0)

    val totalNum2 = mutableTotalNum

    fun setTotalNum(totalNum: Long) {
        // postValue can be called from any thread, but it lands on the main thread later, so
        // reading totalNum2 straight after may still show the old count.
        mutableTotalNum.postValue(totalNum)
    }

    private var mutableRecords = MutableLiveData<MutableList<GroupUploadRecordInfo>>(mutableListOf())

    val records = mutableRecords

    fun loadSubPageData(subPage: String, uploadType: Int, isRefresh: Boolean) {
        NTLog.i("GroupAlbumVM", "getSharePageData subPage:$subPage uploadType:$uploadType isRefresh:$isRefresh")
        val listKey = convertListKey(subPage, uploadType)
        // A refresh publishes the cached list as it is, which is null if nothing was cached for
        // that key.
        if (isRefresh) {
            mutableRecords.value = uploadRecordMap[listKey]
        } else {
            val page = subPageVMGetter?.invoke(subPage)
            when (page) {
                is GroupPhotoVM -> {
                    // Observing against the process lifecycle ties the observation to no screen,
                    // and each emission is republished as a new mutable copy.
                    page.getUploadRecords().observeWhile(ProcessLifecycleOwner.get()) {
                        mutableRecords.value = it.toMutableList()
                        true
                    }
                }

                is GroupUploadRecordVM -> {
                    page.recordsLiveData.observeWhile(ProcessLifecycleOwner.get()) {
                        mutableRecords.value = it.toMutableList()
                        true
                    }
                }
            }
            // Loading starts only after the observer is attached, and a page name the getter does
            // not resolve loads nothing.
            page?.loadPage(false)
        }
    }

    // 上传记录页统一使用 -1 作为列表 key
    private fun convertListKey(subPage: String, uploadType: Int): Int {
        var remapType = uploadType
        // For example, ("PageRecord", 3) gives -1 and ("PagePhotos", 3) gives 3.
        if (subPage == "PageRecord") {
            remapType = -1
        }
        return remapType
    }

    fun handlePageResult(subPage: String, uploadType: Int, result: NGBaseDataBean<PageResponse<GroupUploadRecordInfo>>) {
        val listKey = convertListKey(subPage, uploadType)
        result.data?.items?.let {
            // Items are appended, not replaced, so results for one key keep growing until
            // clearRecords empties that list.
            if (uploadRecordMap[listKey] == null) {
                uploadRecordMap[listKey] = mutableListOf()
            }
            uploadRecordMap[listKey]?.addAll(it)
        }
        // A missing total or a total of 0 leaves the current count unchanged.
        if ((result.data?.totalNum ?: 0) > 0) {
            mutableTotalNum.postValue(result.data?.totalNum ?: 0)
        }
    }

    /**
     * 从所有缓存列表中删除指定内容，并通知各子页面
     */
    fun removeContent(subPage: String, uploadType: Int, uploadId: String?, contentId: String?) {
        // Every cached list is scanned, whatever the subPage and uploadType. Any record that is
        // left with a null or empty content list is dropped, even if it was already empty before.
        uploadRecordMap.keys.forEach { _uploadType ->
            val deleteUploadIds = mutableListOf<String>()
            uploadRecordMap[_uploadType]?.forEach {
                if (it.uploadId == uploadId) {
                    it.contentList = it.contentList?.filter {
                        it.contentId != contentId
                    }
                }
                if (it.contentList.isNullOrEmpty()) {
                    deleteUploadIds.add(it.uploadId ?: "")
                }
            }
            // Removal runs after the forEach finishes, because removing from a list while
            // iterating it would throw.
            if (deleteUploadIds.isNotEmpty()) {
                deleteUploadIds.forEach { _deleteUploadId ->
                    uploadRecordMap[_uploadType]?.removeIf { it.uploadId == _deleteUploadId }
                }
            }
        }

        launchMain {
            // The count drops by one on the main thread and never goes below 0; for example, 5
            // becomes 4 and 0 stays 0.
            mutableTotalNum.value = maxOf((mutableTotalNum.value ?: 0) - 1, 0)
        }
        val vmGroupPhoto = subPageVMGetter?.invoke("PagePhotos")
        if (vmGroupPhoto is GroupPhotoVM) {
            vmGroupPhoto.onDeletedFromOther(uploadId ?: "", contentId ?: "")
        }
        val getter = subPageVMGetter?.invoke("PageRecord")
        if (getter is GroupUploadRecordVM) {
            getter.removeContent(uploadId ?: "", contentId ?: "")
        }
    }

    /**
     * 添加假的上传记录，假数据会添加到列表第一个
     */
    fun addFakeRecord(responseInfo: GroupUploadRecordInfo?) {
        responseInfo ?: return
        launchMain {
            // The count grows by the record's content size; for example, 10 plus a record with 3
            // contents gives 13.
            setTotalNum((totalNum2.value ?: 0) + (responseInfo.contentList?.size ?: 0))
        }
        //所有文件添加
        val convertListKey = convertListKey("PageRecord", 0)
        // The key is -1, the record-page list, and the new list puts responseInfo first, followed
        // by the previously cached entries.
        uploadRecordMap[convertListKey] = mutableListOf(responseInfo).apply {
            addAll(uploadRecordMap[convertListKey("PageRecord", 0)] ?: emptyList())
        }
        //所有图片视频
        uploadRecordMap[convertListKey("PagePhotos", 0)] = mutableListOf(responseInfo).apply {
            addAll(uploadRecordMap[convertListKey("PagePhotos", 0)] ?: emptyList())
        }
        //只有其中之一
        if (responseInfo.uploadType != 0) {
            // A non-zero type is also prepended to its own photo list; for example, type 2 lands
            // under key 0 and key 2.
            uploadRecordMap[convertListKey("PagePhotos", responseInfo.uploadType ?: 0)] = mutableListOf(responseInfo).apply {
                addAll(
                    uploadRecordMap[convertListKey(
                        "PagePhotos", responseInfo.uploadType ?: 0
                    )] ?: emptyList()
                )
            }
        }
        (subPageVMGetter?.invoke("PageRecord") as? GroupUploadRecordVM)?.postResponseInfo(responseInfo)
        (subPageVMGetter?.invoke("PagePhotos") as? GroupPhotoVM)?.prependRecord(responseInfo)
    }

}
