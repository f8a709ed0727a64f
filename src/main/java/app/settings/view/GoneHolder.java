/*
 * Placeholder row holder that inflates its own layout and makes both binding and theming do
 * nothing. None of the shared SettingItemHolder setup, such as the stored data, the item id or the
 * binders, runs for it.
 */
package app.settings.view;

import android.view.ViewGroup;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import res.AppLayouts;
import glide.mediastore.ImageSession;

public class GoneHolder extends SettingItemHolder<BaseSettingItemConfig> {

    public GoneHolder(ImageSession host, ViewGroup parent) {
        super(host, parent, AppLayouts.biz_setting_item_style_gone_layout);
    }

    @Override
    public void bindData(BaseSettingItemConfig data) {
    }

    @Override
    public void applyTheme(boolean isInitTheme) {
    }
}
