package com.netease.newsreader.chat.session.group.select

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import app.callback2.FragmentIntentHelper
import com.netease.newsreader.common.base.list.IListBean

/**
 * Singleton for passing page config to UserSelectFragment via navigation key.
 * Also handles result delivery by key.
 */
@StabilityInferred(parameters = 0)
object UserSelectPageLauncher {

    /**
     * An entry is removed only by deliverResult. A page that never delivers leaves its config here
     * for the life of the process.
     */
    private val pageConfigs = mutableMapOf<String, UserSelectPageConfig>()

    private fun generateKey(config: UserSelectPageConfig): String {
        // The nanoTime suffix keeps keys distinct when the same config is launched twice.
        return "${config.hashCode()}" + System.nanoTime()
    }

    /**
     * 打开用户选择页面，页面配置通过 key 传递。
     */
    fun launch(context: Context?, config: UserSelectPageConfig) {
        // With no context, nothing is stored or started.
        context ?: return
        val key = generateKey(config)
        // Stored before the start, so the fragment can look the config up using the key passed
        // under PARAM_CONFIG_KEY.
        pageConfigs[key] = config

        val intent = FragmentIntentHelper.createIntent(
            context,
            UserSelectFragment::class.java.name,
            UserSelectFragment::class.java.name,
            bundleOf("PARAM_CONFIG_KEY" to key)
        )
        FragmentIntentHelper.applyTransitionType1(intent)
        context.startActivity(intent)
    }

    /**
     * 通过 Key 获取页面配置。
     */
    fun getConfig(key: String): UserSelectPageConfig? = pageConfigs[key]

    /**
     * 投递选择结果，触发对应 key 的回调，并移除该配置。
     *
     * @param key 页面配置标识
     * @param list 选中的用户列表
     */
    fun deliverResult(key: String, list: List<IListBean>) {
        // An unknown or already-used key is ignored, so each callback fires at most once.
        val config = pageConfigs.remove(key) ?: return
        config.onResult(list)
    }
}
