/*
 * Runnable that calls ProviderStateHelper.getProviderState with the stored context and swallows
 * any exception, so a failure never leaves the thread that runs it.
 */
package com.netease.mobsec.device;

import android.content.Context;

public class PackageCheckTask implements Runnable {

    public final Context context; //上下文

    public PackageCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            ProviderStateHelper.getProviderState(context);
        } catch (Exception e) {
            // failures are ignored
        }
    }

}
