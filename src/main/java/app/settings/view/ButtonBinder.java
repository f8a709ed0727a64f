/*
 * Copies a button-entrance config onto one button: its label, enabled state, theme-resolved text
 * colors and background, and an accessibility description.
 */
package app.settings.view;

import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;

import theme.ThemeManager;
import glide.mediastore.ImageSession;
import app.res.ViewIds;

import com.netease.newsreader.ui.setting.config.ButtonEntranceConfig;

class ButtonBinder extends BaseBinder<ButtonEntranceConfig> {
    public ButtonBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void bind(ButtonEntranceConfig data) {
        TextView btn = findView(ViewIds.btn);
        btn.setText(data.getLabel());
        btn.setEnabled(data.getEnabled());
        // Colors and background go through ThemeManager, so the current theme's variant is
        // applied, but only at bind time.
        btn.setTextColor(ThemeManager.getInstance().resolveColorStateList(Core.context(), data.getTextColorRes()));
        btn.setBackgroundResource(ThemeManager.getInstance().resolveDrawableRes(Core.context(), data.getBgRes()));
        // The description is the label followed by the word for "button"; an invalid label leaves
        // only that word.
        btn.setContentDescription((DataUtils.valid(data.getLabel()) ? data.getLabel() : "") + "按钮");
    }
}
