/*
 * Controls a semi-transparent mask layer over a setting row. bind shows it at 70% opacity only
 * when the config's chevron flag is set, and records the config's icon resource. refreshTheme uses
 * that resource as the mask background, or falls back to a theme color when it is 0.
 */
package app.settings.view;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import theme.ThemeManager;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.touch.ViewUtils;

class MaskBinder extends BaseBinder<BaseSettingItemConfig> {

    @DrawableRes
    int backgroundRes = 0;

    public MaskBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void refreshTheme() {
        if (backgroundRes != 0) {
            ThemeManager.getInstance().setViewBackgroundDrawable(itemView, backgroundRes);
        } else {
            ThemeManager.getInstance().setViewBackground(itemView, ColorRes2.bee_BG_FF);
        }
    }

    public void bind(BaseSettingItemConfig config) {
        if (itemView != null) {
            // The alpha is set on every bind, whether or not the mask ends up visible.
            itemView.setAlpha(0.7f);
            ViewUtils.setVisible(itemView, config != null && config.getShowChevron());
        }
        // A null config resets the resource to 0, so refreshTheme falls back to the color.
        this.backgroundRes = config != null ? config.getIconRes() : 0;
    }
}
