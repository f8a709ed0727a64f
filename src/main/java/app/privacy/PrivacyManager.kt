/*
 * Keeps the app-wide privacy mode, collect or reject, and pushes every change to the OAID manager
 * and the Galaxy module. The mode is first derived from the stored agreement flag when the object
 * initialises. setMode then moves it on, stores agreement when collecting and tells listeners.
 * refreshMode does not notify listeners.
 */
package app.privacy

import com.netease.newsreader.common.biz.privacy.RuntimeMode
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi
import com.netease.newsreader.common.newsconfig.CommonConfigDefault
import java.util.Collections
import oaid.OaidManager
import sdk.toggle.ModuleLoader

/**
 * 客户端隐私模式管理器
 *
 */
object PrivacyManager {
    /**
     * Reject until refreshMode reads the stored agreement, so nothing collects before that.
     */
    private var runtimeMode = RuntimeMode.RUNTIME_MODE_REJECT
    /**
     * Synchronized so listeners can be added from any thread, and notifyListeners iterates a
     * snapshot so a listener may add another during the callback.
     */
    private val listeners = Collections.synchronizedList(mutableListOf<((RuntimeMode) -> Unit)>())

    init {
        refreshMode()
    }

    /**
     * 根据是否已同意隐私协议刷新隐私模式 (also when a push wakes the process up)
     */
    fun refreshMode() {
        runtimeMode = if (CommonConfigDefault.isPrivacyProvisionAgreed())
                RuntimeMode.RUNTIME_MODE_COLLECT
            else
                RuntimeMode.RUNTIME_MODE_REJECT
        OaidManager.getInstance().setDisabled(!isCollecting())
        ModuleLoader.getInstance(IGalaxyApi::class.java).updateRejectPrivacy(isRejected())
    }

    /**
     * 广播通知隐私模式变更
     */
    private fun notifyListeners(mode: RuntimeMode) {
        for (listener in synchronized(listeners) { listeners.toList() }) {
            listener.invoke(mode)
        }
    }

    /**
     *  设置隐私模式
     */
    fun setMode(mode: RuntimeMode) {
        // A call with the current mode does nothing, including no listener callback.
        if (runtimeMode == mode) return
        // 切换到收集模式时记录已同意隐私协议
        if (RuntimeMode.RUNTIME_MODE_COLLECT == mode) {
            CommonConfigDefault.setPrivacyProvisionAgreed(true)
        }

        // setMode never moves the mode out of collect: a request for reject leaves it in collect,
        // and listeners are still told collect.
        when (runtimeMode) {
            // 允许收集模式保持不变
            RuntimeMode.RUNTIME_MODE_COLLECT -> {
                runtimeMode = RuntimeMode.RUNTIME_MODE_COLLECT

            }
            // 拒绝模式只能切换到允许模式
            RuntimeMode.RUNTIME_MODE_REJECT -> {
                runtimeMode = mode
            }
        }

        OaidManager.getInstance().setDisabled(!isCollecting())
        ModuleLoader.getInstance(IGalaxyApi::class.java).updateRejectPrivacy(isRejected())
        notifyListeners(runtimeMode)
    }

    /**
     * 是否已开启收集模式
     */
    fun isCollecting(): Boolean {
        return !isRejected()
    }

    /**
     * 隐私协议是否尚未同意
     */
    fun isPrivacyPending(): Boolean {
        // Reads the stored agreement rather than runtimeMode.
        return !CommonConfigDefault.isPrivacyProvisionAgreed()
    }

    /**
     * 当前是否是隐私拒绝模式
     */
    fun isRejected(): Boolean {
        return runtimeMode == RuntimeMode.RUNTIME_MODE_REJECT
    }

    /**
     * 监听隐私模式切换，用于实现存在其他的动作需要执行
     */
    fun addListener(listener: (RuntimeMode) -> Unit) {
        // Listeners are never removed, and one added twice fires twice.
        listeners.add(listener)
    }
}
