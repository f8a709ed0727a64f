/*
 * Compound view that inflates the gradient recommended-comment layout, which holds a nested
 * RecommendCommentView. It repaints the left gradient strip and the comment area whenever
 * ThemeManager notifies it. It registers as a theme listener only between attach and detach, so
 * theme changes reach it only while it is in a window.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;

import theme.ThemeManager;

public class GradientRecommendCommentView extends LinearLayout implements ThemeManager.ThemeListener {
    /**楼层*/
    private boolean isGodFloor;
    /**
     * These are looked up once in initView right after inflation, and applyTheme uses them
     * directly, so the layout must contain these ids.
     */
    private LinearLayout gradientLeftLayout,recommendCommentLayout;
    private RecommendCommentView recommendCommentView;

    public GradientRecommendCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientRecommendCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.biz_comment_gradient_recommend_god_comment_view,this);
        gradientLeftLayout = findViewById(R.id.layout_gradient_left);
        recommendCommentLayout = findViewById(R.id.layout_recommend_comment_view);
        recommendCommentView = findViewById(R.id.recommend_comment_view);
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        // isGodFloor selects the floor variant of both the gradient drawable and the background
        // colour. When it is false, the plain gradient and the milk background are used instead.
        ThemeManager.getInstance().setViewBackgroundDrawable(gradientLeftLayout,isGodFloor?R.drawable.biz_comment_recommend_god_comment_floor_gradient_bg:R.drawable.biz_comment_recommend_god_comment_gradient_bg);
        ThemeManager.getInstance().setViewBackground(recommendCommentLayout,isGodFloor?R.color.biz_comment_recommend_god_comment_floor_button_color:R.color.milk_background);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }
}
