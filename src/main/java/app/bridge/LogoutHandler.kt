/*
 * Handles the page's logout call. It asks the account utilities to log out with a reason tag, and
 * reports success with an empty payload only from the logout completion lambda.
 */
package app.bridge

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.account.util.AccountBizUtils
import org.json.JSONObject

class LogoutHandler : BaseJsPlugin() {

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // The callback runs inside this lambda rather than after the call, so the page is not
        // answered before logOut invokes it.
        AccountBizUtils.logOut("logout protocol") {
            invokeLogoutCallback(callback)
        }
    }

    private fun invokeLogoutCallback(callback: (CallResult) -> Unit) {
        callback(CallResult.FACTORY.success(""))
    }

    override fun getModuleName(): String {
        return "logout"
    }

    override fun getDefaultModuleName(): String {
        return "user"
    }
}
