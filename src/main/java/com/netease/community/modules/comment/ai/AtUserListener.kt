package com.netease.community.modules.comment.ai

import com.netease.community.modules.publishnew.bean.AtUserInfo

/**
 * Receives a user chosen for an @ mention.
 */
fun interface AtUserListener {
    /**
     * Receives the chosen user's info. As a fun interface it can be given as a lambda.
     */
    fun onAtUser(atUser: AtUserInfo)
}
