/*
 * Reads and writes a soft-input height, two order keys and an emoji red-dot flag in one
 * ConfigManager store, created when the class loads.
 */
package comment2;

import com.netease.cm.core.Core;

import app.settings.ConfigManager;

public class SoftInputPrefs {

    protected static ConfigManager prefs = new ConfigManager(Core.context(), 1, "");

    public static int getSoftInputHeight(int defaultHeight) {
        return prefs.getInt("key_soft_input_height", defaultHeight);
    }

    public static void setSoftInputHeight(int softInputHeight) {
        prefs.putInt("key_soft_input_height", softInputHeight);
    }

    /**
     * Returns null typed as Void so the call fits where a Void result is expected;
     * saveTieGengOrder works the same way.
     */
    public static Void saveTieEmojiOrder(String key) {
        prefs.putString("tie_emoji_order_last_saved", key);
        return null;
    }

    public static void setTieEmojiRedDot(boolean v) {
        prefs.putBoolean("tie_emoji_red_dot", v);
    }

    public static Void saveTieGengOrder(String key) {
        prefs.putString("tie_geng_order_last_saved", key);
        return null;
    }

}
