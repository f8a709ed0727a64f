/*
 * Single-fragment activity hosting the immersive video fragment; after each theme application it
 * sets the navigation bar to the immersive background color.
 */
package com.netease.community.modules.video.immersive.activity;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import app.res.ColorRes2;

import app.sysinfo.DisplayHelper;

import app.theme.ThemeSetter;

public class GalroNoActivity extends SingleFragmentActivity {

    @Override
    protected void onThemeApplied(ThemeSetter setter) {
        super.onThemeApplied(setter);
        DisplayHelper.setNavigationBarColor(getWindow(), ColorRes2.immersive_background, false);
    }
}
