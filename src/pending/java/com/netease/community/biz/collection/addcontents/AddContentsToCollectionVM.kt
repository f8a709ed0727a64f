/*
 * A ViewModel that holds screen state for adding contents to a collection. It passes add requests
 * to CollectionUtils and reports the outcome through a three-argument callback.
 */
package com.netease.community.biz.collection.addcontents

import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.utils.CollectionUtils
import viewmodel.BaseViewModel

class AddContentsToCollectionVM : BaseViewModel() {

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    var collectionName: String? = ""

    var collectionInfo: CollectionInfoBean? = null

    var created: Boolean? = false

    fun createCollection(introduction: List<String>, collectionId: String, callback: (String, String?, CollectionInfoBean?) -> Unit) {
        CollectionUtils.addContentsToCollection(introduction, collectionId) {
            // A null response becomes an empty code with a null message and null data.
            callback(it?.code ?: "", it?.msg, it?.data)
        }
    }
}
