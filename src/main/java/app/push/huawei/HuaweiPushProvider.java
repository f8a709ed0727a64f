/*
 * Requests a push token for the HW push category when the channel resumes, and hands a valid token
 * to the push sender callback. onResume wraps the work in a task enqueued through Core.task().
 * That task reads the category's init args from the support service and asks the module-loaded
 * IPushHuaweiApi for a token using the app id. It logs the token and passes it to setTag. onCreate
 * and onStop do nothing, and onStart only logs.
 */
package app.push.huawei;

import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.api.push.hw.IPushHuaweiApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;

import app.push.BasePushChannel;
import app.push.PushManager2;
import app.push.PushSender;

import sdk.toggle.ModuleLoader;

public class HuaweiPushProvider extends BasePushChannel {
    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onStart(Context context) {
        NTLog.i(getChannelKey(), "stopPush");
    }

    @Override
    public void onResume(Context context) {
        NTLog.i(getChannelKey(), "startPush");
        // The IllegalArgumentException for missing init args is thrown inside this task, not by
        // onResume itself.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                PushManager2 pushManager = Support.getInstance().getServiceInstance();
                NRPushCategory category = NRPushCategory.PUSH_HW;
                NRPushInitArgs nrPushInitArgs = pushManager.getInitArgs(category);
                if (nrPushInitArgs != null) {
                    String appid = nrPushInitArgs.getAppId();
                    IPushHuaweiApi hwApi = ModuleLoader.getInstance(IPushHuaweiApi.class);
                    String token = hwApi.getToken(context, appid, "HCM");
                    NTLog.i(getChannelKey(), "getToken: " + token);
                    PushSender sender = Support.getInstance().getServiceInstance().getCallback();
                    if (sender != null) {
                        // If there is no sender callback, or the token fails DataUtils.valid, the
                        // token is only logged and no tag is set.
                        if (DataUtils.valid(token)) {
                            sender.setTag(category, context, token);
                        }
                    }
                } else {
                    throw new IllegalArgumentException("huawei init args is need");
                }
            }
        }).enqueue();
    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public NRPushCategory getCategory() {
        return NRPushCategory.PUSH_HW;
    }
}
