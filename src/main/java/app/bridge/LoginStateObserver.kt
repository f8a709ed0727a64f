/*
 * Forwards login state changes to the web page. Registering the event subscribes this plugin to
 * the account login LiveData with no lifecycle owner. Each value that LiveData emits is then sent
 * as a login-state event under the "user" module.
 */
package app.bridge

import androidx.lifecycle.Observer
import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.community.biz.account.AccountManager

class LoginStateObserver : BaseFEPlugin(), Observer<Boolean> {
    override fun getModuleName(): String = "updateLoginState"

    override fun getDefaultModuleName(): String = "user"

    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        // With observeForever, a LiveData that already holds a value delivers it at once, so the
        // page gets the current state at registration.
        AccountManager.loginStateLiveData.observeForever(this)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        // Call this to balance each registration, because the LiveData keeps this plugin
        // referenced until it is removed.
        AccountManager.loginStateLiveData.removeObserver(this)
    }

    fun onLoginStateChanged(isLogin: Boolean) {
        invokeFEMethod(JsEvent.UpdateLoginStateEvent(isLogin), getDefaultModuleName())
    }

    override fun onChanged(t: Boolean) {
        onLoginStateChanged(t)
    }
}
