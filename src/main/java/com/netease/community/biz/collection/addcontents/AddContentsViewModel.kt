/*
 * Holds the add page's state and forwards the add request to CollectionApi. The response is split
 * into a code, a message and data for the caller's callback.
 */
package com.netease.community.biz.collection.addcontents

import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.utils.CollectionApi
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import viewmodel.BaseViewModel

class AddContentsViewModel : BaseViewModel() {
    var collectionInfo: CollectionInfoBean? = null
    val hasSelectionLiveData = MutableLiveData<Boolean>(false)
    var collectionId: String? = ""
    var startDetail: Boolean? = false


    private fun  handleAddResult(callback: (String, String?, CollectionInfoBean?) -> Unit, it: NGBaseDataBean<CollectionInfoBean>?) {
        // A null response yields the code "", which the fragment treats as a failure.
        callback(it?.code ?: "", it?.msg, it?.data)
    }

    fun addContents(introduction: MutableList<String>, collectionId: String, callback: (String, String?, CollectionInfoBean?) -> Unit) {
        CollectionApi.addContentsToCollection(introduction, collectionId) {
            handleAddResult(callback, it)
        }
    }

}
