/*
 * Holds the picked month for DateSelectorFragment, which assigns fragment in onViewCreated.
 * validState starts true.
 */
package com.netease.community.verify.timeselect

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

/** 日期选择面板数据 */
class DateSelectViewModel : BaseViewModel() {

    lateinit var fragment: DateSelectorFragment

    var initialDate: String = ""

    var selectedDate: String = ""

    var displayText: String = ""

    var validState: MutableLiveData<Boolean> = MutableLiveData(true)
}
