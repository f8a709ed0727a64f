/*
 * Binds a settings row whose lower part is a custom layout, inflated from the config's layout
 * resource through a ViewStub. It then lets the config bind and theme that view.
 */
package ui.setting.item;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import res.AppLayouts;
import app.res.ViewIds;
import app.settings.view.SettingItemHolder;
import glide.mediastore.ImageSession;
import groupchat.config.ClickableSettingItemConfig;

/**
 * 可自定样式的设置项
 *
 */

public class CustomizeSettingItemHolder extends SettingItemHolder<ClickableSettingItemConfig> {

    public ViewStub customizeViewStub;
    public View customizeView;

    public CustomizeSettingItemHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_setting_item_style_customize_layout);
    }

    @Override
    public void bindData(final ClickableSettingItemConfig config) {
        super.bindData(config);
        // A ViewStub can inflate only once, so the custom view is created on the first bind and
        // reused after that. Layout resources from later configs are not applied.
        if (customizeView == null) {
            customizeViewStub = (ViewStub) findView(ViewIds.customize_view_stub);
            customizeViewStub.setLayoutResource(config.getLayoutRes());
            customizeView = customizeViewStub.inflate();
        }
        config.bindView2(customizeView);
        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean cancelHighlight) {
        super.applyTheme(cancelHighlight);
        getData2().applyTheme5(customizeView);
    }
}
