/*
 * Holds the editing state for a comment reward: plain fields for the reward, its pending copy,
 * gift, amount and enabled flag, plus LiveData for price, content, count, total, status and
 * message that views can observe. Only this class can replace those LiveData objects.
 */
package com.netease.community.modules.publishnew.commentreward

import androidx.lifecycle.MutableLiveData
import com.netease.community.modules.comment.bean.CommentReward
import com.netease.newsreader.chat.gift.data.Gift
import viewmodel.BaseViewModel

class CommentRewardViewModel : BaseViewModel() {

    var commentReward: CommentReward? = null
    var pendingCommentReward: CommentReward? = null

    var gift: Gift? = null
    var enabled: Boolean = true

    var price: MutableLiveData<Int> = MutableLiveData()
        private set

    var content: MutableLiveData<String> = MutableLiveData("")
        private set

    var amount: Long? = 0L

    /**
     * Count starts at 1 and total at 0, while price, status and message have no value until
     * something posts one.
     */
    var count: MutableLiveData<Int> = MutableLiveData(1)
        private set

    var total: MutableLiveData<Int> = MutableLiveData(0)
        private set

    var status: MutableLiveData<Int> = MutableLiveData()
        private set

    var message: MutableLiveData<String> = MutableLiveData()
        private set
}
