package com.netease.community.modules.publishnew.atuser

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

/**
 * Holds the page's visibility flags as LiveData for the data-bound layout. loadingVisible starts
 * true, so loading shows until the first load finishes. searching is true only while the search
 * key is non-empty.
 */
class SelectAtUserViewModel : BaseViewModel() {

    val noResultVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    val listVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    val emptyVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    val resultVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    val loadingVisible: MutableLiveData<Boolean> = MutableLiveData(true)

    val searching: MutableLiveData<Boolean> = MutableLiveData(false)
}
