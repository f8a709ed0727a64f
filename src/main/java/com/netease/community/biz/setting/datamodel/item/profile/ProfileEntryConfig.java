/*
 * Holds the data for a profile entry row: label, type, enabled flag, hint, value and subtitle3.
 * These six fields are set only in the constructor and read through getters.
 * ProfileEntryClickListener hands an instance to ClawFigureViewHolder.onStatusRowClick. Equality
 * compares the base fields plus all six values.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import java.util.Objects;

public class ProfileEntryConfig extends BaseSettingItemConfig {
    private String label;
    private int type;
    private boolean enabled;
    private String hint;
    private String value;
    private String subtitle3;


    public ProfileEntryConfig(String label, int type, boolean enabled, String hint,String value,String subtitle3) {
        this.label = label;
        this.type = type;
        this.enabled = enabled;
        this.hint = hint;
        this.value = value;
        this.subtitle3 = subtitle3;
    }

    public String getValue() {
        return value;
    }

    public String getSubtitle3() {
        return subtitle3;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ProfileEntryConfig that = (ProfileEntryConfig) o;
        return type == that.type &&
                enabled == that.enabled &&
                Objects.equals(label, that.label) &&
                Objects.equals(hint, that.hint) &&
                Objects.equals(value, that.value)&&
                Objects.equals(subtitle3, that.subtitle3);
    }

    @Override
    public int hashCode() {
        // The hash covers label, type, enabled and subtitle3 but not hint or value. Equal configs
        // still get equal hashes, and configs that differ only in hint or value get the same hash.
        return Objects.hash(super.hashCode(), label, type, enabled,subtitle3);
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return null;
    }


}
