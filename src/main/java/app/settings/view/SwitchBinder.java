/*
 * Copies a switch setting onto a SwitchButton. bind records the thumb and track drawable resources
 * and syncs the checked state with the immediate setter; refreshTheme resolves those resources for
 * the current theme and applies them. setChecked changes the state through the button's regular
 * setter, and bind must run before refreshTheme.
 */
package app.settings.view;

import android.view.View;

import androidx.annotation.DrawableRes;

import com.netease.cm.core.Core;
import com.netease.community.view.switchbtn.SwitchButton;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;

import glide.mediastore.ImageSession;
import app.res.ViewIds;
import app.theme.ThemeManager2;

class SwitchBinder extends BaseBinder<SwitchSettingItemConfig> {

    @DrawableRes
    private int thumbRes;
    @DrawableRes
    private int backRes;
    private SwitchButton switchButton;

    public SwitchBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void refreshTheme() {
        // These resources come from the last bind; if no data was ever bound they are 0.
        switchButton.setBackDrawableRes(ThemeManager2.getInstance().resolveDrawableRes(Core.context(), backRes));
        switchButton.setThumbDrawableRes(ThemeManager2.getInstance().resolveDrawableRes(Core.context(), thumbRes));
    }

    public void bind(SwitchSettingItemConfig data) {
        switchButton = findView(ViewIds.switch_button);
        // Null data keeps the previous resources and the current switch state.
        if (data != null) {
            thumbRes = data.getThumbDrawable();
            backRes = data.getBackDrawable();
            // The state is only changed when it differs from the config.
            if (switchButton.isChecked() != data.isChecked()) {
                switchButton.setCheckedImmediately(data.isChecked());
            }
        }
    }

    public void setChecked(boolean checked) {
        // Before any bind switchButton is null and the call does nothing.
        if (switchButton != null) {
            switchButton.setChecked(checked);
        }
    }

}
