package com.netease.newsreader.support.sns.share.platform.base;

import android.app.Activity;

/**
 * The activity a platform SDK returns its share result to; each platform's entry activity
 * extends it and finishes once the result is handed on.
 */
public class ShareBaseActivity extends Activity {
}
