/*
 * Serves the user.logout call by asking AccountBizUtils to log out with a reason string, then
 * reports success with an empty payload when the logout callback runs; this protocol has no other
 * result path.
 */
package com.netease.community.multiplatform.protocol.impl.user

import com.netease.community.biz.account.util.AccountBizUtils
import com.netease.community.multiplatform.protocol.core.NtesAbsProtocol
import org.json.JSONObject
import protocol.ProtocolResult

class NtesUserLogoutProtocol : NtesAbsProtocol() {
    override fun handleProtocol(params: JSONObject, callback: (ProtocolResult) -> Unit) {
        //退出登录
        AccountBizUtils.logout("logout protocol") {
            callback(ProtocolResult.succeed(""))
        }
    }

    override fun getModule(): String {
        return "user"
    }

    override fun getMethod(): String {
        return "logout"
    }

}
