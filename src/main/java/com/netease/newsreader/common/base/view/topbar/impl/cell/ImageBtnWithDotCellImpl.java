/*
 * Provides a 30dp top-bar icon button with a dot on top, both inflated from one layout. applyCell
 * records the icon and dot colour resources along with the tag, callback, click handler and
 * content description. applyTheme then paints the icon and the dot from those values, and
 * setDotVisibility shows or hides the dot on its own.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import garvirex.BarItemsKtKt;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class ImageBtnWithDotCellImpl extends RelativeLayout implements TopBarCell<ToolbarItem.CountButtonItem> {

    private String tag;
    @DrawableRes
    private int drawableRes;
    @ColorRes
    private int colorRes;
    private TopBarConfig callback;

    private NTESImageView2 iconView;
    private NTESImageView2 dotView;


    public ImageBtnWithDotCellImpl(Context context) {
        this(context, null);
    }

    public ImageBtnWithDotCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBtnWithDotCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), AppLayouts.base_top_bar_image_btn_with_red_dot, this);
        iconView = findViewById(ViewIds.top_bar_image);
        dotView = findViewById(ViewIds.top_bar_dot);
        // The cell is 30dp wide and as tall as the bar, and the icon is centred at its own size
        // inside it.
        setLayoutParams(new ViewGroup.MarginLayoutParams((int) DensityUtils.dp2px(30), LayoutParams.MATCH_PARENT));
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.nightType(-1);
    }

    @Override
    public void applyCell(ToolbarItem.CountButtonItem item, TopBarConfig callback) {
        drawableRes = item.getIcon();
        // The item's dot colour is stored as colorRes, and applyTheme sets it as the dot's
        // drawable.
        colorRes = item.getDotColor();
        // The listener, bound together with the callback, is set on the whole cell rather than on
        // the icon view.
        setOnClickListener(BarItemsKtKt.bindCallback(item.getClickListener(), callback));
        tag = item.getTag();
        this.callback = callback;
        setContentDescription(item.getContentDescription());
    }

    @Override
    public void adjustMargin() {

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
        // The icon is skipped while drawableRes is 0, but the dot below is set on every call from
        // whatever colorRes holds.
        if(drawableRes != 0){
            ThemeManager2.getInstance().setImageDrawable(iconView, drawableRes);
            ThemeManager2.getInstance().setImageTint(iconView, ColorRes2.bee_Black33, 0);
        }
        ThemeManager2.getInstance().setImageDrawable(dotView, colorRes);
    }

    public void setDotVisibility(boolean visible) {
        // INVISIBLE keeps the dot's space, so the layout does not change size or position when the
        // dot is toggled.
        dotView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
