package com.netease.community.modules.publishnew.welrevio

import androidx.lifecycle.MutableLiveData
import com.netease.community.modules.welrevio.bean.PrizeItem
import viewmodel.BaseViewModel

/**
 * State of the draw-prize page: the prizes added so far, the chosen end time and the end-time
 * prompt shown by the layout.
 */
class WelreVioListViewModel : BaseViewModel() {

    val prizeItems: MutableList<PrizeItem> = ArrayList()

    /**
     * Null until a day is picked or restored.
     */
    var endTime: Long? = null

    val title = MutableLiveData<String>()
}
