/*
 * Setting-item config holding a colour and a click listener. Its builder writes both private
 * fields through the static package-level helpers setColor and setClickListener, and the getters
 * read them back. The item style is always EXTRA.
 */
package groupchat.config;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

public class ColorSettingItemConfig extends BaseSettingItemConfig {

    /**
     * Builds a fresh ColorSettingItemConfig from createConfig and mutates it with each with-call.
     */
    public static class ColorItemBuilder extends ConfigBuilder<ColorItemBuilder, ColorSettingItemConfig> {

        @NonNull
        @Override
        protected ColorSettingItemConfig createConfig() {
            return new ColorSettingItemConfig();
        }

        public ColorItemBuilder withClickListener(View.OnClickListener clickListener) {
            setClickListener(config, clickListener);
            return this;
        }

        public ColorItemBuilder withColor(@ColorInt int color) {
            setColor(config, color);
            return this;
        }
    }

    static void setColor(ColorSettingItemConfig config, @ColorInt int color) {
        config.color = color;
    }

    static void setClickListener(ColorSettingItemConfig config, View.OnClickListener listener) {
        config.clickListener = listener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    private View.OnClickListener clickListener;

    public int getColor() {
        return color;
    }

    /**
     * Stays 0 until withColor sets it.
     */
    @ColorInt
    private int color;

    @Override
    public ItemStyle resolveItemStyle() {
        return ItemStyle.EXTRA;
    }

}
