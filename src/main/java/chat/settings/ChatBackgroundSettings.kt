/*
 * Stores per-chat settings in the "config_group_chat" ConfigManager store. It holds a background
 * value keyed by the current main account plus the chat id, and a hint string keyed by the chat id
 * alone.
 */
package chat.settings

import com.netease.cm.core.Core
import theme.ThemeManager
import app.settings.ConfigManager

/**
 * Chat background settings
 */
object ChatBackgroundSettings {
    private val configStore: ConfigManager = ConfigManager(Core.context(), 1, "config_group_chat")

    fun getBackground(chatId: String): String? {
        return configStore.getString(buildBackgroundKey(chatId), null)
    }

    fun saveBackground(chatId: String, value: String?) {
        // Null or blank values are ignored, so this method never clears a background;
        // clearBackground does that.
        if (value.isNullOrBlank()) return
        configStore.putString(buildBackgroundKey(chatId), value)
    }

    fun clearBackground(chatId: String) {
        configStore.remove(buildBackgroundKey(chatId))
    }

    /**
     * Get hint info
     */
    fun getHintInfo(chatId: String): String {
        // Hint keys carry no account, so every account shares them, and a missing hint reads as
        // "".
        val key = String.format("chat_hint_info_%s", chatId)
        return configStore.getString(key, "")
    }

    /**
     * Save hint info
     */
    fun saveHintInfo(chatId: String, condition: String?) {
        val key = String.format("chat_hint_info_%s", chatId)
        configStore.putString(key, condition)
    }

    private fun buildBackgroundKey(chatId: String): String {
        // Example: account "a1" and chat "42" give the key "chat_bg_a1_42".
        return String.format(
            "chat_bg_%s",
            ThemeManager.getInstance().getAccount().getAccountData().mainAccount
        ) + "_" + chatId
    }
}
