/*
 * Binds one settings row from a BaseSettingItemConfig and keeps its colors in step with the theme.
 * bindConfig looks up the title, description, count, red dot, right icon and spacer views, fills
 * them from the config and picks which badge to show. refreshColors then reapplies theme colors to
 * the texts and to whichever badge is visible, so it depends on the view fields that bindConfig
 * assigns.
 */
package app.settings.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.FitSizeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.touch.ViewUtils;
import glide.mediastore.ImageSession;
import theme.ThemeManager;

class SettingItemViewHolder extends BaseBinder<BaseSettingItemConfig> {

    private TextView titleView;

    private TextView descriptionView;

    private FitSizeTextView countView;

    private ImageView redDotView;

    private NTESImageView2 rightIconView;

    private View spaceView;

    public SettingItemViewHolder(View view, ImageSession glide) {
        super(view, glide);
    }

    public void refreshColors() {
        ThemeManager.getInstance().setTextColor(titleView, ColorRes2.bee_Black33);

        ThemeManager.getInstance().setTextColor(descriptionView, ColorRes2.bee_Black99);

        // Only visible badges are re-themed, so a badge hidden by bindConfig keeps its old
        // drawable until it is shown and refreshColors runs again.
        if (ViewUtils.isVisible(redDotView)) {
            ThemeManager.getInstance().setImageDrawable(redDotView, DrawableIds.news_base_setting_view_red_dot);
        }
        if (ViewUtils.isVisible(countView)) {
            // The count view gets three backgrounds resolved for the current theme, one for each
            // drawable named for one digit, two digits and more.
            countView.setBgResources(
                    ThemeManager.getInstance().resolveDrawableRes(Core.context(), DrawableIds.news_line_tab_message_count_digit_1),
                    ThemeManager.getInstance().resolveDrawableRes(Core.context(), DrawableIds.news_line_tab_message_count_digit_2),
                    ThemeManager.getInstance().resolveDrawableRes(Core.context(), DrawableIds.news_line_tab_message_count_digit_more));
        }
    }

    public void bindConfig(BaseSettingItemConfig item) {
        titleView = findView(ViewIds.tv_title);
        countView = findView(ViewIds.tv_count);
        redDotView = findView(ViewIds.iv_dot);
        rightIconView = findView(ViewIds.iv_right_drawable);
        spaceView = findView(ViewIds.space);
        descriptionView = findView(ViewIds.tv_description);

        // A null item leaves every view as an earlier bind set it; only the view lookups above
        // run.
        if (item != null) {
            setTextOrHide(titleView, item.getSummary(), item.getSummaryRes(), false);

            setTextOrHide(descriptionView, item.getText(), item.getTextRes(), true);

            if (item.getShowArrow()) {
                titleView.setGravity(Gravity.CENTER);
            }

            BaseSettingItemConfig.EntranceInfo info = item.getEntrance();
            // The icon is shown only with a non-zero icon resource, and then the spacer is removed
            // so the icon takes its place; otherwise the spacer fills that slot.
            if (item.getEntrance() != null && item.getEntrance().iconRes != 0) {
                ViewUtils.show(rightIconView);
                ViewUtils.setGone(spaceView);
                ThemeManager.getInstance().setImageDrawable(rightIconView, item.getEntrance().iconRes);
                ViewGroup.LayoutParams layoutParams =
                        rightIconView.getLayoutParams();
                // Size and horizontal margins from the entrance info apply only when the icon uses
                // margin layout params; other params keep the layout's own size.
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    layoutParams.width = info.width;
                    layoutParams.height = info.height;
                    ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin
                            = info.marginStart;
                    ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin
                            = info.marginEnd;
                }
                rightIconView.setOnClickListener(info.clickListener);
            } else {
                ViewUtils.setGone(rightIconView);
                ViewUtils.show(spaceView);
            }

            // A positive index wins over the interactive flag: index 3 shows the count badge with
            // "3" and hides the dot, while index 0 or below shows the dot only for an interactive
            // item and otherwise neither badge.
            if (item.getIndex() > 0) {
                ViewUtils.setGone(redDotView);
                ViewUtils.show(countView);
                ViewUtils.setText(countView, String.valueOf(item.getIndex()));
            } else {
                if (item.getInteractive()) {
                    ViewUtils.setGone(countView);
                    ViewUtils.show(redDotView);
                } else {
                    ViewUtils.setGone(redDotView);
                    ViewUtils.setGone(countView);
                }
            }
        }
    }

}
