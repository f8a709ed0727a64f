/*
 * Holds the data for the profile avatar row: the image URL to show and an optional placeholder
 * string. EditProfileAvatarViewHolder uses the placeholder to choose which picture selector a tap
 * opens.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import java.util.Objects;

public class EditProfileAvatarConfig extends BaseSettingItemConfig {

    private String avatarUrl;

    // 非空时点击走带上传策略的图片选择
    private String placeholder;

    public EditProfileAvatarConfig(String avatarUrl) {
        // The one-argument form leaves placeholder null, which makes the holder open the default
        // selector.
        this(avatarUrl,null);
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        EditProfileAvatarConfig that = (EditProfileAvatarConfig) o;
        return Objects.equals(avatarUrl, that.avatarUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), avatarUrl);
    }

    @Override
    public ItemStyle resolveItemStyle() {
        return null;
    }

    public EditProfileAvatarConfig(String imageUrl, String placeholder) {
        this.avatarUrl = imageUrl;
        this.placeholder = placeholder;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
