/*
 * Shows a setting row's secondary description from its detail text or detail string resource, and
 * hides the whole block when both are absent. refreshTheme colors the text and needs a prior bind
 * that found the view.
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

class IntroBinder extends BaseBinder<BaseSettingItemConfig> {

    private MyTextView introText;

    public IntroBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(introText, ColorRes2.bee_Black99);
    }

    public void bind(BaseSettingItemConfig data) {
        // A null config leaves visibility and text unchanged and leaves introText unset.
        if (data == null) {
            return;
        }

        // The block is visible when either the detail text is non-empty or the resource id is
        // non-zero.
        ViewUtils.setVisibility(itemView, TextUtils.isEmpty(data.getDetail()) && data.getDetailRes() == 0 ? View.GONE : View.VISIBLE);
        introText = ViewUtils.findView(itemView, ViewIds.tv);
        // setTextOrHide falls back to the resource only for ids above 0; hide false leaves the
        // visibility set above.
        setTextOrHide(introText, data.getDetail(), data.getDetailRes(), false);
    }
}
