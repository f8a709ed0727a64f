/*
 * Transparent activity that hands two lifecycle points to a presenter from PresenterProvider: one
 * before the base onCreate runs, and a pause when a reentering transition returns here.
 */
package com.netease.community.modules.picset.preview.router;

import android.content.Intent;
import android.os.Bundle;

import com.netease.newsreader.common.base.activity.TransparentActivity;

import activityhelper.ActivityPresenter;
import activityhelper.PresenterProvider;

public class PicActivity extends TransparentActivity{

    private ActivityPresenter presenter = PresenterProvider.create(this);

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        presenter.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter.beforeCreate();
        super.onCreate(savedInstanceState);
    }
}
