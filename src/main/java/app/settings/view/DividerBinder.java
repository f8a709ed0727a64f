/*
 * Shows a setting row's bottom divider in the requested style. The styles are a small divider
 * inset on both sides, a small one inset only on the left, a full large one, or none, and a null
 * style counts as NORMAL.
 */
package app.settings.view;

import android.view.View;
import android.widget.FrameLayout;

import com.netease.newsreader.support.utils.sys.ScreenUtils;
import com.netease.newsreader.ui.setting.common.DividerStyle;

import glide.mediastore.ImageSession;
import app.res.ViewIds;
import app.touch.ViewUtils;

class DividerBinder extends BaseBinder<DividerStyle> {

    private View smallDivider;
    private View largeDivider;

    public DividerBinder(View itemView, ImageSession host) {
        super(itemView, host);
    }

    public void refreshTheme() {
    }

    public void bind(DividerStyle dividerStyle) {
        dividerStyle = dividerStyle == null ? DividerStyle.NORMAL : dividerStyle;
        smallDivider = findView(ViewIds.divider_small);
        largeDivider = findView(ViewIds.divider_large);
        // 19dp converted to pixels, used as the inset on one or both sides.
        int margin = (int) ScreenUtils.dp2px(19);
        // The small divider must exist and sit in a FrameLayout, because its layout params are
        // read and cast before any style is checked, including LARGE.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) smallDivider.getLayoutParams();
        switch (dividerStyle) {
            case LARGE:
                ViewUtils.setGone(smallDivider);
                ViewUtils.show(largeDivider);
                break;
            case NORMAL:
                ViewUtils.show(smallDivider);
                ViewUtils.setGone(largeDivider);
                // Inset on both the left and the right.
                lp.setMargins(margin, 0, margin, 0);
                smallDivider.setLayoutParams(lp);
                break;
            case NORMAL_RIGHT_ALIGNED:
                ViewUtils.show(smallDivider);
                ViewUtils.setGone(largeDivider);
                // Left inset only, so the line runs to the right edge.
                lp.setMargins(margin, 0, 0, 0);
                smallDivider.setLayoutParams(lp);
                break;
            default:
                // Any other style hides both dividers.
                ViewUtils.setGone(smallDivider, largeDivider);
                break;
        }
        // On every bind, any click listener left on either divider is removed.
        if (smallDivider != null) {
            smallDivider.setOnClickListener(null);
        }
        if (largeDivider != null) {
            largeDivider.setOnClickListener(null);
        }
    }
}
