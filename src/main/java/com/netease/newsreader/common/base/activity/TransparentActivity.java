/*
 * Same as SingleFragmentActivity, except the background falls back to transparent when the intent
 * gives no "activity_bg_color" resource.
 */
package com.netease.newsreader.common.base.activity;

public class TransparentActivity extends SingleFragmentActivity {
    @Override
    public int getBackgroundRes() {
        int resId = getIntent().getIntExtra("activity_bg_color", -1);
        if (resId != -1) {
            return resId;
        }
        return android.R.color.transparent;
    }
}
