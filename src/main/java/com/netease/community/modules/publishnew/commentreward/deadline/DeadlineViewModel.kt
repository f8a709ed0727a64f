/*
 * Holds the deadline picker's state: the chosen day in epoch milliseconds, which starts at zero,
 * and the fragment that hosts it.
 */
package com.netease.community.modules.publishnew.commentreward.deadline

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class DeadlineViewModel : BaseViewModel() {
    var selectedDay: Long = 0
    lateinit var fragment: EndTimeSelectorFragment
    private var enabledLiveData = MutableLiveData(true)
}
