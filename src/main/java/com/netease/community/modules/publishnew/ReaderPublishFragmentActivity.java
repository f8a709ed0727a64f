/*
 * Single-fragment activity that only changes one thing: with the ADJUST_NOTHING extra set, the
 * soft keyboard no longer resizes or pans its window.
 */
package com.netease.community.modules.publishnew;

import android.os.Bundle;
import android.view.WindowManager;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

public class ReaderPublishFragmentActivity extends SingleFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("KEY_PARAMS_ADJUST_NOTHING", false)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

    }
}
