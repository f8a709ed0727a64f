/*
 * Writes the launcher badge count through one fixed provider URI, calling change_badge on a Core
 * task so the caller is not blocked. Unlike HonorBadger, it does not probe the provider first; a
 * missing provider surfaces as an exception that is logged. clearBadge writes zero and then
 * triggers the server sync for the hw tag.
 */
package app.badge;

import android.net.Uri;
import android.os.Bundle;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;

class HuaweiBadger extends BaseBadger {

    @Override
    public void setBadgeNumber(final int number) {
        super.setBadgeNumber(number);
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                bundle.putString("package", packageName);
                bundle.putString("class", "com.netease.community.biz.splash.SplashActivity");
                bundle.putInt("badgenumber", number);
                try {
                    Uri content = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                    App.getInstance().getContentResolver().call(content, "change_badge", null, bundle);
                    NTLog.i(getLogTag(), String.format("setBadgeNumber succeed, number: %d.",  number));
                } catch (Exception e) {
                    NTLog.i(getLogTag(), "setBadgeNumber failed.");
                    e.printStackTrace();
                }
            }
        }).enqueue();
    }

    @Override
    public void clearBadge() {
        super.clearBadge();
        setBadgeNumber(0); //多清一次
        // The hw tag makes BaseBadger send RequestDefine.getDeviceSync().
        syncServerClearPushBadge("clear_hw_badge");
    }

    @Override
    public String getLogTag() {
        return "HWBadger";
    }
}
