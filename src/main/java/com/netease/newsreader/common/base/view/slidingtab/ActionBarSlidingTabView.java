/*
 * A tab item for a sliding tab bar that inflates a tagged layout into itself and exposes its
 * title, tag dot and tag count views through SlidingTabView. Selection only toggles bold title
 * text. Theme refresh and scroll callbacks do nothing here, so any styling of the dot and count
 * views is left to whoever holds the getters.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.base.view.FitSizeTextView;
import com.netease.newsreader.common.base.view.MyTextView;

import res.AppLayouts;
import app.res.ViewIds;

/**
 * title + tag标签数 的列表项
 */

public class ActionBarSlidingTabView extends RelativeLayout implements SlidingTabView {

    public ActionBarSlidingTabView(Context context) {
        this(context, null);
    }

    public ActionBarSlidingTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarSlidingTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation happens only after the superclass constructor has returned, so the three child
        // views are available from this point on.
        initViews();
    }

    @Override
    public void refreshTheme() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // titleView stays null until initViews has run, so a call made before then changes
        // nothing.
        if (titleView != null) {
            titleView.setFontBold(selected);
        }
    }

    private MyTextView titleView;
    private ImageView tagDotView;
    private FitSizeTextView tagCountView;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(AppLayouts.base_sliding_tab_tagged_layout, this, true);
        titleView = findViewById(ViewIds.title);
        tagDotView = findViewById(ViewIds.biz_tag_new);
        tagCountView = findViewById(ViewIds.biz_tag_new_count);
    }

    @Override
    public MyTextView getTabTitleView() {
        return titleView;
    }

    @Override
    public ImageView getTabTagDotView() {
        return tagDotView;
    }

    @Override
    public FitSizeTextView getTabTagCountView() {
        return tagCountView;
    }

    @Override
    public View getTabView() {
        return this;
    }
}
