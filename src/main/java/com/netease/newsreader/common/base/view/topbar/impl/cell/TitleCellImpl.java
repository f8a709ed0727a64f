/*
 * Title cell for the top bar: a bold, single-line text view cut with an ellipsis at the end.
 * applyCell loads the text, tag, colour id and boldness from the title item. applyTheme colours
 * the text, and every setText also updates the content description.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import app.res.ColorRes2;
import app.res.DimenIds;
import app.theme.ThemeManager2;
import com.netease.newsreader.common.base.view.MyTextView;
import garvirex.BarItemsKtKt;
import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;

/**
 * 标题
 */
public class TitleCellImpl extends MyTextView implements TopBarCell<ToolbarItem.TitleItem> {

    private TopBarConfig callback;

    private String topBarTag;

    @ColorRes
    int textColorRes = ColorRes2.milk_black33;

    public TitleCellImpl(Context context) {
        this(context, null);
    }

    public TitleCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (getResources() != null) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.base_action_bar_title_size));// 设置字号
        }
        setFontBold(true);
        // One line with an end ellipsis keeps long titles from wrapping in the bar.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusableInTouchMode(true);
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The accessibility label is the text followed by the word for title; for example, "News"
        // gives "News标题".
        String contentDes = text + "标题";
        setContentDescription(contentDes);
    }

    @Override
    public void applyTheme() {
        ThemeManager2.getInstance().setTextColor(this, textColorRes);
    }

    @Override
    public String getTopBarTag() {
        return topBarTag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public  void applyCell(ToolbarItem.TitleItem cellData, TopBarConfig callback) {
        // The text comes from the item's text resource or its string. This setText also refreshes
        // the content description.
        setText(BarItemsKtKt.resolveText(cellData.getTextRes(), cellData.getText()));
        this.topBarTag = cellData.getTag();
        this.callback = callback;
        this.textColorRes = cellData.getTextColor();
        // The item's bold flag overrides the bold set in initView.
        setFontBold(cellData.getBold());
    }

}
