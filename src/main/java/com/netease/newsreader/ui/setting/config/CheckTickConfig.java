/*
 * Describes a setting item that shows a check tick, with an optional description, a checked state,
 * a tickEnabled flag and a CheckListener. With no constructor of its own, checked and tickEnabled
 * start false and description and listener start null. Values go in through CheckTickBuilder,
 * whose setters and copy constructor use the static read and write helpers, and toBuilder chooses
 * between copying an existing config and starting fresh. resolveItemStyle always answers
 * CHECK_TICK.
 */
package com.netease.newsreader.ui.setting.config;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;

public class CheckTickConfig extends BaseSettingItemConfig {

    private String description;

    private boolean checked;

    private boolean tickEnabled;

    private CheckListener listener;

    /**
     * Receives the item's view, which callers pass non-null, the description, which may be null,
     * and the new checked value.
     */
    public interface CheckListener {
        void onCheckChanged(@NonNull View itemView, @Nullable String description, boolean checked);
    }

    /**
     * Matches only another CheckTickConfig whose shared fields and four tick fields all agree.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof CheckTickConfig)) {
            return false;
        }

        CheckTickConfig target = (CheckTickConfig) obj;

        return (super.equals(target) &&
                DataUtils.isEqual(checked, target.checked) &&
                DataUtils.isEqual(tickEnabled, target.tickEnabled) &&
                DataUtils.isEqual(description, target.description) &&
                DataUtils.isEqual(listener, target.listener));
    }

    /**
     * Each false flag adds 32, so an unchecked item with the tick disabled, no description and no
     * listener hashes to the base value plus 64.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() +
                (checked ? 0 : 1 << 5) +
                (tickEnabled ? 0 : 1 << 5) +
                (description == null ? 0 : description.hashCode()) +
                (listener == null ? 0 : listener.hashCode());
        return result;
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return ItemStyle.CHECK_TICK;
    }

    /**
     * Static readers the builder's copy constructor uses to take the tick fields from a source
     * config.
     */
    static boolean readChecked(CheckTickConfig config) {
        return config.checked;
    }

    static CheckListener readListener(CheckTickConfig config) {
        return config.listener;
    }

    static boolean readTickEnabled(CheckTickConfig config) {
        return config.tickEnabled;
    }

    static String readDescription(CheckTickConfig config) {
        return config.description;
    }

    /**
     * Static writers through which the builder fills its config; each assigns its value with no
     * checks.
     */
    static void writeChecked(CheckTickConfig config, boolean checked) {
        config.checked = checked;
    }

    static void writeListener(CheckTickConfig config, CheckListener listener) {
        config.listener = listener;
    }

    static void writeTickEnabled(CheckTickConfig config, boolean enabled) {
        config.tickEnabled = enabled;
    }

    static void writeDescription(CheckTickConfig config, String description) {
        config.description = description;
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean getTickEnabled() {
        return tickEnabled;
    }

    public String getDescription() {
        return description;
    }

    public CheckListener getListener() {
        return listener;
    }

    /**
     * Copies source only when it is a CheckTickConfig; any other subclass, or null, gives a blank
     * builder, so even its title and visibility are dropped. Example: passing a NormalConfig
     * titled "A" returns a builder whose config has a null title.
     */
    public static CheckTickBuilder toBuilder(BaseSettingItemConfig source) {
        CheckTickBuilder builder;
        if (!(source instanceof CheckTickConfig)) {
            builder = new CheckTickBuilder();
        } else {
            builder = new CheckTickBuilder((CheckTickConfig) source);
        }
        return builder;
    }

    public static class CheckTickBuilder extends ConfigBuilder<CheckTickBuilder, CheckTickConfig> {

        @NonNull
        @Override
        protected CheckTickConfig createConfig() {
            return new CheckTickConfig();
        }

        public CheckTickBuilder() {
        }

        /**
         * The base constructor copies the shared fields; this body adds the four tick fields. A
         * null source returns early and keeps the defaults.
         */
        public CheckTickBuilder(CheckTickConfig config) {
            super(config);
            if (config == null) {
                return;
            }
            writeChecked(this.config, CheckTickConfig.readChecked(config));
            writeTickEnabled(this.config, CheckTickConfig.readTickEnabled(config));
            writeDescription(this.config, CheckTickConfig.readDescription(config));
            writeListener(this.config, CheckTickConfig.readListener(config));
        }

        public CheckTickBuilder setListener(CheckListener listener) {
            writeListener(config, listener);
            return this;
        }

        public CheckTickBuilder setChecked(boolean checked) {
            writeChecked(config, checked);
            return this;
        }

        public CheckTickBuilder setTickEnabled(boolean tickEnabled) {
            writeTickEnabled(config, tickEnabled);
            return this;
        }

        public CheckTickBuilder setDescription(String description) {
            writeDescription(config, description);
            return this;
        }

    }

}
