/*
 * Lego-based settings page for the message badge style, with its own layout. On theme changes the
 * footer text is recolored, and the list runs without item animations.
 */
package com.netease.community.biz.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ViewIds;

import app.theme.ThemeSetter;

public class MessageCenterBadgeSettingFragment extends LegoSettingFragment {
    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);

        themeSetter.setTextColor((TextView) view.findViewById(ViewIds.tv_footer), ColorRes2.bee_Black99);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 禁用动画效果
        RecyclerView rv = view.findViewById(ViewIds.recycler_view);
        // With no animator, a row that is rebound after a setting change updates in place instead
        // of running the default change animation.
        rv.setItemAnimator(null);
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_setting_message_center_badge_layout;
    }
}
