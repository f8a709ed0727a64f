/*
 * Shows a group header above a setting row, using the config's tip as its text, when that tip is
 * non-empty, and hides the whole header otherwise. refreshTheme colors the header text.
 */
package app.settings.view;

import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import theme.ThemeManager;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.touch.ViewUtils;

class GroupTitleBinder extends BaseBinder<BaseSettingItemConfig> {

    /**
     * Looked up on each bind; refreshTheme uses it, so bind must run first.
     */
    MyTextView titleText;

    public GroupTitleBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(titleText, ColorRes2.bee_Black99);
    }

    public void bind(BaseSettingItemConfig data) {
        titleText = findView(ViewIds.group_title);
        // A null config or an empty tip hides the container, and the text view keeps whatever it
        // showed before.
        if (data != null && !TextUtils.isEmpty(data.getTip())) {
            ViewUtils.setText(titleText, data.getTip());
            ViewUtils.setVisible(itemView, true);
        } else {
            ViewUtils.setVisible(itemView, false);
        }
    }
}
