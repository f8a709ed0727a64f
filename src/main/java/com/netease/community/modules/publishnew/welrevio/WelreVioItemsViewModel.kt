/*
 * Holds item-list state: input text starting empty, a nullable selected value starting at zero,
 * and PrizeItem entries.
 */
package com.netease.community.modules.publishnew.welrevio

import androidx.lifecycle.MutableLiveData
import com.netease.community.modules.welrevio.bean.PrizeItem
import viewmodel.BaseViewModel

class WelreVioItemsViewModel : BaseViewModel() {

    val inputText = MutableLiveData<String>("")
    var selectedValue: Long? = 0L
    val prizeItems: MutableList<PrizeItem> = ArrayList()
}
