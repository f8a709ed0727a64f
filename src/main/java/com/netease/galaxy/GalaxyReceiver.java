package com.netease.galaxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for connectivity changes: drops the cached wifi values so that the next read is fresh.
 */
public class GalaxyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DeviceInfoProvider.clearWifiCache();
    }
}
