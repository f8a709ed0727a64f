/*
 * Maps a verify code to a publish verify state: 0 and 1 give Normal, every other code gives Other,
 * and the verify type is ignored.
 */
package com.netease.community.verify

import com.netease.community.biz.setting.fragment.PublishVerifyState

private object PublishVerifyStateSelector : (VerifyType, Int) -> PublishVerifyState {
    override fun invoke(type: VerifyType, code: Int): PublishVerifyState {
        return when(code) {
            0, 1 -> PublishVerifyState.Normal
            else -> PublishVerifyState.Other
        }
    }
}
