/*
 * Shows up to two auth badge images, each with an optional description text, inside this frame,
 * from a layout chosen by an XML attribute. The constructor reads the attributes, inflates the
 * layout and looks up its child views, then resizes and offsets the images, in that fixed order.
 * Clicks on the two host views are mapped through the current AuthState to its first or second
 * item and passed to onAuthItemClick. refreshTheme darkens the images with a night filter and
 * recolors the description texts.
 */
package com.netease.newsreader.common.base.view.head;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.color.NamedColor;

import java.util.List;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.StyleableIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;

public class AuthView extends FrameLayout implements View.OnClickListener, ThemeRefreshable {
    private NTESImageView2 image1;
    private NTESImageView2 image2;
    @Nullable
    private MyTextView desc1;
    @Nullable
    private MyTextView desc2;
    private View hostContainer1, hostContainer2;
    @LayoutRes
    private int layoutResId;
    /**
     * Both are in pixels. 0, which is also the value when the attribute is absent, means keep the
     * inflated layout's own values.
     */
    private int imgSize, imgOffset;
    private AuthState state = AuthState.DEFAULT;

    /**
     * Click input: items gives the name and color value of each badge by position, and disabled
     * makes onClick ignore every click.
     */
    public static class AuthState {
        public List<? extends NamedColor> items;
        public String trackTag = "列表页-奖章icon-点击";

        public boolean disabled;

        /**
         * Shared by every view whose state is still the default, so changing its fields affects
         * all of them.
         */
        public static final AuthState DEFAULT = new AuthState();
    }


    public AuthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run first because initViews inflates layoutResId. applyAttributes
        // runs last because it edits the inflated images' layout params.
        readAttributes(attrs);
        initViews();
        applyAttributes();
    }

    /**
     * Suppressed because the simple layout looks up the same image ids twice, once as an image and
     * once as a click host.
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        inflate(getContext(), layoutResId, this);
        image1 = findViewById(ViewIds.iv_auth_img1);
        image2 = findViewById(ViewIds.iv_auth_img2);
        desc1 = findViewById(ViewIds.tv_auth_desc1);
        desc2 = findViewById(ViewIds.tv_auth_desc2);
        // In the simple layout the images themselves are the click hosts. Other layouts wrap each
        // badge in a container.
        if (layoutResId == AppLayouts.base_widgets_auth_simple) {
            hostContainer1 = findViewById(ViewIds.iv_auth_img1);
            hostContainer2 = findViewById(ViewIds.iv_auth_img2);
        } else {
            hostContainer1 = findViewById(ViewIds.auth_container1);
            hostContainer2 = findViewById(ViewIds.auth_container2);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.AuthView);

        layoutResId = a.getResourceId(StyleableIds.AuthView_layoutResID, 0);
        imgSize = a.getDimensionPixelSize(StyleableIds.AuthView_auth_img_size, 0);
        imgOffset = a.getDimensionPixelSize(StyleableIds.AuthView_auth_img_offset, 0);

        a.recycle();
    }

    private void applyAttributes() {
        setAuthImgSize(imgSize);
        setAuthImgOffset(imgOffset);
    }

    private void setAuthImgOffset(int imgOffset) {
        if (imgOffset == 0) return;
        // Throws ClassCastException unless image2's parent gives it margin-capable layout params.
        MarginLayoutParams lp2 = (MarginLayoutParams) image2.getLayoutParams();
        lp2.leftMargin = imgOffset;
        image2.setLayoutParams(lp2);
    }

    private void setAuthImgSize(int size) {
        if (size == 0) return;
        ViewGroup.LayoutParams lp1 = image1.getLayoutParams();
        ViewGroup.LayoutParams lp2 = image2.getLayoutParams();
        lp1.width = size;
        lp1.height = size;
        lp2.width = size;
        lp2.height = size;
        image1.setLayoutParams(lp1);
        image2.setLayoutParams(lp2);
    }

    /**
     * Does nothing here. A subclass can override it to react to a badge click using that badge's
     * name and color value.
     */
    protected void onAuthItemClick(String desc, String id) {

    }

    @Override
    public void onClick(View v) {
        if (state.disabled) return;
        if (v == hostContainer1) {
            // hostContainer1 maps to items index 0 and hostContainer2 to index 1, so items must
            // hold two entries whenever the second host can be clicked.
            onAuthItemClick(state.items.get(0).getDisplayName(), state.items.get(0).getColorValue());
        } else if (v == hostContainer2) {
            onAuthItemClick(state.items.get(1).getDisplayName(), state.items.get(1).getColorValue());
        }
    }

    @Override
    public void refreshTheme() {
        if (image1 != null) {
            // An alpha of 125 out of 255 gives a roughly half-transparent black overlay.
            image1.setNightColorFilter(Color.argb(125, 0, 0, 0));
        }
        if (image2 != null) {
            image2.setNightColorFilter(Color.argb(125, 0, 0, 0));
        }
        ThemeManager2.getInstance().setTextColor(desc1, ColorRes2.milk_black99);
        ThemeManager2.getInstance().setTextColor(desc2, ColorRes2.milk_black99);
    }
}
