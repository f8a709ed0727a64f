/*
 * Holds the step type shared with the fragment, starting at 1.
 */
package com.netease.community.verify.info

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class CompleteInfoViewModel : BaseViewModel() {
    val stepType : MutableLiveData<Int?> = MutableLiveData(1)
}
