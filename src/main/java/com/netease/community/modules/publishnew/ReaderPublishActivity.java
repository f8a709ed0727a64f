/*
 * Single-fragment activity whose theme and keyboard handling are chosen by two boolean intent
 * extras.
 */
package com.netease.community.modules.publishnew;

import android.os.Bundle;
import android.view.WindowManager;

import com.netease.newsreader.common.base.activity.SingleFragmentActivity;

import app.res.StyleIds;

public class ReaderPublishActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate creates the window and views, or it would
        // not apply.
        if (getIntent().getBooleanExtra("KEY_PARAMS_BACK_EDIT", false)) {
            setTheme(StyleIds.ActivityThemeBack);
        }
        super.onCreate(savedInstanceState);
        // When set, the soft keyboard overlays the window without resizing or panning it.
        if (getIntent().getBooleanExtra("KEY_PARAMS_ADJUST_NOTHING", false)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }
}
