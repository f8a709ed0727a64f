package com.netease.newsreader.support.push.gt;

import android.app.Activity;

/**
 * The activity that the Getui SDK is given to start (PushGTApi.registerPushActivity).
 */
public class GTDActivity extends Activity {
}
