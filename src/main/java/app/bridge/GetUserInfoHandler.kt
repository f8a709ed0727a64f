/*
 * Answers the page's user info call in the "user" module. A logged-out session gets an error
 * result. Otherwise the callback receives the account and profile JSON built by
 * UserInfoJsonHelper.
 */
package app.bridge

import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import com.netease.community.biz.account.AccountManager
import org.json.JSONObject

class GetUserInfoHandler : BaseJsPlugin() {
    override fun getModuleName() = "getUserInfo"

    override fun getDefaultModuleName() = "user"

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // Returning right after the error result means the callback is called exactly once on
        // either path.
        if (!AccountManager.isLogin2()) {
            callback(CallResult.FACTORY.error("需要先登录"))
            return
        }
        val userInfo = UserInfoJsonHelper.getUserInfoJson()
        callback(CallResult.success(userInfo))
    }
}
