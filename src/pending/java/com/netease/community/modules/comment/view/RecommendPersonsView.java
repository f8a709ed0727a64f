/*
 * Compound view that inflates the recommended-persons layout, with a header area and a tip bar,
 * and themes only the tip: gold text on a fixed tip drawable. Both resource ids are the same for
 * day and night, so applyTheme simply reapplies them through ThemeManager on each notification. It
 * gets theme updates only while attached.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import theme.ThemeManager;

public class RecommendPersonsView extends LinearLayout implements ThemeManager.ThemeListener {
    /**
     * These pixel sizes are converted from dp once, when the class is initialised, because they
     * are static final fields computed through ScreenUtils.
     */
    private static final int ITEM_SIZE = (int) ScreenUtils.dp2px(18);
    private static final int AVATAR_SIZE = (int) ScreenUtils.dp2px(18);
    private static final int TIP_PADDING = (int) ScreenUtils.dp2px(12);
    private static final int LINE_WIDTH = (int) ScreenUtils.dp2px(0.5f);
    private FrameLayout headerLayout;
    private LinearLayout tipLayout;
    private MyTextView tipText;

    public RecommendPersonsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendPersonsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches three children; applyTheme relies on tipText
     * and tipLayout having been found.
     */
    private void initView(Context context){
        inflate(context, R.layout.biz_comment_recommend_persons_view,this);
        headerLayout = findViewById(R.id.header_layout);
        tipLayout = findViewById(R.id.layout_tip);
        tipText = findViewById(R.id.text_tip);
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        ThemeManager.getInstance().setTextColor(tipText,R.color.milk_Gold);
        ThemeManager.getInstance().setViewBackgroundDrawable(tipLayout,R.drawable.biz_comment_recommend_persons_tip);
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
