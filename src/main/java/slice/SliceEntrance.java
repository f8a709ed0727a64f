package slice;

import android.view.View;
import android.widget.TextView;

import app.res.ColorRes2;
import app.res.ViewIds;
import app.settings.view.BaseBinder;
import glide.mediastore.ImageSession;
import groupchat.config.ValueSettingItemConfig;
import theme.ThemeManager;

/**
 * The right end of a red-dot setting row (RedRightDotHolder): the row's value text, and a red dot
 * shown while the value is above 0.
 */
public class SliceEntrance extends BaseBinder<ValueSettingItemConfig> {
    private TextView valueText;
    private View dotView;

    public SliceEntrance(View parent, ImageSession host) {
        super(parent, host);
    }

    public void bind(ValueSettingItemConfig config) {
        valueText = findView(ViewIds.tv_entrance);
        dotView = findView(ViewIds.dot);
        setTextOrHide(valueText, config == null ? null : config.getText2(), 0, true);
        if (dotView != null) {
            dotView.setVisibility(config != null && config.getValue() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(valueText, ColorRes2.bee_Black99);
    }
}
