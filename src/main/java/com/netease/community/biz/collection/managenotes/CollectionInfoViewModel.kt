/*
 * Wraps two CollectionApi requests for a collection, one for its info and one for its
 * introduction, and turns each response into a callback. The code passed to the callback is an
 * empty string when the response is null. collectionInfo, intro and loadingState (which starts
 * false) are kept here for callers; neither request method updates them.
 */
package com.netease.community.biz.collection.managenotes

import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.collection.CollectionInfoBean
import com.netease.community.biz.collection.utils.CollectionApi
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import viewmodel.BaseViewModel

class CollectionInfoViewModel : BaseViewModel() {
    var collectionInfo: CollectionInfoBean? = null
    var intro: String? = ""
    val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

    fun requestCollectionInfo(
        introduction: List<String>,
        collectionId: String,
        callback: (code: String, bean:NGBaseDataBean<CollectionInfoBean>?) -> Unit
    ) {
        CollectionApi.requestCollectionInfo(introduction, collectionId) {
            // A null response gives an empty code and a null bean, so callers should check the
            // code before reading the bean.
            callback(it?.code ?: "", it)
        }
    }

    fun requestCollectionIntro(
        introduction: List<String>,
        collectionId: String,
        callback: (code: String, msg: String?) -> Unit
    ) {
        CollectionApi.requestCollectionIntro(introduction, collectionId) { it: BaseCodeMsgBean? ->
            callback(it?.code ?: "", it?.msg)
        }
    }
}
