/*
 * Holds the selected tab index as LiveData, starting at tab 0.
 */
package com.netease.community.verify

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class VerifyViewModel : BaseViewModel() {
    companion object

    var tabIndex = MutableLiveData<Int>(0)
        private set
}
