package ui.setting.item;

import android.view.View;
import android.view.ViewGroup;

import res.AppLayouts;
import app.res.ViewIds;
import app.settings.view.SettingItemHolder;
import glide.mediastore.ImageSession;
import groupchat.config.ValueSettingItemConfig;
import slice.SliceEntrance;

/**
 * <p>
 * 红点右向设置项
 */
public class RedRightDotHolder extends SettingItemHolder<ValueSettingItemConfig> {

    private SliceEntrance sliceEntrance;

    public RedRightDotHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_setting_item_style_red_right_dot_layout);
    }

    /**
     * The click listener runs only when there is no validator or the validator lets the click
     * through; a validator that intercepts it suppresses it.
     */
    private void handleClick(final ValueSettingItemConfig config, View view) {
        //检查是否满足验证器
        boolean needIntercept = false;
        if (config.getValidator() != null) {
            needIntercept = config.getValidator().shouldInterceptClick(config.getTitle());
        }
        //收尾判断
        if (config.getClickListener() != null && !needIntercept) {
            config.getClickListener().onClick(itemView);
        }
    }

    @Override
    public void bindData(final ValueSettingItemConfig config) {
        super.bindData(config);
        // A new SliceEntrance is created on every bind.
        sliceEntrance = new SliceEntrance(findView(ViewIds.slice_entrance), getAdapter());
        sliceEntrance.bind(config);
        if (config.getClickListener() != null || config.getValidator() != null) {
            itemView.setOnClickListener((View v) -> handleClick(config, v));
        } else {
            itemView.setOnClickListener(null);
        }
        applyTheme(true);
    }

    @Override
    public void applyTheme(boolean cancelHighlight) {
        super.applyTheme(cancelHighlight);
        // sliceEntrance is created in bindData, so this relies on bindData having run first.
        sliceEntrance.applyTheme();
    }

}
