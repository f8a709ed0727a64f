/*
 * Tells the web page when the stored profile changes. Registering subscribes this plugin to the
 * profile LiveData with no lifecycle owner, and each change sends an update-user-info event. The
 * event is built without the changed profile.
 */
package app.bridge

import androidx.lifecycle.Observer
import app.jsbridge.JsEvent
import app.protocol.BaseFEPlugin
import app.protocol.MethodInvoker
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.ProfileData

class UserInfoObserver : BaseFEPlugin(), Observer<ProfileData> {
    override fun getModuleName() = "updateUserInfo"
    override fun getDefaultModuleName() = "user"

    override fun registerEvent(eventName: String, impl: MethodInvoker?) {
        ProfileManager.getLiveData().observeForever(this)
    }

    override fun unregisterEvent(eventName: String, impl: MethodInvoker?) {
        // Call this to balance each registration, or the LiveData keeps this plugin observing
        // indefinitely.
        ProfileManager.getLiveData().removeObserver(this)
    }

    /**
     * The profileData argument is not used; only the fact that a change happened reaches the page.
     */
    override fun onChanged(profileData: ProfileData) {
        invokeFEMethod(JsEvent.UpdateUserInfoEvent(), getDefaultModuleName())
    }
}
