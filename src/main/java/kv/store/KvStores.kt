/*
 * Hands out ConfigManager stores by name. An empty name returns a single default store, created
 * once from the app context.
 */
package kv.store

import android.content.Context
import android.text.TextUtils
import app.settings.ConfigManager
import com.netease.cm.core.Core

object KvStores {
    private val DEFAULT_NAME = "kv_store_news_default"
    private var defaultStore: ConfigManager

    init {
        defaultStore = ConfigManager(Core.context(), DEFAULT_NAME)
    }

    /**
     * The context argument is ignored here; the store was built with Core.context().
     */
    fun getDefaultStore(context: Context): ConfigManager {
        return defaultStore
    }

    fun getStore(context: Context, name: String): ConfigManager {
        return if (TextUtils.isEmpty(name)) getDefaultStore(context) else ConfigManager(context, name)
    }
}
