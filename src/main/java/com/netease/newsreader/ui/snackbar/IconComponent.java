/*
 * Provides the icon slot of a snack bar. bindView finds the image view, optionally resizes the
 * inflated root and pads the image, but sets no image. The picture is loaded only in refreshTheme,
 * from either a drawable resource or a URL. So the icon first appears when
 * NTESnackBarView.applyTheme runs, which show does.
 */
package com.netease.newsreader.ui.snackbar;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeManager2;

public class IconComponent extends BaseComponent<IconComponent.IconParam> {
    private NTESImageView2 imageView;

    @Override
    protected int getLayoutId() {
        return AppLayouts.snackbar_pro_comp_icon;
    }

    @Override
    protected void bindView(@NonNull View view, @NonNull IconParam param) {
        imageView = view.findViewById(ViewIds.iv_icon);
        // Both dimensions must be present. IconParam.setSize always sets them together, and null
        // keeps the layout's own size.
        final Integer width = param.width, height = param.height;
        if (width != null && height != null) {
            setSize(width, height);
        }
        if (param.paddingHDp != null && param.paddingVDp != null) {
            // For example, setPadding(4, 2) pads left and right by dp2px(4) and top and bottom by
            // dp2px(2), in whole pixels.
            final int h = (int) ScreenUtils.dp2px(param.paddingHDp), v = (int) ScreenUtils.dp2px(param.paddingVDp);
            imageView.setPadding(h, v, h, v);
        }
    }

    @Override
    public void refreshTheme() {
        // A non-zero iconRes wins. With the default 0, the image is loaded from imageUrl using
        // nightType instead.
        if (data.iconRes != 0) {
            ThemeManager2.getInstance().setImageDrawable(imageView, data.iconRes);
        } else {
            imageView.nightType(data.nightType);
            imageView.loadImage(data.imageUrl);
        }
    }

    public static class IconParam implements NTESnackBar.ViewClassProvider {
        /**
         * Boxed so that null means "not set", as opposed to a size or padding of 0.
         */
        Integer width, height;
        Integer paddingHDp, paddingVDp;
        @DrawableRes
        int iconRes;
        String imageUrl;
        int nightType;

        @NonNull
        @Override
        public Class<? extends NTESnackBar.CustomViewCallback> getViewClass() {
            return IconComponent.class;
        }

        public IconParam setIconRes(@DrawableRes int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public IconParam setPadding(int horizontalDp, int verticalDp) {
            this.paddingHDp = horizontalDp;
            this.paddingVDp = verticalDp;
            return this;
        }

        public IconParam setSize(int widthDp, int heightDp) {
            this.width = widthDp;
            this.height = heightDp;
            return this;
        }
    }
}
