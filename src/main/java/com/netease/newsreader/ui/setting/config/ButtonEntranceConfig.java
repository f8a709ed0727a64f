/*
 * Describes a setting item drawn as a button entrance, with a label, click listener, enabled flag,
 * text colour and background drawable. The constructor enables it and fills the colour and
 * background with app resource defaults, and resolveItemStyle always answers BUTTON_ENTRANCE. Its
 * builder adds only setClickListener to the shared setters and stores the listener through the
 * package-level helper.
 */
package com.netease.newsreader.ui.setting.config;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.utils.DataUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;

public class ButtonEntranceConfig extends BaseSettingItemConfig {

    private CharSequence label;

    private View.OnClickListener clickListener;

    private boolean enabled;

    @ColorRes
    private int textColorRes;

    @DrawableRes
    private int bgRes;

    public ButtonEntranceConfig() {
        enabled = true;
        textColorRes = ColorRes2.milk_Text;
        bgRes = DrawableIds.biz_pc_btn_entrance_default_bg;
    }

    /**
     * Package-level write path the nested builder uses to put the listener on its config.
     */
    static void writeClickListener(ButtonEntranceConfig config, View.OnClickListener clickListener) {
        config.clickListener = clickListener;
    }

    /**
     * Requires the shared fields to match through super.equals, then compares label, colour,
     * background and listener.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ButtonEntranceConfig)) {
            return false;
        }

        ButtonEntranceConfig target = (ButtonEntranceConfig) obj;

        return (super.equals(target) &&
                DataUtils.isEqual(label, target.label) &&
                DataUtils.isEqual(textColorRes, target.textColorRes) &&
                DataUtils.isEqual(bgRes, target.bgRes) &&
                DataUtils.isEqual(clickListener, target.clickListener));
    }

    /**
     * Sums the base hash, the label hash, both resource ids and the listener hash, with each null
     * part counting as 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode() +
                (label == null ? 0 : label.hashCode()) +
                textColorRes + bgRes +
                (clickListener == null ? 0 : clickListener.hashCode());
        return result;
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return ItemStyle.BUTTON_ENTRANCE;
    }

    public CharSequence getLabel() {
        return label;
    }

    public boolean getEnabled() {
        return enabled;
    }

    @ColorRes
    public int getTextColorRes() {
        return textColorRes;
    }

    @DrawableRes
    public int getBgRes() {
        return bgRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Has only the no-argument constructor, so each builder starts from the defaults set in the
     * ButtonEntranceConfig constructor.
     */
    public static class ButtonEntranceBuilder extends ConfigBuilder<ButtonEntranceBuilder, ButtonEntranceConfig> {

        @NonNull
        @Override
        protected ButtonEntranceConfig createConfig() {
            return new ButtonEntranceConfig();
        }

        public ButtonEntranceBuilder setClickListener(View.OnClickListener listener) {
            writeClickListener(config, listener);
            return this;
        }

    }

}
