/*
 * Same relay flow as NTESSchemeActivity, minus the widget check and the try/catch. An exception
 * from onPushNext therefore propagates out of onCreate instead of being logged. A true result
 * finishes immediately, and otherwise finishIfNeeded is called in onPostResume.
 */
package com.netease.community.biz.push.newpush;

import android.app.Activity;
import android.os.Bundle;

import com.netease.community.App;
import com.netease.community.biz.DispatchController;

import app.lifecycle.ActivityFinisher;

public class PushActivity extends Activity {
    private ActivityFinisher helper;

    private ActivityFinisher getHelper() {
        if (helper == null) {
            helper = new ActivityFinisher(this);
        }
        return helper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, as in NTESSchemeActivity.
        App.getInstance().setEnabled(false);
        super.onCreate(savedInstanceState);

        if (DispatchController.onPushNext(this, getIntent())) {
            this.finish();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getHelper().finishIfNeeded();
    }
}
