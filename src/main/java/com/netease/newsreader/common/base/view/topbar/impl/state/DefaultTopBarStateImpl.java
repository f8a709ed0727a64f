/*
 * A themed bar with left, middle and right slots, each filled from a named component of the
 * section passed to render. render inflates three stubs, replaces each one with a component view
 * from TopBarStateUtils tagged with a fixed id, then takes the background colour, right padding
 * and immersive padding from the bar. onMeasure and onLayout find the slots by those ids, fit the
 * middle between the wider side on both edges, and center it across the full width.
 */
package com.netease.newsreader.common.base.view.topbar.impl.state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;

import java.util.HashMap;

import app.list.render.Renderer2;
import app.res.DimenIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.touch.ViewUtils;

import topbar.TopBarBuilder;
import topbar.ComponentSection;

import ui.topbar.TopBarConfig;

import upload.listener.UploadListener;

public class DefaultTopBarStateImpl extends ThemeRelativeLayout implements Renderer2<ComponentSection> {
    @ColorRes
    private int backgroundColorRes;
    /**
     * Drawable alpha runs from 0 to 255; the default of 255 leaves the background fully opaque.
     */
    private int backgroundAlpha = 255;
    private TopBarConfig callback;
    private String topBarTag;

    public DefaultTopBarStateImpl(Context context) {
        super(context);
        initView();
    }

    public DefaultTopBarStateImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DefaultTopBarStateImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(DimenIds.base_action_bar_height)
        ));
        setPadding(
                getResources().getDimensionPixelSize(DimenIds.top_bar_default_state_padding_lr),
                0,
                getResources().getDimensionPixelSize(DimenIds.top_bar_default_state_padding_lr),
                0);
    }

    @Override
    public void applyTheme() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof UploadListener) {
                ((UploadListener) getChildAt(i)).applyTheme();
            }
        }
        // Zero, as before the first render or when the bar's colour is 0, leaves the background
        // untouched. Otherwise the colour is set and the stored alpha is applied again to the
        // resulting background.
        if (backgroundColorRes != 0) {
            setThemeBackgroundResId(backgroundColorRes);
            getBackground().setAlpha(backgroundAlpha);
        }
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    @Override
    public void render(ComponentSection builder, TopBarConfig callback) {
        removeAllViews();
        // Inflating again after removeAllViews restores all three stubs, so each render starts
        // from the same empty slots.
        inflate(getContext(), AppLayouts.base_top_bar_default_state, this);
        HashMap<String, TopBarBuilder> components = builder.getComponents();
        // A missing key gives null, for which createComponent returns null, so that stub simply
        // stays in place.
        TopBarBuilder leftComponent = components.get("component_left");
        UploadListener leftView = TopBarStateUtils.createComponent(getContext(), leftComponent);
        if (leftView != null) {
            // This id is how onMeasure and onLayout find the slot. The component is filled only
            // after it has replaced the stub.
            TopBarStateUtils.setComponentId("component_left", leftView);
            ViewUtils.replaceView(findViewById(ViewIds.stub_top_bar_default_state_left), leftView.getSelf());
            leftView.onUploadEvent(leftComponent, callback);
        }

        TopBarBuilder rightComponent = components.get("component_right");
        UploadListener rightView = TopBarStateUtils.createComponent(getContext(), rightComponent);
        if (rightView != null) {
            TopBarStateUtils.setComponentId("component_right", rightView);
            ViewUtils.replaceView(findViewById(ViewIds.stub_top_bar_default_state_right), rightView.getSelf());
            rightView.onUploadEvent(rightComponent, callback);
        }

        TopBarBuilder middleComponent = components.get("component_middle");
        UploadListener middleView = TopBarStateUtils.createComponent(getContext(), components.get("component_middle"));
        if (middleView != null) {
            TopBarStateUtils.setComponentId("component_middle", middleView);
            ViewUtils.replaceView(findViewById(ViewIds.stub_top_bar_default_state_middle), middleView.getSelf());
            middleView.onUploadEvent(middleComponent, callback);
        }
        topBarTag = builder.getTag();
        this.callback = callback;
        // Only a ComponentBar gets this renderer (TopBarUtils.createTopBarState).
        ComponentSection.ComponentBar bar = (ComponentSection.ComponentBar) builder;
        // The colour is only stored here; it reaches the background on the next applyTheme.
        this.backgroundColorRes = bar.getBarColor();
        // The bar's barHeight is its right padding in dp. A zero result keeps the current right
        // padding, so the builder cannot set right padding to zero.
        int paddingRight = (int) DensityUtils.dp2px(bar.getBarHeight());
        if (paddingRight == 0) {
            paddingRight = getPaddingRight();
        }
        setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
        // Runs last, after the right padding is settled, and adds the status bar height on top of
        // the current top padding.
        TopBarStateUtils.applyImmersivePadding(this, this.callback);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View middle = findViewById(ViewIds.news_top_bar_default_state_middle);
        if (middle != null) {
            // Center the middle component horizontally
            int measuredWidth = middle.getMeasuredWidth();
            // Centering uses the whole width r - l and ignores padding. With a width of 1080 and a
            // middle 620 px wide, the middle spans 230 to 850.
            int horizontalSum = r - l;
            middle.layout((horizontalSum - measuredWidth) / 2, middle.getTop(), (horizontalSum + measuredWidth) / 2, middle.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixes this bar's own size to the spec sizes before the children are sized, so
        // getMeasuredWidth below is the full available width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        }
        View left = findViewById(ViewIds.news_top_bar_default_state_left);
        View right = findViewById(ViewIds.news_top_bar_default_state_right);
        View middle = findViewById(ViewIds.news_top_bar_default_state_middle);
        int leftWidth = getPaddingLeft() + (left == null ? 0 : left.getMeasuredWidth());
        int rightWidth = getPaddingRight() + (right == null ? 0 : right.getMeasuredWidth());
        int limitWidth = Math.max(leftWidth, rightWidth);
        int width = middle == null ? 0 : middle.getMeasuredWidth();
        // The middle gets at most the width left after reserving the wider side on both edges.
        // Example: width 1080, paddings of 30, left 200 wide and right 150 wide give leftWidth
        // 230, rightWidth 180 and limit 230, so a middle wanting 800 gets min(800, 620) = 620.
        // Negative room clamps to 0.
        width = Math.max(0, Math.min(width, getMeasuredWidth() - limitWidth * 2));
        if (middle != null) {
            middle.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        if (right != null) {
            right.measure(MeasureSpec.makeMeasureSpec(right.getMeasuredWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        // If the two sides overflow, left shrinks to what remains after the right side and the
        // left padding. With a left 900 wide, 930 + 180 > 1080, so left gets 1080 - 180 - 30 =
        // 870; otherwise left keeps its natural width.
        if (leftWidth + rightWidth > getMeasuredWidth()) {
            width = getMeasuredWidth() - rightWidth - getPaddingLeft();
        } else {
            width = left == null ? 0 : left.getMeasuredWidth();
        }

        if (left != null) {
            left.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public void setBackgroundColorAlpha(int alpha) {
        // Stored so that applyTheme applies it again after resetting the background; it is applied
        // now only if a background exists.
        this.backgroundAlpha = alpha;
        if (getBackground() != null) {
            getBackground().setAlpha(backgroundAlpha);
        }
    }
}
