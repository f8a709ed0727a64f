/*
 * Sets the launcher badge count through a launcher content provider, probing two provider URIs and
 * using the first one that reports a type. The work runs in a Core task, so setBadgeNumber returns
 * before the badge changes. clearBadge logs, writes zero, and then asks the server side to clear
 * its push badge under the honor tag.
 */
package app.badge;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.App;

public class HonorBadger extends BaseBadger {

    @Override
    public void setBadgeNumber(final int number) {
        super.setBadgeNumber(number);
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                Uri content = Uri.parse("content://com.hihonor.android.launcher.settings/badge/");
                // An empty or null type counts as the provider being absent. If both probes fail,
                // content ends up null and nothing is sent.
                if (TextUtils.isEmpty(App.getInstance().getContentResolver().getType(content))) {
                    content = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                    if (TextUtils.isEmpty(App.getInstance().getContentResolver().getType(content))) {
                        content = null;
                    }
                }
                try {
                    final Bundle bundle = new Bundle();
                    // The bundle names this package and its splash activity, with the count under
                    // badgenumber, as the arguments of the change_badge call.
                    bundle.putString("package", packageName);
                    bundle.putString("class", "com.netease.community.biz.splash.SplashActivity");
                    bundle.putInt("badgenumber", number);
                    if (null != content) {
                        App.getInstance().getContentResolver().call(content, "change_badge", null, bundle);
                        NTLog.i(getLogTag(), String.format("setBadgeNumber succeed, number: %d.", number));
                    }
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
        setBadgeNumber(0); // 多清一次
        // The honor tag makes BaseBadger send RequestDefine.getDeviceId().
        syncServerClearPushBadge("clear_honor_badge");
    }

    @Override
    public String getLogTag() {
        return "HonorBadger";
    }

}
