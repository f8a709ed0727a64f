/*
 * For any broadcast it receives, ignores the intent and clears two stored values: the current
 * version's open-times count and the never-remind version.
 */
package com.netease.community.biz.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.community.biz.config.ConfigDefault;
import com.netease.community.biz.config.ConfigVersion;

public class AppUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigDefault.removeCurrentVersionOpenTimes();
        ConfigVersion.removeNeverRemindVersion();
    }
}
