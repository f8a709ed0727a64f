/*
 * Rows of the account list: a Normal row wraps one account bean plus a mutable bottom-divider
 * flag, an Add row carries no account, and both record the edit-mode state.
 */
package com.netease.community.biz.account.switchAccount

import androidx.compose.runtime.internal.StabilityInferred
import com.netease.newsreader.support.IdInterface.IGsonBean

@StabilityInferred(parameters = 1)
sealed class SwitchAccountItem(val isInEditMode: Boolean) : IGsonBean {
    @StabilityInferred(parameters = 0)
    class Normal(
        val data: SwitchAccountItemBean,
        isInEditMode: Boolean,
        var needShowBottomDivider: Boolean = true
    ) : SwitchAccountItem(isInEditMode)

    @StabilityInferred(parameters = 1)
    class Add(isInEditMode: Boolean) : SwitchAccountItem(isInEditMode)
}
