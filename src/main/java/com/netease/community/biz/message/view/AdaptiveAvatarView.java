/*
 * Lays out a set of avatar views as a diagonal stack inside a square area and keeps their theme in
 * step. onMeasure sizes each avatar and offsets it with top and left margins before the normal
 * FrameLayout measure runs, so lower indexes sit further down and to the right. applyTheme
 * resolves the background color and, only when more than one avatar is present, draws a border of
 * that color on each one before refreshing it.
 */
package com.netease.community.biz.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.newsreader.common.base.view.head.AvatarView;

import java.util.List;

import theme.ThemeManager;

import app.res.ColorRes2;

import app.theme.ThemeManager2;

public class AdaptiveAvatarView extends FrameLayout implements ThemeManager2.ThemeListener {
    private int avatarCount = 0;
    private List<AvatarView> avatars;
    @ColorRes
    private int themeColor;

    public AdaptiveAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdaptiveAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void applyTheme(boolean needRefresh) {
        // The color is resolved before the empty check, so it is already set when avatars arrive
        // later.
        themeColor = ThemeManager.getInstance().resolveColorRes(getContext(), ColorRes2.milk_background);
        if (avatars == null || avatars.isEmpty()) {
            return;
        }

        for (AvatarView v : avatars) {
            if (avatars.size() > 1) {
                v.setBorder(themeColor, 3);
            }
            v.refreshTheme();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (avatarCount > 0) {
            // Each avatar spans 5 cells and is shifted diagonally by 2 cells per position
            int side = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            int size = View.MeasureSpec.getSize(side);
            // The stack spans 5 cells plus 2 per extra avatar, 2n+3 in all; with 3 avatars in 180
            // px, cell is 20, each avatar is 100 and the margins are 80, 40 and 0, filling exactly
            // 180. Integer division may leave a few pixels unused.
            int cell = size / (2 * avatarCount + 3);
            int space;
            FrameLayout.LayoutParams params;
            AvatarView iv;
            for (int i = 0; i < avatarCount; i++) {
                iv = avatars.get(i);
                params = (LayoutParams) iv.getLayoutParams();
                params.width = params.height = cell * 5;
                space = (cell * 2) * (avatarCount - i - 1);
                params.setMargins(space, space, 0, 0);
                iv.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
