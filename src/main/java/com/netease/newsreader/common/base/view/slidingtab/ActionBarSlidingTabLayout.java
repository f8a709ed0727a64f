/*
 * A tab bar for a ViewPager or ViewPager2, built on AbsSlidingTabLayout. The constructor reads
 * spacing, text size and the text color resource from XML attributes. createTabView then builds
 * each tab view from the stored fields: size, colors, badge resources, typeface and edge spacing.
 * The indicator is drawn by an ActionBarSlidingTabStrip made in createTabStrip. While attached to
 * a window the layout listens to ThemeManager2, and applyTheme re-resolves colors and drawables
 * and pushes them to the existing tabs. Setters for size, spacing and typeface only store their
 * values, while the color and badge setters also update the tabs already built.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout;
import com.netease.cm.ui.slidetablayout.TabStrip;
import com.netease.newsreader.common.base.view.FitSizeTextView;

import container.RecGameContainer;
import viewpager.indicator.ids.IndicatorStyleableIds;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.StyleableIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;

public class ActionBarSlidingTabLayout extends AbsSlidingTabLayout implements ThemeManager2.ThemeListener, RecGameContainer {
    /**
     * Set only in createTabStrip; setIndicatorViewRedForOne and setTabStripDraw use it without a
     * null check, while setSelectIndicatorBottomDp checks for null.
     */
    ActionBarSlidingTabStrip indicatorStrip;

    private int tabTitleTextSize = (int) DensityUtils.sp2px(17);// 页面标题大小
    private int tabTitleSpace = 0;//标题切换区间距离
    private int leftTabTitleSpace = 0;//标题最左侧距离
    private int rightTabTitleSpace = 0;//标题最右侧距离
    private int unusedSpace = 0;
    /**
     * Appended to each page title to form the tab's content description in bindTabView, when
     * non-empty.
     */
    private String contentDescPostfix;


    // 未选中变色
    private @ColorRes
    int tabViewTextColorRes;//标题颜色变化
    private ColorStateList tagCountColor;//标签颜色变化
    private @DrawableRes
    int tagDotBgRes;//标签红点变化
    private @DrawableRes
    int tagDotThemeRes;
    private @DrawableRes
    int tagCountDigit1Res;
    private @DrawableRes
    int tagCountDigit2Res;
    private @DrawableRes
    int tagCountDigitMoreRes;

    private Typeface titleTypeface;

    public ActionBarSlidingTabLayout(Context context) {
        this(context, null);
    }

    public ActionBarSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads two attribute sets. This layout's own set gives the spacing, where left and right
     * default to the tab spacing, which itself defaults to 30 dp. The shared SlidingTabLayout set
     * gives the text size (default 17 sp) and the text color resource.
     */
    public ActionBarSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load the styled attributes and set their properties
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ActionBarSlidingTabLayout);

        tabTitleSpace = a.getDimensionPixelSize(
                StyleableIds.ActionBarSlidingTabLayout_tabTitleSpace, (int) DensityUtils.dp2px(30));
        leftTabTitleSpace = a.getDimensionPixelSize(
                StyleableIds.ActionBarSlidingTabLayout_leftTabTitleSpace, tabTitleSpace);
        rightTabTitleSpace = a.getDimensionPixelSize(
                StyleableIds.ActionBarSlidingTabLayout_rightTabTitleSpace, tabTitleSpace);

        a.recycle();

        a = context.obtainStyledAttributes(attrs, IndicatorStyleableIds.SlidingTabLayout);
        tabTitleTextSize = a.getDimensionPixelSize(
                IndicatorStyleableIds.SlidingTabLayout_tabViewTextSize, tabTitleTextSize);
        tabViewTextColorRes = a.getResourceId(
                IndicatorStyleableIds.SlidingTabLayout_tabViewTextColor, ColorRes2.news_pc_history_indicator_color);

        a.recycle();
    }

    /**
     * Builds each tab from the field values at call time, so later changes to size, typeface or
     * spacing reach only tabs created afterward.
     */
    @Override
    protected SlidingTabView createTabView(Context context, int position) {
        ActionBarSlidingTabView tab = new ActionBarSlidingTabView(context);
        tab.getTabTitleView().setGravity(Gravity.CENTER);// 字体居中


        // 应用字体大小
        tab.getTabTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTitleTextSize);
        // 应用字体颜色
        tab.getTabTitleView().setTextColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), tabViewTextColorRes));

        //设置tag颜色
        if (tagCountColor != null) {
            tab.getTabTagCountView().setTextColor(tagCountColor);
        }
        //设置tag红点颜色
        if (tagDotBgRes != 0) {
            tab.getTabTagDotView().setImageResource(tagDotBgRes);
        }
        // The badge backgrounds are applied only when all three digit resources are non-zero;
        // otherwise the tab keeps its own.
        if (tagCountDigit1Res != 0 && tagCountDigit2Res != 0 && tagCountDigitMoreRes != 0)
            tab.getTabTagCountView().setBgResources(tagCountDigit1Res, tagCountDigit2Res, tagCountDigitMoreRes);

        // A null typeface keeps the title view's existing one.
        tab.getTabTitleView().setTypeface(titleTypeface == null ? tab.getTabTitleView().getTypeface() : titleTypeface);


        RelativeLayout.LayoutParams rightSpaceParams = (RelativeLayout.LayoutParams)
                tab.findViewById(ViewIds.tab_space_right).getLayoutParams();
        // Every tab gets the right spacer, but only the first gets the left one; with the 30 dp
        // defaults, the first tab has 30 dp on both sides and later tabs have 0 left and 30 right.
        rightSpaceParams.width = rightTabTitleSpace;
        tab.findViewById(ViewIds.tab_space_right).setLayoutParams(rightSpaceParams);
        RelativeLayout.LayoutParams leftSpaceParams = (RelativeLayout.LayoutParams)
                tab.findViewById(ViewIds.tab_space_left).getLayoutParams();
        leftSpaceParams.width = position == 0 ? leftTabTitleSpace : 0;
        tab.findViewById(ViewIds.tab_space_left).setLayoutParams(leftSpaceParams);

        tab.getTabTitleView().setAllCaps(true);
        // WRAP_CONTENT width lets each tab size to its title plus spacers rather than share the
        // row evenly.
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    @NonNull
    @Override
    protected TabStrip createTabStrip() {
        indicatorStrip = new ActionBarSlidingTabStrip(getContext());
        indicatorStrip.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The indicator is drawn even with a single tab, and the 4 dp thickness replaces the
        // strip's 2 dp default.
        indicatorStrip.setOneTabDrawStrip(true);
        indicatorStrip.setSelectedIndicatorThicknessDp(4);
        return indicatorStrip;
    }

    @Override
    protected void onTabClicked(View view, int position) {
        // Smooth-scrolls only to an adjacent page: from page 2, tapping 3 animates and tapping 5
        // jumps. Each pager that is set is updated.
        if (getViewPager() != null)
            getViewPager().setCurrentItem(position, Math.abs(getViewPager().getCurrentItem() - position) == 1);
        if (getViewPager2() != null)
            getViewPager2().setCurrentItem(position, Math.abs(getViewPager2().getCurrentItem() - position) == 1);
    }

    @Override
    protected void bindTabView(int position) {
        TextView tab = getTabTitleView2(position);
        if (getPagerAdapter() != null && tab != null) {
            tab.setText(getPagerAdapter().getPageTitle(position));
            // The content description is the page title followed by the postfix when the postfix
            // is non-empty.
            tab.setContentDescription(getPagerAdapter().getPageTitle(position) + (TextUtils.isEmpty(contentDescPostfix) ? "" : contentDescPostfix));
        }
    }

    public FitSizeTextView getTagCountView(int position) {
        View view = getTabView(position);
        // Returns null when the position has no view or the view is not a SlidingTabView.
        if (view != null && view instanceof SlidingTabView)
            return ((SlidingTabView) view).getTabTagCountView();
        return null;

    }

    public ImageView getTagDotView(int position) {
        View view = getTabView(position);
        if (view != null && view instanceof SlidingTabView)
            return ((SlidingTabView) view).getTabTagDotView();
        return null;

    }

    @Override
    public final ActionBarSlidingTabStrip getTabStrip() {
        return (ActionBarSlidingTabStrip) super.getTabStrip();
    }

    /**
     * Expects the view at that position to be an ActionBarSlidingTabView, as createTabView makes.
     */
    public TextView getTabTitleView2(int position) {
        return ((ActionBarSlidingTabView) getTabView(position)).getTabTitleView();
    }

    public void setContentDesPostfix(String postfix) {
        this.contentDescPostfix = postfix;
    }

    @Override
    public void setDistributeEvenly(boolean distributeEvenly) {
        super.setDistributeEvenly(distributeEvenly);
        // Without even distribution, the strip padding is a quarter of the tab spacing in whole
        // pixels, for example 90 px spacing gives 22; evenly distributed tabs get 0.
        if (!distributeEvenly)
            getTabStrip().setTabPadding(tabTitleSpace / 4);
        else
            getTabStrip().setTabPadding(0);
    }

    public void setIndicatorViewRedForOne(boolean indicatorViewRedForOne) {
        indicatorStrip.setOneTabDrawStrip(indicatorViewRedForOne);
    }


    /**
     * Converted from dp and stored only; it takes effect for tabs created afterward, as do
     * setRightSpace, setTabSpace, setTabViewTextSize and setTabViewTitleTypeface.
     */
    public void setLeftSpace(float leftDPSpace) {
        this.leftTabTitleSpace = (int) DensityUtils.dp2px(leftDPSpace);
    }

    public void setRightSpace(float rightDPSpace) {
        this.rightTabTitleSpace = (int) DensityUtils.dp2px(rightDPSpace);
    }

    public void setSelectIndicatorBottomDp(float selectIndicatorBottomDp) {
        if (indicatorStrip != null)
            indicatorStrip.setSelectedIndicatorBottomDp(selectIndicatorBottomDp);
    }

    public void setSelectedIndicatorColor(int color) {
        getTabStrip().setSelectedIndicatorColor(color);
    }

    public void setTabSpace(float tabDpSpace) {
        this.tabTitleSpace = (int) DensityUtils.dp2px(tabDpSpace);
    }

    public void setTabStripDraw(boolean tabStripDraw) {
        indicatorStrip.setTabDrawStrip(tabStripDraw);
    }

    public void setTabViewTagCountColor(ColorStateList color) {
        // Compares by reference, so a new but equal ColorStateList still walks and updates every
        // badge.
        if (tagCountColor != color) {
            tagCountColor = color;
            final int tabCount = getTabViewCount();
            for (int i = 0; i < tabCount; i++) {
                TextView tab = getTagCountView(i);
                if (tab != null) {
                    tab.setTextColor(color);
                }
            }
            invalidate();
        }
    }

    public void setTabViewTagDotBgRes(@DrawableRes int redDotBgRes) {
        if (tagDotBgRes != redDotBgRes) {
            tagDotBgRes = redDotBgRes;
            final int tabCount = getTabViewCount();
            for (int i = 0; i < tabCount; i++) {
                ImageView tab = getTagDotView(i);
                if (tab != null) {
                    tab.setImageResource(redDotBgRes);
                }
            }
            invalidate();
        }

    }

    /**
     * Unlike the tag setters, this neither stores nor compares the color; new tabs still take
     * tabViewTextColorRes in createTabView.
     */
    public void setTabViewTextColor(ColorStateList color) {
        final int tabCount = getTabViewCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = getTabTitleView2(i);
            if (tab != null) {
                tab.setTextColor(color);
            }
        }
        invalidate();
    }

    public void setTabViewTextSize(float tabViewTextSizeSP) {
        this.tabTitleTextSize = (int) DensityUtils.sp2px(tabViewTextSizeSP);
    }

    public void setTabViewTitleTypeface(Typeface typeface) {
        this.titleTypeface = typeface;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, paired with removal on detach, so theme changes reach
        // this view only while it is in a window.
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager2.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        // Text color and indicator color are always reapplied; the badge and dot setters skip
        // their walk when the resolved resources are unchanged.
        setTabViewTextColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), tabViewTextColorRes));
        setSelectedIndicatorColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), ColorRes2.accent).getDefaultColor());//日夜间模式下获取accent
        setTagCountDigits(ThemeManager2.getInstance().resolveDrawableRes(getContext(), DrawableIds.news_line_tab_message_count_digit_1),
                ThemeManager2.getInstance().resolveDrawableRes(getContext(), DrawableIds.news_line_tab_message_count_digit_2),
                ThemeManager2.getInstance().resolveDrawableRes(getContext(), DrawableIds.news_line_tab_message_count_digit_more));
        setTabViewTagCountColor(ThemeManager2.getInstance().resolveColorStateList(getContext(), ColorRes2.milk_Text));

        // Falls back to the default red dot. The unresolved id is kept in tagDotThemeRes, so later
        // theme passes resolve from it rather than from the id the setter stored.
        if (tagDotThemeRes == 0) {
            tagDotThemeRes = tagDotBgRes == 0 ? DrawableIds.base_actionbar_red_dot : tagDotBgRes;
        }
        setTabViewTagDotBgRes(ThemeManager2.getInstance().resolveDrawableRes(getContext(), tagDotThemeRes));
    }

    /**
     * If any one id differs, all three are replaced and pushed to every existing badge.
     */
    public void setTagCountDigits(@DrawableRes int tabTagCountBg1, @DrawableRes int tabTagCountBg2, @DrawableRes int tabTagCountBgMore) {
        if (tagCountDigit1Res != tabTagCountBg1
                || tagCountDigit2Res != tabTagCountBg2
                || tagCountDigitMoreRes != tabTagCountBgMore) {
            tagCountDigit1Res = tabTagCountBg1;
            tagCountDigit2Res = tabTagCountBg2;
            tagCountDigitMoreRes = tabTagCountBgMore;
            final int tabCount = getTabViewCount();
            for (int i = 0; i < tabCount; i++) {
                FitSizeTextView tab = getTagCountView(i);
                if (tab != null) {
                    tab.setBgResources(tabTagCountBg1, tabTagCountBg2, tabTagCountBgMore);
                }
            }
            invalidate();

        }
    }

}
