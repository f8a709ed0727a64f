/*
 * Setting-item config holding a click listener, an int value and a text. The nested builder sets
 * listener and value, and its copy constructor carries over all three fields from an earlier
 * config. Static package-level helpers read and write the private fields. Instance getters expose
 * them to other code.
 */
package groupchat.config;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import java.util.Objects;

public class ValueSettingItemConfig extends BaseSettingItemConfig {

    private View.OnClickListener clickListener;
    private int value;
    private String text;

    public static class ValueItemBuilder extends ConfigBuilder<ValueItemBuilder, ValueSettingItemConfig> {

        @NonNull
        @Override
        protected ValueSettingItemConfig createConfig() {
            return new ValueSettingItemConfig();
        }

        public ValueItemBuilder withClickListener(View.OnClickListener clickListener) {
            setClickListener(config, clickListener);
            return this;
        }

        public ValueItemBuilder() {
            super();
        }

        /**
         * With a null previous config, only super(previous) runs, so listener, value and text keep
         * their defaults: null, 0, null.
         */
        public ValueItemBuilder(ValueSettingItemConfig previous) {
            super(previous);
            if (previous != null) {
                setClickListener(config, getClickListener(previous));
                setValue(config, getValue(previous));
                // Text is set here from the previous config. No with-method on this builder sets
                // it.
                ValueSettingItemConfig.setText(config, getText(previous));
            }
        }

        public ValueItemBuilder withValue(int value) {
            setValue(config, value);
            return this;
        }
    }

    static int getValue(ValueSettingItemConfig config) {
        return config.value;
    }

    static String getText(ValueSettingItemConfig config) {
        return config.text;
    }

    static void setClickListener(ValueSettingItemConfig config, View.OnClickListener listener) {
        config.clickListener = listener;
    }

    static void setValue(ValueSettingItemConfig config, int value) {
        config.value = value;
    }

    static void setText(ValueSettingItemConfig config, String text) {
        config.text = text;
    }

    static View.OnClickListener getClickListener(ValueSettingItemConfig config) {
        return config.clickListener;
    }


    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the text copied in by the builder's copy constructor or written by setText. It may
     * be null.
     */
    public String getText2() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        ValueSettingItemConfig that = (ValueSettingItemConfig) o;
        // TextUtils.equals compares text by content and treats two nulls as equal.
        return value == that.value &&
                Objects.equals(clickListener, that.clickListener) &&
                TextUtils.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // Text is left out of the hash. Configs that are equal still hash alike, because equality
        // also checks everything hashed here.
        return Objects.hash(super.hashCode(), clickListener, value);
    }

    @Override
    public ItemStyle resolveItemStyle() {
        // Always EXTRA, whatever value or text is held.
        return ItemStyle.EXTRA;
    }
}
