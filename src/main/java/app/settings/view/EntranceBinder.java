/*
 * Fills a plain entrance row's label with text from the config or its string resource, plus text
 * size in sp, a maximum line count and an accessibility description. refreshTheme then colors the
 * label and sets its trailing arrow from the config kept by bind, so bind must come first.
 */
package app.settings.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.ui.setting.config.NormalConfig;

import theme.ThemeManager;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;

class EntranceBinder extends BaseBinder<NormalConfig> {
    private MyTextView titleText;
    /**
     * The config from the last bind; refreshTheme reads it.
     */
    private NormalConfig config;

    public EntranceBinder(View parent, ImageSession host) {
        super(parent, host);
    }

    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(titleText, ColorRes2.bee_Black99);
        //右mask
        if (config.getBold()) {
            ThemeManager.getInstance().setTextDrawables(titleText, 0, 0, 0, 0);
        } else {
            ThemeManager.getInstance().setTextDrawables(titleText, 0, 0, DrawableIds.biz_setting_arrow, 0);
        }
    }

    public void bind(NormalConfig data) {
        this.config = data;
        titleText = findView(ViewIds.tv_entrance);
        CharSequence text = data.getLabel();
        // The resource is used only when the literal label is empty and the resource id is
        // positive.
        if (TextUtils.isEmpty(text) && data.getLabelRes() > 0 && Core.context().getResources() != null) {
            text = Core.context().getResources().getString(data.getLabelRes());
        }
        //文本大小
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getTextSize());
        //最大行数
        titleText.setMaxLines(config.getMaxLines());
        // textId 0 stops setTextOrHide from doing a second fallback, and hide false keeps the
        // label visible even when the text is empty.
        setTextOrHide(titleText, text, 0, false);
        // The description is the label plus the word for "button", or only that word when the
        // label is not valid.
        titleText.setContentDescription(((!DataUtils.valid(text)) ? "" : text) + "按钮");
    }
}
