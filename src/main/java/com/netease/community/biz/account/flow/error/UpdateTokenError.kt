/*
 * An account-flow error whose message puts a fixed label before the given data.
 */
package com.netease.community.biz.account.flow.error

import com.netease.community.biz.account.flow.AccountFlowError

class UpdateTokenError(val data: String) : AccountFlowError {

    override val errorMsg: String get() {
        return "UpdateTokenErrorMsg:$data"
    }

}
