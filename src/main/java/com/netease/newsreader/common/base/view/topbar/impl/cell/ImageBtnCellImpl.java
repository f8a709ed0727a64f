/*
 * Provides a fixed-width top-bar icon button whose drawable, tint, click handler and accessibility
 * text come from an image-button item. applyCell only stores the icon resource, so the drawable
 * appears only once applyTheme runs.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;

import app.theme.ThemeManager2;

import garvirex.BarItemsKtKt;

import topbar.ToolbarItem;

import ui.topbar.TopBarConfig;

public class ImageBtnCellImpl extends NTESImageView2 implements TopBarCell<ToolbarItem.ImageButtonItem> {

    private String mTag;
    @DrawableRes
    private int mDrawableRes;
    private TopBarConfig mCallback;

    public ImageBtnCellImpl(Context context) {
        this(context, null);
    }

    public ImageBtnCellImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBtnCellImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // The button is 24dp wide and fills the bar's height; ScaleType.CENTER keeps the icon at
        // its own size inside that box.
        setLayoutParams(new ViewGroup.MarginLayoutParams((int) DensityUtils.dp2px(24), ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.CENTER);
        nightType(-1);
    }

    @Override
    public void applyCell(ToolbarItem.ImageButtonItem item, TopBarConfig callback) {
        mDrawableRes = item.getIcon();
        // The item's listener goes through BarItemsKtKt.bindCallback together with the callback
        // before it is set on this view.
        setOnClickListener(BarItemsKtKt.bindCallback(item.getClickListener(), callback));
        mTag = item.getTag();
        mCallback = callback;
        setContentDescription(item.getContentDescription());
    }

    @Override
    public void adjustMargin() {
        // Only the cell tagged tag_private_chat_phone gets an 8dp right margin; other cells keep
        // their margins. The cast relies on the MarginLayoutParams set in init.
        if (TextUtils.equals("tag_private_chat_phone", mTag)) {
            ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (ps != null) {
                ps.rightMargin = (int) DensityUtils.dp2px(8);
            }
        }
    }

    @Override
    public View getSelf() {
        return this;
    }

    @Override
    public String getTopBarTag() {
        return mTag;
    }

    public TopBarConfig getCallback() {
        return mCallback;
    }

    @Override
    public void applyTheme() {
        // A zero resource means applyCell has not supplied an icon yet, so the image and tint are
        // left untouched.
        if(mDrawableRes != 0){
            ThemeManager2.getInstance().setImageDrawable(this, mDrawableRes);
            ThemeManager2.getInstance().setImageTint(this, ColorRes2.bee_Black33, 0);
        }
    }
}
