/*
 * Holds the time selector's state: the fragment writes the picked date and its text here, then
 * reads them back on confirm.
 */
package com.netease.community.modules.publishnew.advanced.own

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class TimeSelectorViewModel : BaseViewModel() {

    lateinit var fragment: OwnTimeSelectorFragment

    private var initialDate: String = ""
    var selectedDate: String = ""
    var selectedDataStr: String = ""
    private var enabled = MutableLiveData(true)
    fun setInitialDate(date: String) {
        initialDate = date
    }
}
