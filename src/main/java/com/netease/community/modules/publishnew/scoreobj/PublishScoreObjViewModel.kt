/*
 * A view model whose only state is a private loading flag that starts as false.
 */
package com.netease.community.modules.publishnew.scoreobj

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class PublishScoreObjViewModel : BaseViewModel() {

    private var loadingState = MutableLiveData(false)
}
