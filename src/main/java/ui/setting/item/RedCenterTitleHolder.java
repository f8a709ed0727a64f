package ui.setting.item;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import res.AppLayouts;
import app.res.ViewIds;
import app.settings.view.SettingItemHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import glide.mediastore.ImageSession;
import groupchat.config.ColorSettingItemConfig;

/**
 * <p>
 * 红色居中文字设置项
 */
public class RedCenterTitleHolder extends SettingItemHolder<ColorSettingItemConfig> {

    @ColorInt
    private int titleColor;

    private MyTextView titleView;

    public RedCenterTitleHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.biz_setting_item_style_red_center_title_layout);
    }

    /**
     * The click listener runs only when there is no validator or the validator lets the click
     * through; a validator that intercepts it suppresses it.
     */
    private void handleClick(final ColorSettingItemConfig config, View view) {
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
    public void bindData(final ColorSettingItemConfig config) {
        super.bindData(config);
        titleView = (MyTextView) findView(ViewIds.tv_title);
        // The text comes from getSummaryRes; the title is used only for validation.
        titleView.setText(config.getSummaryRes());
        titleColor = config.getColor();
        // The row's own color: the theme's grey, re-applied when the view is attached, must not replace it.
        titleView.setSkipThemeColor(true);
        titleView.setTextColor(titleColor);
        // A listener is attached only when there is something to run.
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
        // The config color is set after the base theme so it takes precedence.
        titleView.setTextColor(titleColor);
    }

}
