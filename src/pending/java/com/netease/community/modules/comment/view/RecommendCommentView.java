/*
 * Compound view for the recommended-comment badge. It inflates a background, an icon and a tip
 * text, and on each theme notification it picks night or day resources for all three. Night or day
 * is read from ThemeManager.isDarkMode(), not from the callback argument. Like the sibling views,
 * it listens for theme changes only between attach and detach.
 */
package com.netease.community.modules.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.R;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import theme.ThemeManager;

/**
 * 推荐评论
 */
public class RecommendCommentView extends LinearLayout implements ThemeManager.ThemeListener {
    /**
     * Holds the result of the last isDarkMode() query. It starts false and is refreshed on every
     * applyTheme call.
     */
    private boolean isNightMode;
    private LinearLayout bgLayout;
    private NTESImageView2 iconImage;
    private MyTextView tipText;
    private String content;
    private boolean isHighlightLight;

    public RecommendCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isNightMode = false;
        content = "";
        isHighlightLight = false;
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.biz_comment_recommend_god_comment_view,this);
        bgLayout = findViewById(R.id.layout_bg);
        iconImage = findViewById(R.id.image_icon);
        tipText = findViewById(R.id.text_tip);
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        // The isNightTheme argument is not used here; the singleton's dark-mode state alone
        // decides which set of background, icon and text colour is applied.
        isNightMode = ThemeManager.getInstance().isDarkMode();
        ThemeManager.getInstance().setViewBackgroundDrawable(bgLayout,isNightMode?R.drawable.biz_comment_recommended_god_comment_bg:R.drawable.biz_comment_recommend_god_comment_day_bg);
        ThemeManager.getInstance().setImageDrawable(iconImage,isNightMode?R.drawable.biz_comment_recommended_god_comment_icon:R.drawable.biz_comment_recommend_god_comment_day_icon);
        ThemeManager.getInstance().setTextColor(tipText,isNightMode?R.color.milk_blackDD:R.color.milk_Gold);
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
