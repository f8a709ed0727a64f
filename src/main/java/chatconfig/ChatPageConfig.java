package chatconfig;

import android.view.ViewGroup;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import adapter.DefaultAdapterDelegate;
import app.settings.view.SettingItemHolder;
import glide.mediastore.ImageSession;
import groupchat.config.ClickableSettingItemConfig;
import groupchat.config.ColorSettingItemConfig;
import groupchat.config.ValueSettingItemConfig;
import ui.setting.item.CustomizeSettingItemHolder;
import ui.setting.item.RedCenterTitleHolder;
import ui.setting.item.RedRightDotHolder;

/**
 * Row types of the chat settings pages (group settings, group management, function settings): the
 * default rows plus rows drawn by their own layout (ClickableSettingItemConfig), red centred
 * buttons (ColorSettingItemConfig) and rows with a red dot on the right (ValueSettingItemConfig).
 * A customised row's view type is its layout id, since CustomizeSettingItemHolder keeps the
 * layout it first inflated.
 */
public class ChatPageConfig extends DefaultAdapterDelegate {

    public static final int VIEWTYPE_RED_CENTER_TITLE = 6;
    public static final int VIEWTYPE_RED_RIGHT_DOT = 7;

    @Override
    public SettingItemHolder<? extends BaseSettingItemConfig> createViewHolder(ImageSession requestManager, ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEWTYPE_RED_CENTER_TITLE:
                return new RedCenterTitleHolder(requestManager, parent);
            case VIEWTYPE_RED_RIGHT_DOT:
                return new RedRightDotHolder(requestManager, parent);
            default:
                if (viewType > VIEWTYPE_RED_RIGHT_DOT) {
                    return new CustomizeSettingItemHolder(requestManager, parent);
                }
                return super.createViewHolder(requestManager, parent, viewType);
        }
    }

    @Override
    public int getItemViewType(BaseSettingItemConfig itemData, int position) {
        if (itemData == null || !itemData.getVisible()) {
            return VIEWTYPE_GONE;
        }
        if (itemData instanceof ClickableSettingItemConfig) {
            return ((ClickableSettingItemConfig) itemData).getLayoutRes();
        }
        if (itemData instanceof ColorSettingItemConfig) {
            return VIEWTYPE_RED_CENTER_TITLE;
        }
        if (itemData instanceof ValueSettingItemConfig) {
            return VIEWTYPE_RED_RIGHT_DOT;
        }
        return super.getItemViewType(itemData, position);
    }
}
