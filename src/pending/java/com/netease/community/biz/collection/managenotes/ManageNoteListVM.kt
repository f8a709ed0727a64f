/*
 * Holds a title, a collection info object and a select-mode LiveData that starts as false, and
 * passes note removal and reordering for a given collection id on to CollectionUtils. Both
 * forwarding methods turn a null response into an empty code string. This lets callers branch on
 * one non-null value without checking the bean first.
 */
package com.netease.community.biz.collection.managenotes

import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.utils.CollectionUtils
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import viewmodel.BaseViewModel

class ManageNoteListVM : BaseViewModel() {

    private var collectionTitle: String? = ""
    fun getCollectionTitle(): String? {
        return collectionTitle
    }

    private var collectionInfo: CollectionInfoBean? = null
    fun getCollectionInfo(): CollectionInfoBean? {
        return collectionInfo
    }

    private var selectMode = MutableLiveData<Boolean>(false)
    fun getSelectMode(): MutableLiveData<Boolean> {
        return selectMode
    }

    fun removeNotesFromCollection(
        introduction: List<String>,
        collectionId: String,
        callback: (String, NGBaseDataBean<CollectionInfoBean>?) -> Unit
    ) {
        CollectionUtils.removeContentsFromCollection(
            contentIds = introduction,
            id = collectionId
        ) {
            // A failed request reaches here as null, so the caller gets "" and a null bean; on
            // success, the code and bean come from the same response.
            callback(it?.code ?: "", it)
        }
    }

    fun setCollectionTitle(title: String?) {
        collectionTitle = title
    }

    fun setCollectionInfo(collectionInfo: CollectionInfoBean?) {
        this.collectionInfo = collectionInfo
    }

    fun updateNotesOrder(
        introduction: List<String>,
        collectionId: String,
        callback: (String, String?) -> Unit
    ) {
        CollectionUtils.updateContentsOrder(
            contentIds = introduction,
            id = collectionId
        ) {
            // Only the code and message are passed on; a null response yields an empty code and a
            // null message.
            callback(it?.code ?: "", it?.msg)
        }
    }
}
