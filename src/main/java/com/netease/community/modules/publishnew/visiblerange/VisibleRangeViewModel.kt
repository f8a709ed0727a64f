/*
 * Holds the selected range, starting at 1, and an enabled flag for each of ranges 2, 4, 5 and 6,
 * all defaulting to true.
 */
package com.netease.community.modules.publishnew.visiblerange

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class VisibleRangeViewModel : BaseViewModel() {

    val rangeLiveData = MutableLiveData<Int>(1)
    val range2Enabled = MutableLiveData<Boolean>(true)
    val range4Enabled = MutableLiveData<Boolean>(true)
    val range5Enabled = MutableLiveData<Boolean>(true)
    val range6Enabled = MutableLiveData<Boolean>(true)
}
