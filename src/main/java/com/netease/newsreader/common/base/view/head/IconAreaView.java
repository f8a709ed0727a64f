/*
 * Builds an avatar block from an inflated layout: a main icon image, a small tag image, and two
 * auth images that get click handling and a settable square size. The constructor reads sizes, the
 * tag offset, the circle flag and the icon border color from XML attributes and applies them to
 * the child views' layout params and image settings. Later setters change the icon's shape, night
 * type and placeholders. refreshTheme redraws the image children when the theme changes.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.StyleableIds;
import app.res.ViewIds;

import app.theme.ThemeRefreshable;

public class IconAreaView extends RelativeLayout implements ThemeRefreshable, View.OnClickListener {
    /** 头像 */
    private NTESImageView2 iconView;
    /** 认证标识 */
    private NTESImageView2 tagView;
    /** 是否使用圆形头像 */
    private boolean iconCircle;
    /** V标签相比于头像的偏移量 */
    private int marginRight, marginBottom;
    /** 头像尺寸 */
    private int iconSize;
    /** V标签尺寸 */
    private int tagSize;
    /** 头像边框颜色 */
    private int iconBorderColor;

    private NTESImageView2 authImg1;

    private NTESImageView2 authImg2;

    public IconAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Requires the inflated layout to hold all four view ids, since each found view is used
     * without a null check.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, AppLayouts.base_subscription_icon_area_layout, this);
        iconView = (NTESImageView2) findViewById(ViewIds.sub_icon);
        tagView = (NTESImageView2) findViewById(ViewIds.sub_tag_v);
        authImg1 = (NTESImageView2) findViewById(ViewIds.sub_auth_img1);
        authImg2 = (NTESImageView2) findViewById(ViewIds.sub_auth_img2);

        authImg1.setOnClickListener(this);
        authImg2.setOnClickListener(this);

        // With no attributes every field keeps its Java default. Margins and sizes stay 0, so the
        // icon and tag are laid out at 0x0. iconCircle stays false, so the icon gets the
        // rounded-square style from setIsIconCirlce.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.icon_view);
            iconCircle = array.getBoolean(StyleableIds.icon_view_isIconCircle, true);
            marginRight = array.getDimensionPixelOffset(StyleableIds.icon_view_v_outside_margin_right, 0);
            marginBottom = array.getDimensionPixelOffset(StyleableIds.icon_view_v_outside_margin_bottom, 0);
            iconSize = array.getDimensionPixelOffset(StyleableIds.icon_view_icon_size, 0);
            tagSize = array.getDimensionPixelOffset(StyleableIds.icon_view_tag_v_size, 0);
            iconBorderColor = array.getResourceId(StyleableIds.icon_view_icon_border_color, ColorRes2.milk_blackEE);
            array.recycle();
        }
        // Layout params are edited in place and then set back, so the view requests a new layout
        // with the new size and margins.
        MarginLayoutParams vLayoutParams = (MarginLayoutParams) tagView.getLayoutParams();
        vLayoutParams.width = vLayoutParams.height = tagSize;
        vLayoutParams.rightMargin = -marginRight;
        vLayoutParams.bottomMargin = -marginBottom;
        tagView.setLayoutParams(vLayoutParams);
        tagView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tagView.isCircle(true);
        tagView.placeholderBgResId(ColorRes2.transparent);

        MarginLayoutParams iconLayoutParams = (MarginLayoutParams) iconView.getLayoutParams();
        iconLayoutParams.width = iconLayoutParams.height = iconSize;
        iconLayoutParams.rightMargin = marginRight;
        iconLayoutParams.bottomMargin = marginBottom;
        iconView.setLayoutParams(iconLayoutParams);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        iconView.nightType(0);
        iconView.borderWidth(1);
        iconView.borderColorResId(iconBorderColor);

        // Goes through the public setter, so construction and later calls share the same shape
        // rules.
        setIsIconCirlce(iconCircle);

        // Invalidates the image children once, so they draw with the settings just applied.
        refreshTheme();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void refreshTheme() {
        // Only direct children are checked, so an NTESImageView2 nested deeper in the layout is
        // not invalidated here.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i) instanceof NTESImageView2) {
                getChildAt(i).invalidate();
            }
        }
    }

    /**
     * Sets both auth images to the same square size in pixels; e.g. 40 makes each 40x40.
     */
    public void setAuthImgSize(int aAuthSize) {
        MarginLayoutParams layoutParams1 = (MarginLayoutParams) authImg1.getLayoutParams();
        layoutParams1.height = aAuthSize;
        layoutParams1.width = aAuthSize;
        authImg1.setLayoutParams(layoutParams1);

        MarginLayoutParams layoutParams2 = (MarginLayoutParams) authImg2.getLayoutParams();
        layoutParams2.height = aAuthSize;
        layoutParams2.width = aAuthSize;
        authImg2.setLayoutParams(layoutParams2);
    }

    public void setIsIconCirlce(boolean isCircle) {
        iconCircle = isCircle;
        // Switching to square also sets corner radius 3, placeholderNoSrc(true) and a placeholder
        // background of 0.
        if (iconCircle == false) {
            iconView.isCircle(false);
            iconView.placeholderNoSrc(true);
            iconView.cornerRadius(3);
            iconView.placeholderBgResId(0);
        } else {
            // Only the circle flag is set here. Corner radius and placeholder settings left by an
            // earlier false call are not reset.
            iconView.isCircle(isCircle);
        }
    }

    /**
     * This setter and the two below it forward straight to the icon image; the tag and auth images
     * are not affected.
     */
    public void setNightType(int nightType) {
        iconView.nightType(nightType);
    }

    public void setPlaceholderBg(int placeholderBg) {
        iconView.placeholderBgResId(placeholderBg);
    }

    public void setPlaceholderSrc(int placeholderSrc) {
        iconView.placeholderSrcResId(placeholderSrc);
    }
}
