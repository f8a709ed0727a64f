/*
 * Holds the reward panel's data as LiveData: the panel bean starts as null and every text starts
 * as an empty string.
 */
package com.netease.community.modules.comment.reward

import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel

class CommentRewardViewModel : BaseViewModel() {

    val rewardPanel = MutableLiveData<CommentRewardPanelBean?>(null)

    val title = MutableLiveData<String>("")
    val content = MutableLiveData<String>("")
    val buttonText = MutableLiveData<String>("")
    val hint = MutableLiveData<String>("")
    /**
     * subtitle and tip are private, so only this class can read or change them.
     */
    private val subtitle = MutableLiveData<String>("")
    private val tip = MutableLiveData<String>("")
    val successText = MutableLiveData<String>("")
    val failureText = MutableLiveData<String>("")

}
