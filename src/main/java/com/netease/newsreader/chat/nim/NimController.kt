/*
 * Holds process-wide IM state and drives the SDK's lifecycle. init starts the SDK, and only in the
 * main process does it also set up conversations, message listeners and the app-resume and
 * connectivity listeners. login and logout2 wrap the SDK login service with logging callbacks,
 * while initDatabase and clearDatabase own the per-account database. The change listener logs in
 * again when the app resumes or the network changes, provided the account is signed in, IM is
 * enabled and the SDK reports logged out. The feature flags are read once through lazy properties.
 */
package com.netease.newsreader.chat.nim

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.biz.account.AccountManager
import com.netease.newsreader.chat_api.db.NimDbManager
import com.netease.newsreader.support.Support
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.util.NIMUtil
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.V2NIMFailureCallback
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginExtensionProvider
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginAuthType
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption
import app.listener.ChangeListener
import app.util3.JsonUtils
import app.sysinfo.SystemUtils2
import debug.DebugConfig
import app.net.NetworkUtils
import java.io.File

object NimController {

    private val tag = "NimController"
    private val monitorTag = "NimMonitor"

    /**
     * 当前账号的 IM 数据库
     */
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var database: NimDbManager? = null

    /**
     * Only debug builds read the "enableNIMChat" preference, defaulting to true; other builds
     * always enable it. Being lazy, the value is fixed for the process, so later preference
     * changes take effect only after a restart.
     */
    private val enableNIM by lazy {
        if (DebugConfig.debugEnabled) {
            Support.getInstance().getHttpClient(Core.context()).getBoolean("enableNIMChat", true)
        } else {
            true
        }
    }

    /**
     * Same rule as enableNIM, but "enableOIMChat" defaults to false and non-debug builds always
     * disable it.
     */
    private val enableOIM by lazy {
        if (DebugConfig.debugEnabled) {
            Support.getInstance().getHttpClient(Core.context()).getBoolean("enableOIMChat", false)
        } else {
            false
        }
    }

    /**
     * Both keys lead to the same re-login using the account's IM id, but the connectivity branch
     * also requires the network to be up. Checking for LOGOUT means a resume or a network change
     * while a login is in progress or done starts no second login. Null callbacks are passed, so
     * the outcome is only logged.
     */
    private val eventListener = ChangeListener<Any> { key, action, type, data ->
        //当手机网络发生变化的时候，主动尝试登录一次IM
        if ("key_connectivity_change" == key) {
            if (NetworkUtils.isNetworkAvailable() && AccountManager.isLogin2() && isNIMEnabled() && getLoginStatus2() == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT) {
                val accountManager = AccountManager
                login(accountManager.getData().nimAccountId, null, null)
            }
        } else if ("key_app_resume" == key) {
            val accountManager = AccountManager
            if (accountManager.isLogin2() && isNIMEnabled() && getLoginStatus2() == V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT) {
                login(accountManager.getData().nimAccountId, null, null)
            }
        }
    }

    /**
     * Pairs the add action with ON_CREATE and the remove action with ON_DESTROY, so whatever is
     * registered lives as long as the owner.
     */
    fun addListener(
        lifecycleOwner: LifecycleOwner,
        addListenerEvent: () -> Unit,
        removeListenerEvent: () -> Unit
    ) {
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                addListenerEvent.invoke()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                removeListenerEvent.invoke()
            }
        })
    }

    /**
     * Does nothing if the login service lookup returns null.
     */
    fun addLoginListener(lifecycleOwner: LifecycleOwner, listener: V2NIMLoginListener) {
        NIMClient.getService(V2NIMLoginService::class.java)?.let {
            addListener(lifecycleOwner,
                { it.addLoginListener(listener) },
                { it.removeLoginListener(listener) })
        }
    }

    /**
     * 是否开启IM
     */
    fun isNIMEnabled(): Boolean {
        return enableNIM
    }

    /**
     * 是否开启OIM
     */
    fun isOIMEnabled(): Boolean {
        return enableOIM
    }

    /**
     * 即时通讯的登录状态，未开启IM时返回 null
     */
    fun getLoginStatus2(): V2NIMLoginStatus? {
        NIMClient.getStatus()
        // With IM disabled, the SDK login service is not queried at all.
        return if (isNIMEnabled()) {
            NIMClient.getService(V2NIMLoginService::class.java).loginStatus
        } else {
            null
        }
    }

    fun getMonitorTag(): String {
        return monitorTag
    }

    fun getDatabase(): NimDbManager? {
        return database
    }

    fun getNimLogPath(): String {
        // File(parent, child) resolves the slash-led child under the parent, giving
        // <cacheDir>/nim/log/nim_sdk.log.
        return File(
            Core.context().cacheDir,
            "/nim/log/nim_sdk.log"
        ).absolutePath
    }

    fun getCurrentPassport(): String {
        // Returns an empty string rather than null when the account has no passport.
        return AccountManager.getData().passport ?: ""
    }

    fun getTag(): String {
        return tag
    }

    fun init() {
        // SDK initialisation runs in every process that calls init, but the conversation, message
        // and listener setup below is limited to the main process.
        val isInMainProcess = NIMUtil.isMainProcess(Core.context())
        NTLog.i(tag, "NIMClient.initV2 isInMainProcess:$isInMainProcess")
        //初始化
        NIMClient.initV2(Core.context(), NimSdkOptionsFactory.getSdkOptions())
        if (isInMainProcess) {
            //初始化会话
            NimConversationManager.initConversations()
            //注册会话、消息 监听
            NimMessageListenerManager.registerMessageListener()
            // 注册应用恢复和网络变化监听
            Support.getInstance().cacheProvider.addListener("key_app_resume", eventListener)
            // The same listener instance serves both keys and tells them apart by key.
            Support.getInstance().cacheProvider
                .addListener("key_connectivity_change", eventListener)

        }
    }

    /**
     * Stops the previous account's database thread before replacing it, so switching passports
     * leaves only the new database live.
     */
    fun initDatabase(passport: String) {
        database?.stopDbThread()
        database = NimDbManager(Core.context(), passport)
    }

    fun login(
        accId: String,
        callback: V2NIMSuccessCallback<Void>?,
        failureCallback: V2NIMFailureCallback?
    ) {
        NTLog.i(tag, "login accId:$accId ")
        val loginService = NIMClient.getService(V2NIMLoginService::class.java)
        // Third-party auth is used with an empty token argument in the login call below; the
        // account credentials travel in the extension built by LoginExtensionProvider. forceMode
        // is set to true.
        val option = V2NIMLoginOption().apply {
            authType = V2NIMLoginAuthType.V2NIM_LOGIN_AUTH_TYPE_THIRD_PARTY
            forceMode = true
            loginExtensionProvider = LoginExtensionProvider()
        }
        loginService.login(accId, "", option, LoginSuccessCallback(callback), LoginFailureCallback(failureCallback))
    }

    class LoginExtensionProvider: V2NIMLoginExtensionProvider {
        /**
         * Packs initId, token, IMEI and device id from the current account into JSON, turning a
         * null JSON result into an empty string. The accountId argument is not used.
         */
        override fun getLoginExtension(accountId: String?): String {
            val account = AccountManager
            val extension = JsonUtils.toJson(
                NimTokenInfo(
                    account.getData().initId,
                    account.getData().token,
                    SystemUtils2.getDeviceImei(),
                    SystemUtils2.getDeviceId()
                )
            ).orEmpty()
            // 扩展信息含登录 token，不写入日志
            NTLog.i(NimController.getTag(), "login Nim getLoginExtension")
            return extension
        }
    }

    /**
     * Logs, then forwards to the caller's callback, which may be null, as in the automatic
     * re-login.
     */
    class LoginSuccessCallback(private val callback: V2NIMSuccessCallback<Void>?) : V2NIMSuccessCallback<Void> {
        override fun onSuccess(t: Void?) {
            NTLog.i(NimController.getTag(), "login onSuccess")
            callback?.onSuccess(t)
        }
    }

    /**
     * Logs the SDK error, then forwards it to the caller's failure callback if one was given.
     */
    class LoginFailureCallback(private val callback: V2NIMFailureCallback?) : V2NIMFailureCallback {
        override fun onFailure(error: V2NIMError?) {
            NTLog.i(NimController.getTag(), "login onFailure : $error")
            callback?.onFailure(error)
        }
    }


    fun logout2(
        callback: V2NIMSuccessCallback<Void>?,
        failureCallback: V2NIMFailureCallback?
    ) {
        NTLog.i(tag, "logout")
        // Conversations are cleared as soon as the logout request is issued, without waiting for
        // its success or failure callback.
        NIMClient.getService(V2NIMLoginService::class.java)
            .logout(LogoutSuccessCallback(callback), LogoutFailureCallback(failureCallback))
        NimConversationManager.clearConversations()
    }

    /**
     * Same log-then-forward pattern as the login callbacks, for logout.
     */
    class  LogoutSuccessCallback(private val callback: V2NIMSuccessCallback<Void>?) : V2NIMSuccessCallback<Void> {
        override fun onSuccess(t: Void?) {
            NTLog.i(NimController.getTag(), "logout onSuccess")
            callback?.onSuccess(t)
        }
    }

    class  LogoutFailureCallback(private val callback: V2NIMFailureCallback?) : V2NIMFailureCallback {
        override fun onFailure(error: V2NIMError?) {
            NTLog.i(NimController.getTag(), "logout onFailure $error")
            callback?.onFailure(error)
        }
    }

    /**
     * Stops the database thread and drops the reference; getDatabase returns null until
     * initDatabase runs again.
     */
    fun clearDatabase() {
        database?.stopDbThread()
        database = null
    }

}
