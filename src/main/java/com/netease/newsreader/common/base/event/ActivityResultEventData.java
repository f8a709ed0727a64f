package com.netease.newsreader.common.base.event;

import android.content.Intent;

/**
 * Event data carrying an activity result to the fragments of the activity that received it.
 */
public class ActivityResultEventData implements IEventData {

    private final int requestCode;
    private final int resultCode;
    private final Intent intent;

    public ActivityResultEventData(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
