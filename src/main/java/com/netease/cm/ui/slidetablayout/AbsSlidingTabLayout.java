/*
 * A horizontally scrolling tab bar that follows either a ViewPager or a ViewPager2. Subclasses
 * supply the tab strip, each tab view and how a tab is bound. This class builds the content row,
 * fills the strip with one tab per adapter item, and keeps the strip, the tabs and the scroll
 * position in step with page changes. setViewPager and setViewPager2 clear the tabs, swap the page
 * listener and repopulate. Both pager types feed one PageChangeListener, which passes scroll
 * progress to the strip and to every TabItem and scrolls the bar to keep the current tab in view.
 * Optional edge shaders are painted over the children on each side that can still scroll.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.cm.core.utils.DensityUtils;

import viewpager.indicator.ids.IndicatorStyleableIds;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsSlidingTabLayout extends HorizontalScrollView {
    protected final int sideBorderThickness;
    protected final String tabFontStyle;
    protected int titleOffset;
    /**
     * Holds the TabItem for each tab, keyed by tab index. It is filled in populateTabs and emptied
     * in clearTabs.
     */
    private SparseArray<TabItem> tabViews = new SparseArray<>();
    private List<Object> hiboardTabs = new ArrayList();
    protected boolean distributeEvenly;
    private OnTabViewClickListener tabClickListener;
    private Drawable leftShader;
    private Drawable rightShader;
    private ViewPager viewPager;
    private ViewPager2 viewPager2;
    private ViewPager.OnPageChangeListener viewPagerListener;
    private ViewPager2.OnPageChangeCallback viewPager2Callback;
    private PagerAdapter pagerAdapter;
    private LinearLayout contentView;
    private final TabStrip tabStrip;
    private ViewGroup leadingView;

    public AbsSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /**
         * Disable the Scroll Bar
         */
        setHorizontalScrollBarEnabled(false);
        /**
         * Make sure that the Tab Strips fills this View
         */
        setFillViewport(true);
        // Load the styles
        TypedArray a = context.obtainStyledAttributes(attrs, IndicatorStyleableIds.AbsSlidingTabLayout);

        // The fallbacks are 24dp for the title offset and 28dp for the shader width when the
        // attributes are absent.
        titleOffset = a.getDimensionPixelSize(IndicatorStyleableIds.AbsSlidingTabLayout_tabTitleOffset, (int) DensityUtils.dp2px(24));
        sideBorderThickness = a.getDimensionPixelSize(IndicatorStyleableIds.AbsSlidingTabLayout_tabSideBorderThickness, (int) DensityUtils.dp2px(28));
        tabFontStyle = a.getString(IndicatorStyleableIds.AbsSlidingTabLayout_tabFontStyle);

        a.recycle();

        // This runs before tabStrip is assigned and before buildContent. Subclasses can read attrs
        // and set fields such as distributeEvenly here, which getTabStripViewLayoutParams then
        // uses. The final tabStrip is still null at this point, so onInitialize must not touch it.
        onInitialize(context, attrs);
        /**
         * Create the custom tabStrip which will host the tabs
         */
        tabStrip = createTabStrip();
        // Build content view
        buildContent();

        // This only stores the field again. The strip's layout params were already chosen in
        // buildContent from the same value.
        setDistributeEvenly(distributeEvenly);
    }

    @NonNull
    protected abstract TabStrip createTabStrip();

    @NonNull
    protected abstract TabItem createTabView(final Context context, final int tabIndex);

    protected abstract void bindTabView(int position);

    /**
     * Builds the single child that a HorizontalScrollView allows: a horizontal row holding an
     * optional leading view, hidden at first, followed by the tab strip.
     */
    private void buildContent() {
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        leadingView = createLeadingView();
        if (leadingView != null) {
            contentView.addView(leadingView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            leadingView.setVisibility(GONE);
        }
        // When tabs are distributed evenly the strip is MATCH_PARENT, so weighted tabs share the
        // viewport. Otherwise it wraps its content so it can grow wider than the view and scroll.
        contentView.addView(tabStrip.getTabStripView(), getTabStripViewLayoutParams());
    }

    protected ViewGroup createLeadingView() {
        return null;
    }

    public void setShaderColor(@ColorInt int endColor, SlidingTabLayoutShaderType shaderType) {
        // The second colour is endColor with alpha 0x01, so 0xFFFFFFFF pairs with 0x01FFFFFF. Each
        // shader is fully coloured at the outer edge and fades to almost transparent toward the
        // middle.
        updateShaders(endColor, Color.argb(0x01, Color.red(endColor), Color.green(endColor), Color.blue(endColor)), shaderType);
        invalidate();
    }

    public void setSideShadowColor(@ColorInt int endColor) {
        setShaderColor(endColor, SlidingTabLayoutShaderType.BOTH);
    }

    /**
     * Only the side or sides named by shaderType are rebuilt; the other side keeps its current
     * drawable. colors[0] lands on the outer edge because the left shader runs LEFT_RIGHT and the
     * right shader runs RIGHT_LEFT.
     */
    private void updateShaders(int startColor, int endColor, SlidingTabLayoutShaderType shaderType) {
        int[] colors = new int[2];
        colors[0] = startColor;
        colors[1] = endColor;
        if (shaderType == SlidingTabLayoutShaderType.LEFT || shaderType == SlidingTabLayoutShaderType.BOTH) {
            leftShader = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        }
        if (shaderType == SlidingTabLayoutShaderType.RIGHT || shaderType == SlidingTabLayoutShaderType.BOTH) {
            rightShader = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
        }
    }

    public void setShaderDrawables(@DrawableRes int leftShaderDrawableId, @DrawableRes int rightShaderDrawableId) {
        // A resource id of 0 or below clears that side's shader instead of loading a drawable.
        if (leftShaderDrawableId > 0) {
            leftShader = getResources().getDrawable(leftShaderDrawableId);
        } else {
            leftShader = null;
        }
        if (rightShaderDrawableId > 0) {
            rightShader = getResources().getDrawable(rightShaderDrawableId);
        } else {
            rightShader = null;
        }
        invalidate();
    }

    public void setOnTabViewClickListener(OnTabViewClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void refresh() {
        clearTabs();
        populateFromAdapter();
    }

    /**
     * Returns without adding tabs when no pager is attached, when the adapter is missing or when
     * it has no items. Otherwise one tab is made per item, and the pager's current item is marked
     * selected.
     */
    private void populateFromAdapter() {
        if (viewPager == null && viewPager2 == null) {
            return;
        }
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            populateTabs(adapter.getCount(), viewPager.getCurrentItem());
        }
        if (viewPager2 != null) {
            RecyclerView.Adapter adapter = viewPager2.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                return;
            }
            populateTabs(adapter.getItemCount(), viewPager2.getCurrentItem());
        }
    }

    /**
     * Create default tab views, and set their text value
     */
    protected void populateTabs(int size, final int index) {
        // Each tab is stored in tabViews before bindTabView runs, so a subclass can look it up
        // with getTabView(i) while binding it.
        for (int i = 0; i < size; i++) {
            TabItem tabView = createTabView(getContext(), i);

            tabViews.put(i, tabView);
            //noinspection ConstantConditions
            final View tab = tabView.getTabView();

            if (distributeEvenly) {
                // Existing layout params are cast to LinearLayout.LayoutParams. A width of 0 with
                // weight 1 makes the strip split its width equally among the tabs.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    tab.setLayoutParams(lp);
                }
                lp.width = 0;
                lp.weight = 1;
            }

            // Binding happens before the tab is added to the strip.
            bindTabView(i);

            // initialize view clicker
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is found by scanning the strip's current children rather than by
                    // using the loop variable. If the listener returns true, the default page
                    // switch in onTabClicked is skipped.
                    for (int i = 0, count = tabStrip.getTabStripView().getChildCount(); i < count; i++) {
                        if (v == tabStrip.getTabStripView().getChildAt(i)) {
                            if (tabClickListener == null || !tabClickListener.onItemClick(v, i)) {
                                onTabClicked(v, i);
                            }
                            return;
                        }
                    }
                }
            });
            // This sets only the initial selected state. Later changes come from
            // PageChangeListener.onPageSelected.
            tab.setSelected(i == index);
            tabStrip.getTabStripView().addView(tab);
        }
    }

    /**
     * The default click action moves whichever pager is attached to the tapped position.
     */
    protected void onTabClicked(View v, int position) {
        if (getViewPager() != null) {
            getViewPager().setCurrentItem(position);
        }
        if (getViewPager2() != null) {
            getViewPager2().setCurrentItem(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Jumps the bar to the pager's current tab without animation once the view is
            // attached.
            scrollToTab(viewPager.getCurrentItem(), 0, false);
        }
        if (viewPager2 != null) {
            scrollToTab(viewPager2.getCurrentItem(), 0, false);
        }
    }

    protected void onInitialize(Context context, AttributeSet attrs) {

    }

    /**
     * Shader bounds are shifted by getScrollX, so each shader stays pinned to the visible edge
     * while the content scrolls. A side is drawn only while the bar can still scroll toward it,
     * and a sideBorderThickness of 0 turns both sides off.
     */
    protected void drawShaders(Canvas canvas) {
        if (sideBorderThickness > 0) {
            if (canScrollHorizontally(-1) && leftShader != null) {
                leftShader.setBounds(getScrollX(), 0, getScrollX() + sideBorderThickness, getHeight());
                leftShader.draw(canvas);
            }
            if (canScrollHorizontally(1) && rightShader != null) {
                rightShader.setBounds(getScrollX() + getWidth() - sideBorderThickness, 0, getScrollX() + getWidth(), getHeight());
                rightShader.draw(canvas);
            }
        }
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public View getTabView(int position) {
        TabItem tabItem = tabViews.get(position);
        return tabItem != null ? tabItem.getTabView() : null;
    }

    protected ViewGroup getTabStrip() {
        return tabStrip.getTabStripView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // On ACTION_DOWN the parent is asked not to intercept, so a horizontal drag on the bar
            // stays with the bar, for example when the bar sits inside another scrolling
            // container. HorizontalScrollView's own interception still runs afterwards.
            case MotionEvent.ACTION_DOWN:
                ViewParent viewParent = getParent();
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Rebuilds the tabs from the adapter after the saved scroll state is restored.
        refresh();
    }

    protected ViewGroup.LayoutParams getTabStripViewLayoutParams() {
        return new ViewGroup.LayoutParams((distributeEvenly ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT), LayoutParams.MATCH_PARENT);
    }

    /**
     * Removes all tab views.
     */
    public void clearTabs() {
        tabStrip.getTabStripView().removeAllViews();
        tabViews.clear();
    }

    public void clearShaders() {
        leftShader = null;
        rightShader = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shaders are drawn after the children so they sit on top of the tabs.
        drawShaders(canvas);
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public int getHiboardTabViewCount() {
        return hiboardTabs.size();
    }

    protected final ViewPager getViewPager() {
        return viewPager;
    }

    protected final ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /**
     * A ViewPager's own adapter is returned directly. For a ViewPager2, a PagerAdapter wrapper is
     * made on the first call and reused after that; it captures the RecyclerView adapter present
     * at that moment and supplies only the item count and page titles.
     */
    protected final PagerAdapter getPagerAdapter() {
        if (viewPager != null) {
            return viewPager.getAdapter();
        }
        if (viewPager2 != null) {
            if (pagerAdapter == null) {
                RecyclerView.Adapter adapter = viewPager2.getAdapter();
                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return adapter == null ? 0 : adapter.getItemCount();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        // The wrapper never builds pages, so no view is matched to an object.
                        return false;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        // Titles come only from adapters that implement PageTitleProvider;
                        // otherwise PagerAdapter's default title, null, is returned.
                        if (adapter instanceof PageTitleProvider) {
                            return ((PageTitleProvider) adapter).getPageTitle(position);
                        }
                        return super.getPageTitle(position);
                    }
                };
            }
            return pagerAdapter;
        }
        return null;
    }

    public interface OnTabViewClickListener {
        /**
         * call when tab click
         *
         * @param view 当前Tab item view
         * @param index 当前点击item的index
         * @return true: intercept normal switch current index.
         */
        boolean onItemClick(View view, int index);
    }

    public void setViewPager(ViewPager viewPager) {
        clearTabs();
        // The old pager's listener is removed before the swap, so the previous pager no longer
        // drives this bar. Passing null detaches the bar and leaves it with no tabs.
        if (this.viewPager != null && viewPagerListener != null) {
            this.viewPager.removeOnPageChangeListener(viewPagerListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPagerListener = new AbsSlidingTabLayout.PageChangeListener();
            viewPager.addOnPageChangeListener(viewPagerListener);
            populateFromAdapter();
        }
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        clearTabs();
        if (this.viewPager2 != null && viewPager2Callback != null) {
            this.viewPager2.unregisterOnPageChangeCallback(viewPager2Callback);
        }
        this.viewPager2 = viewPager2;
        if (viewPager2 != null) {
            // A ViewPager2 callback forwards to the same PageChangeListener used for ViewPager, so
            // both pager types share one scroll-state and selection path. Both pager classes use 0
            // as their idle state constant.
            PageChangeListener pageChangeListener = new PageChangeListener();
            viewPager2Callback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    pageChangeListener.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            };
            viewPager2.registerOnPageChangeCallback(viewPager2Callback);
            populateFromAdapter();
        }
    }

    public void setTitleOffset(int offset) {
        this.titleOffset = offset;
    }

    public int getTabViewCount() {
        return tabViews.size();
    }

    /**
     * 将Tab栏滚动到一个指定的状态，Tab的index、Tab的slide偏移与是否平滑移动.
     */
    public void scrollToTab(int tabIndex, float positionOffset, boolean smoothScroll) {
        // An empty strip or an index outside 0 to count−1 is ignored. Worked example: tab 2 has a
        // left edge of 300px and a width of 120px, and the offset is 0.5. The extra offset is 60,
        // so x = 360. Subtracting a titleOffset of 72px gives a scroll to 288. The first tab at
        // offset 0 skips the subtraction, so it can scroll fully to 0. Hidden tabs are ignored.
        final int tabStripChildCount = tabStrip.getTabStripView().getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getTabStripView().getChildAt(tabIndex);
        int extraOffset = (selectedChild != null)
                ? (int) (positionOffset * selectedChild.getWidth())
                : 0;

        if (selectedChild != null && selectedChild.getVisibility() == View.VISIBLE) {
            int x = selectedChild.getLeft() + extraOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                x -= titleOffset;
            }
            if (smoothScroll) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    /**
     * Turns pager events into strip updates. onPageScrolled follows drags frame by frame, and
     * onPageSelected updates the selected state of the tabs.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onPageScrolled(position, positionOffset);

            final int tabStripChildCount = tabStrip.getTabStripView().getChildCount();
            for (int i = 0; i < tabStripChildCount; i++) {
                // The strip's child count bounds the loop. Indices with no TabItem are skipped.
                final TabItem tabItem = tabViews.get(i);
                if (tabItem != null) {
                    tabItem.onPageScrolled(position, positionOffset);
                }
            }

            scrollToTab(position, positionOffset, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // When the pager is idle, as after a jump without animation, no scroll frames follow.
            // The indicator and the bar position are therefore snapped to the new page here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0, false);
            }
            tabStrip.onPageSelected(position);
            final int tabStripChildCount = tabStrip.getTabStripView().getChildCount();
            // Every child's selected flag is reset, so exactly the child at position is selected
            // when it is in range.
            for (int i = 0; i < tabStripChildCount; i++) {
                tabStrip.getTabStripView().getChildAt(i).setSelected(position == i);
            }
        }
    }
}
