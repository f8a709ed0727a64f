package com.netease.newsreader.common.base.activity;

import android.os.Bundle;

/**
 * Base of the app's screens: gives subclasses a hook that runs before super.onCreate, while the
 * theme can still be changed.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initBeforeCreate();
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs before super.onCreate, so a theme set here applies to the content view.
     */
    protected void initBeforeCreate() {
    }
}
