/*
 * Builds a clickable top-bar cell from an inflated layout that holds a head image, an auth badge,
 * a title and a subscribe frame. init wires up the views and leaves the whole cell hidden.
 * applyCell only records the tag and callback and installs the click handler. applyTheme recolours
 * the title and dims both images in night mode. Nothing in this class fills the views with
 * content.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import garvirex.BarItemsKtKt;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class HorizontalNameAuthCellImpl extends RelativeLayout implements TopBarCell<ToolbarItem.ClickableItem> {

    private NTESImageView2 headImg;
    private NTESImageView2 authIcon;
    private MyTextView titleView;
    private FrameLayout subscribeIcon;

    private String tag;
    private TopBarConfig callback;

    public HorizontalNameAuthCellImpl(Context context) {
        this(context, null);
    }

    public HorizontalNameAuthCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalNameAuthCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), AppLayouts.biz_viper_pic_fragment_actionbar, this);
        headImg = findViewById(ViewIds.viper_head_img);
        // Each child view gives up touch-mode focus, while the cell itself is made focusable in
        // touch mode at the end of init.
        headImg.setFocusableInTouchMode(false);
        authIcon = (NTESImageView2) findViewById(ViewIds.viper_auth);
        authIcon.setFocusableInTouchMode(false);
        titleView = (MyTextView) findViewById(ViewIds.viper_title);
        titleView.setFocusableInTouchMode(false);
        subscribeIcon = (FrameLayout) findViewById(ViewIds.iv_subscribe_new);
        subscribeIcon.setFocusableInTouchMode(false);
        // The cell starts GONE and stays hidden until something outside this class changes its
        // visibility.
        setVisibility(GONE);
        setFocusableInTouchMode(true);
    }

    @Override
    public void applyCell(ToolbarItem.ClickableItem item, TopBarConfig callback) {
        tag = item.getTag();
        this.callback = callback;
        // BarItemsKtKt.bindCallback combines the item's listener with the callback, and the result
        // goes on the whole cell rather than on a child.
        setOnClickListener(BarItemsKtKt.bindCallback(item.getClickListener(), callback));
    }

    @Override
    public void adjustMargin() {
        MarginAdjuster.adjust(this);
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return tag;
    }

    public TopBarConfig getCallback() {
        return callback;
    }

    @Override
    public void applyTheme() {
        ThemeManager2.getInstance().setTextColor(titleView, ColorRes2.milk_Text);
        // Color.argb with alpha 0x7D and zero RGB gives a semi-transparent black, used as the
        // night filter for both images.
        headImg.setNightColorFilter(Color.argb(0x7D, 0x00, 0x00, 0x00));
        authIcon.setNightColorFilter(Color.argb(0x7D, 0x00, 0x00, 0x00));
    }
}
