/*
 * Describes one settings row that shows a toggle: its checked and enabled state, the thumb and
 * back drawables, an optional title and subtitle, and listeners for toggling and clicking. Values
 * are set through the nested Builder, whose setters write straight into the builder's config
 * instance, and toBuilder starts a builder from an existing config so that a row is changed by
 * rebuilding it. equals and hashCode add the toggle state, the switch listener and both texts to
 * what the base config compares.
 */
package com.netease.newsreader.ui.setting.config;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;

import app.res.DrawableIds;

public class SwitchSettingItemConfig extends BaseSettingItemConfig {

    /**
     * Each setter writes into the builder's config instance and returns the builder, so calls can
     * be chained.
     */
    public static class Builder extends ConfigBuilder<Builder, SwitchSettingItemConfig> {

        public Builder setSwitchListener(OnSwitchChangeListener listener) {
            config.switchListener = listener;
            return this;
        }

        public Builder setTitle6(String title) {
            config.title = title;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public Builder setSubtitle3(String subtitle) {
            config.subtitle = subtitle;
            return this;
        }

        public Builder() {
            super();
        }

        /**
         * Inside this constructor the parameter config is the source and this.config is the
         * target, because the parameter hides the field; the setters called here always write to
         * the target. The drawables are copied by direct field access because they have no
         * setters, and a null source leaves the defaults, as the no-argument constructor does.
         */
        public Builder(SwitchSettingItemConfig config) {
            super(config);
            if (config != null) {
                setChecked(config.isChecked());
                setEnabled(config.isEnabled());
                this.config.thumbDrawable = config.getThumbDrawable();
                this.config.backDrawable = config.getBackDrawable();
                setSwitchListener(config.getSwitchListener());
                setTitle6(config.getTitle6());
                setSubtitle3(config.getSubtitle3());
                setClickListener(config.getClickListener());
            }
        }

        public Builder setChecked(boolean checked) {
            config.checked = checked;
            return this;
        }

        public Builder setClickListener(OnClickListener listener) {
            config.clickListener = listener;
            return this;
        }

        @NonNull
        @Override
        protected SwitchSettingItemConfig createConfig() {
            return new SwitchSettingItemConfig();
        }
    }


    public interface OnSwitchChangeListener {
        void onSwitchChanged(@NonNull View switcher, @Nullable String itemId, boolean isChecked);
    }

    public interface OnClickListener {
        void onClick(@NonNull View switcher, @Nullable String itemId);
    }

    private String title;
    private String subtitle;
    private boolean checked;
    /**
     * A new row is enabled and unchecked unless the builder sets otherwise.
     */
    private boolean enabled = true;
    /**
     * Both drawables start at these resource ids, and apart from the copy constructor nothing here
     * changes them.
     */
    private @DrawableRes
    int thumbDrawable = DrawableIds.biz_im_chat_config_switch_thumb_drawable;
    private @DrawableRes
    int backDrawable = DrawableIds.biz_im_chat_config_switch_back_drawable;
    private OnSwitchChangeListener switchListener;
    private OnClickListener clickListener;

    public @DrawableRes
    int getBackDrawable() {
        return backDrawable;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /** The expand area's left text (setTitle6); the row's key stays the base config's title. */
    public String getTitle6() {
        return title;
    }

    /** The expand area's right text (setSubtitle3). */
    public String getSubtitle3() {
        return subtitle;
    }

    public OnSwitchChangeListener getSwitchListener() {
        return switchListener;
    }

    public int getThumbDrawable() {
        return thumbDrawable;
    }

    /**
     * Only a SwitchSettingItemConfig is copied. A null config or any other config type yields an
     * empty builder, so toBuilder(null).setChecked(true).build() has no listeners and no texts.
     */
    public static Builder toBuilder(BaseSettingItemConfig config) {
        if (config instanceof SwitchSettingItemConfig) {
            return new Builder((SwitchSettingItemConfig) config);
        }
        return new Builder();
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return ItemStyle.SWITCHER;
    }

    /**
     * An empty string still counts as present; the result is false only when both are null.
     */
    public boolean hasTitleOrSubtitle() {
        return title != null || subtitle != null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SwitchSettingItemConfig)) {
            return false;
        }
        SwitchSettingItemConfig config = (SwitchSettingItemConfig) obj;
        return super.equals(obj) && DataUtils.isEqual(checked, config.checked) && DataUtils.isEqual(enabled, config.enabled)
                && DataUtils.isEqual(switchListener, config.switchListener) && DataUtils.isEqual(title, config.title)
                && DataUtils.isEqual(subtitle, config.subtitle);
    }

    @Override
    public int hashCode() {
        // Unchecked adds 32 and disabled adds 64 to the base hash, then the listener, title and
        // subtitle hashes are summed. For example, an unchecked, enabled row with no listener and
        // no texts hashes to super.hashCode() + 32.
        int hashCode = super.hashCode() + (checked ? 0 : 32) + (enabled ? 0 : 64);
        hashCode += this.switchListener == null ? 0 : this.switchListener.hashCode();
        hashCode += this.title == null ? 0 : this.title.hashCode();
        return hashCode + (this.subtitle == null ? 0 : this.subtitle.hashCode());
    }
}
