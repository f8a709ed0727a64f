/*
 * Holds search state: searchActiveData starts false and the fragment toggles it, while setKeyword
 * publishes keywords through keywordLiveData.
 */
package com.netease.community.base.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class SearchViewModel2 : BaseViewModel() {

    val searchActiveData = MutableLiveData<Boolean>(false)

    private val keywordData = MutableLiveData<String>("")

    fun setKeyword(key: String) {
        keywordData.value = key
    }

    val keywordLiveData: LiveData<String> = keywordData


}
