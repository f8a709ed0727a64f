/*
 * Applies theme backgrounds across a view tree. A view gets a new background when its tag equals
 * one of five resource strings, and a view that implements ThemeRefreshable is asked to refresh
 * before that. apply starts a depth-first walk that handles a parent before its children, and
 * resolveDrawableRes turns each tag into a drawable id, with 0 meaning no match.
 */
package com.netease.newsreader.common.xray;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import compat.ViewCompat2;

import com.netease.cm.core.Core;

import app.res.DrawableIds;
import app.res.ResourceIds;

import app.theme.ThemeManager2;
import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

public class ThemeApplier {
    /**
     * The five tag strings are read once, when the instance is built, so Core.context() must
     * already be usable then.
     */
    private final String tagCircle = Core.context().getResources().getString(ResourceIds.xray_comp_tag_circle);
    private final String tagRectangle = Core.context().getResources().getString(ResourceIds.xray_comp_tag_rectangle);
    private final String tagRoundRectangle = Core.context().getResources().getString(ResourceIds.xray_comp_tag_round_rectangle);
    private final String tagRoundRectangle10 = Core.context().getResources().getString(ResourceIds.xray_comp_tag_round_rectangle_10);
    private final String tagRoundRectangle10All = Core.context().getResources().getString(ResourceIds.xray_comp_tag_round_rectangle_10_all);

    private final ThemeSetter themeManager = ThemeManager2.getInstance();

    @DrawableRes
    private int resolveDrawableRes(Object tag) {
        if (!(tag instanceof String)) return 0;
        String tagStr = (String) tag;
        if (TextUtils.equals(tagStr, tagCircle)) {
            return DrawableIds.base_xray_circle;
        } else if (TextUtils.equals(tagStr, tagRectangle)) {
            return DrawableIds.base_xray_rectangle;
        } else if (TextUtils.equals(tagStr, tagRoundRectangle)) {
            return DrawableIds.base_xray_round_rectangle;
        } else if (TextUtils.equals(tagStr, tagRoundRectangle10)) {
            return DrawableIds.base_xray_round_rectangle_10;
        } else if (TextUtils.equals(tagStr, tagRoundRectangle10All)) {
            return DrawableIds.base_xray_round_rectangle_foo_10;
        }
        return 0;
    }

    public void apply(View itemView) {
        applyRecursively(itemView, true);
    }

    /**
     * With changeSkin true the background goes through the theme setter. With false the drawable
     * is loaded from resources and set directly, without the theme setter.
     */
    public void applyRecursively(View view, boolean changeSkin) {
        if (view == null) return;
        if (view instanceof ThemeRefreshable) {
            ((ThemeRefreshable) view).refreshTheme();
        }
        int skinResID = resolveDrawableRes(view.getTag());
        if (skinResID != 0) {
            if (changeSkin) {
                themeManager.setViewBackgroundDrawable(view, skinResID);
            } else {
                ViewCompat2.getBackgroundSetter().setBackground(view, Core.context().getResources().getDrawable(skinResID));
            }
        }
        // Children are visited in index order with the same changeSkin flag, so the whole subtree
        // is themed the same way.
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyRecursively(viewGroup.getChildAt(i), changeSkin);
            }
        }
    }
}
