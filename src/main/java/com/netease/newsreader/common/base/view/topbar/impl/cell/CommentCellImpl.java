/*
 * Top-bar text cell that shows a short label and hides itself whenever its text is empty.
 * applyCell sets the text, the click listener, the tag and the config.
 * BaseTopBarImpl.setCommentText later changes the text through the same setText path, so the
 * visibility follows every text change. applyTheme supplies the background drawable and the text
 * color.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.MyTextView;

import garvirex.BarItemsKtKt;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeManager2;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

public class CommentCellImpl extends MyTextView implements TopBarCell<ToolbarItem.CommentItem> {
    private String topBarTag;
    private TopBarConfig callback;

    public CommentCellImpl(Context context) {
        this(context, null);
    }

    public CommentCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The cell is wrap-content with 12sp text and 8dp side and 5dp top and bottom padding, so
        // the themed background hugs the text.
        ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setPadding(
                (int) DensityUtils.dp2px(8),
                (int) DensityUtils.dp2px(5),
                (int) DensityUtils.dp2px(8),
                (int) DensityUtils.dp2px(5));
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public void applyTheme() {
        // Background and text color are looked up from the theme manager on each call, so calling
        // this after a theme switch restyles the label.
        ThemeManager2.getInstance().setViewBackgroundDrawable(this, DrawableIds.news_page_action_bar_comment_number_bg);
        ThemeManager2.getInstance().setTextColor(this, ColorRes2.milk_Text);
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
    public void applyCell(ToolbarItem.CommentItem data, TopBarConfig config) {
        // Text comes from a resource or a literal; which one wins is decided by
        // BarItemsKtKt.resolveText.
        CharSequence text = BarItemsKtKt.resolveText(data.getTextRes(), data.getText());
        setText(text);
        View.OnClickListener clickListener = data.getClickListener();
        View.OnClickListener resultListener = BarItemsKtKt.bindCallback(clickListener, config);
        setOnClickListener(resultListener);
        // The tag and config are stored after the text and listener, so getTopBarTag returns the
        // old tag until this point.
        topBarTag = data.getTag();
        callback = config;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView's one-argument setText also ends up here, so null or "" makes the cell GONE,
        // and any other text, even " ", makes it VISIBLE.
        super.setText(text, type);
        int visibility = TextUtils.isEmpty(text) ? GONE : VISIBLE;
        setVisibility(visibility);
    }
}
