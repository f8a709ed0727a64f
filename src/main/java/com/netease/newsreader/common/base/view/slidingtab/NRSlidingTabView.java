/*
 * A tab that fades and scales a selection dot as the pager scrolls, and when it has a tag image
 * swaps its title for that image on selection. onPageScrolled interpolates for the two tabs the
 * scroll lies between, setSelected snaps to the final state, and refreshTheme reapplies title
 * colour, tag image and dot drawables through the theme manager.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.netease.cm.ui.slidetablayout.SlidingTabLayoutView;
import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

import app.touch.ViewUtils;

public class NRSlidingTabView extends SlidingTabLayoutView implements ThemeRefreshable {

    public void setTitleColorRes(@ColorRes int titleColorRes) {
        // Zero falls back to the default list title colour.
        this.titleColorRes = titleColorRes == 0 ? ColorRes2.base_list_title_color : titleColorRes;
        ThemeManager2.getInstance().setTextColor(getTabTitleView(), this.titleColorRes);
    }

    public NRSlidingTabView(Context context, int index) {
        super(context, AppLayouts.base_sliding_tab_layout, ViewIds.title, ViewIds.tab_image, index);
        refreshTheme();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        super.onPageScrolled(position, positionOffset);
        float positionOffsetAbs = 1 - Math.abs(positionOffset);
        float indicatorAlpha = 0;
        float elementAlpha = 0.7f;
        float scale = 0.1f;
        // With offset 0.25, this tab gets dot alpha and scale 0.75 and title alpha 0.75; the next
        // tab gets dot alpha and scale 0.25 and title alpha 0.7, the floor. Any other tab keeps
        // dot alpha 0, title alpha 0.7 and scale 0.1.
        if (this.position == position) {
            indicatorAlpha = Math.max(positionOffsetAbs, 0);
            elementAlpha = Math.max(positionOffsetAbs, 0.7f);
            scale = Math.max(positionOffsetAbs, 0.1f);
        } else if (this.position == position + 1) {
            indicatorAlpha = Math.max(1 - positionOffsetAbs, 0);
            elementAlpha = Math.max(1 - positionOffsetAbs, 0.7f);
            scale = Math.max(1 - positionOffsetAbs, 0.1f);
        }
        indicator.setDotAlpha(indicatorAlpha);
        // Math.max passes NaN through, so a NaN offset skips the scale update instead of setting a
        // NaN scale.
        if (!Float.isNaN(scale)) {
            indicator.setDotScale(scale);
        }
        if (hasTagImage) {
            getTabTitleView().setAlpha(elementAlpha);
            ViewUtils.setAlpha(getTagImageView(), indicatorAlpha);
            // With a tag image, the title fades out as the image fades in: a dot alpha of 0.75
            // leaves the title at 0.7 - 0.525 = 0.175.
            ViewUtils.setAlpha(getTabTitleView(), 0.7f - indicatorAlpha * 0.7f);
        } else {
            getTabTitleView().setAlpha(elementAlpha);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A selected tab shows either the tag image alone or a bold, fully opaque title, never
        // both.
        if (selected) {
            indicator.setDotAlpha(1f);
            indicator.setDotScale(1f);
            if (hasTagImage) {
                ViewUtils.setAlpha(getTagImageView(), 1f);
                ViewUtils.setAlpha(getTabTitleView(), 0f);
            } else {
                ViewUtils.setAlpha(getTagImageView(), 0f);
                ViewUtils.setAlpha(getTabTitleView(), 1f);
                if (getTabTitleView() instanceof MyTextView) {
                    ((MyTextView) getTabTitleView()).setFontBold(true);
                } else {
                    getTabTitleView().getPaint().setFakeBoldText(true);
                }
            }
        } else {
            indicator.setDotAlpha(0f);
            indicator.setDotScale(0.1f);
            ViewUtils.setAlpha(getTagImageView(), 0f);
            getTabTitleView().setAlpha(0.7f);
            if (getTabTitleView() instanceof MyTextView) {
                ((MyTextView) getTabTitleView()).setFontBold(false);
            } else {
                getTabTitleView().getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void refreshTheme() {
        ThemeManager2.getInstance().setTextColor(getTabTitleView(), titleColorRes);
        if (hasTagImage) {
            ViewUtils.show(getTagImageView());
            ThemeManager2.getInstance().setImageDrawable(getTagImageView(), tagImageRes);
        }
        // Field initializers run after the superclass constructor, so a call arriving before then
        // finds indicator still null.
        if (null != indicator) {
            indicator.refreshTheme();
        }
    }

    public void setTagImageView(@DrawableRes int tagImageRes) {
        // Zero means no tag image; it leaves any earlier image and hasTagImage untouched.
        if (tagImageRes == 0) {
            return;
        }
        this.tagImageRes = tagImageRes;
        hasTagImage = true;
        ViewUtils.show(getTagImageView());
        ThemeManager2.getInstance().setImageDrawable(getTagImageView(), this.tagImageRes);
    }

    private TabDotAnimator indicator = new TabDotAnimator((ImageView) findViewById(ViewIds.selectedStatus), (ImageView) findViewById(ViewIds.dot));

    @ColorRes
    private int titleColorRes = ColorRes2.base_list_title_color;

    @DrawableRes
    private int tagImageRes;
    private boolean hasTagImage;
}
