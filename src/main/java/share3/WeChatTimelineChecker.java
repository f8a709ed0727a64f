/*
 * Gate that passes only when the com.tencent.mm package is installed and the API level reported
 * through IWXAPI reaches a fixed minimum. Each failure shows its own toast. The installation check
 * runs first, so the SDK is queried only when the package exists.
 */
package share3;

import android.app.Activity;
import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.Support;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.gate.ActivityChecker;

import app.res.ResourceIds;

import app.sysinfo.SystemUtils2;

public class WeChatTimelineChecker implements ActivityChecker {

    @Override
    public boolean accepts(Activity activity) {
        if (!SystemUtils2.isPackageInstalled("com.tencent.mm")) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.share_wx_no_client);
            return false;
        }

        if (!isTimelineSupported()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.share_wx_timeline_no_support);
            return false;
        }

        return true;
    }

    /**
     * 是否支持分享到朋友圈
     *
     * @return boolean
     */
    public boolean isTimelineSupported() {
        // A new IWXAPI is created on each call from the application context and the configured app
        // id; it is not cached.
        final String appId = Support.getInstance().getSnsConfig().getWxAppId();
        final Context context = Core.context();

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, true);

        int wxSdkVersion = 0;
        try {
            // If the query throws, the level stays 0 and the check below fails.
            wxSdkVersion = wxApi.getWXAppSupportAPI();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reported API level must be at least this constant; any lower value, including the 0
        // fallback, rejects the timeline share.
        return wxSdkVersion >= 0x21020001;
    }
}
