/*
 * Holds the favourites page state as LiveData, which is exposed read-only through private setters:
 * favourite info, three tab label strings and a count. cursor and keyword are plain mutable
 * fields.
 */
package com.netease.newsreader.common.biz.favorite.profiletab

import androidx.lifecycle.MutableLiveData
import com.netease.community.biz.account.data.FavInfo
import viewmodel.BaseViewModel

/**
 * 收藏页ViewModel
 */
class FavoriteTabViewModel : BaseViewModel() {

    companion object

    var favInfo: MutableLiveData<FavInfo> = MutableLiveData() // 收藏信息
        private set

    // 标签的标题
    var noteLabel = MutableLiveData("笔记·1")
        private set
    var topicLabel = MutableLiveData("话题·2")
        private set
    var collectionLabel = MutableLiveData("合集·2")
        private set
    var count = MutableLiveData(0)
        private set
    /**
     * Both start as empty strings, not null, although their type allows null.
     */
    var cursor: String? = ""
    var keyword: String? = ""
}
