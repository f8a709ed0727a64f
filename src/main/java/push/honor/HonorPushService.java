/*
 * Honor push channel for the shared push framework. onStart deletes the push token. onResume
 * fetches a token in a queued Core task and hands it to the PushSender. onStop initializes
 * HonorPushClient, and onCreate does nothing. Both token steps need Honor init args registered
 * with PushManager2 and throw IllegalArgumentException without them.
 */
package push.honor;

import android.content.Context;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.api.push.honor.IPushHonorApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;

import app.push.BasePushChannel;
import app.push.PushManager2;
import app.push.PushSender;

import com.hihonor.push.sdk.HonorPushClient;

import sdk.toggle.ModuleLoader;

public class HonorPushService extends BasePushChannel {

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public NRPushCategory getCategory() {
        return NRPushCategory.PUSH_HONOR;
    }

    @Override
    public void onStart(Context context) {
        NTLog.i(getChannelKey(), "stopPush");
        PushManager2 support = Support.getInstance().getServiceInstance();
        NRPushInitArgs supportPush = support.getInitArgs(NRPushCategory.PUSH_HONOR);
        if (supportPush == null) {
            throw new IllegalArgumentException("honor init args is need");
        }
        // The app id from the init args selects which token IPushHonorApi deletes.
        ModuleLoader.getInstance(IPushHonorApi.class).deletePushToken(supportPush.getAppId());


    }

    @Override
    public void onResume(Context context) {
        NTLog.i(getChannelKey(), "startPush");
        // The token lookup runs as a queued Core task, so the IllegalArgumentException below is
        // thrown inside that task rather than to onResume's caller.
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                PushManager2 support = Support.getInstance().getServiceInstance();
                NRPushCategory category = NRPushCategory.PUSH_HONOR;
                NRPushInitArgs supportPush = support.getInitArgs(category);
                if (supportPush == null) {
                    throw new IllegalArgumentException("honor init args is need");
                }
                String token = ModuleLoader.getInstance(IPushHonorApi.class).getToken(context, supportPush.getAppId());
                NTLog.i(getChannelKey(), "getToken: " + token);
                PushSender sender = Support.getInstance().getServiceInstance().getCallback();
                // The token is forwarded only when a sender is registered and DataUtils.valid
                // accepts it; otherwise it is only logged.
                if (sender != null && DataUtils.valid(token)) {
                    sender.setTag(category, context, token);
                }
            }
        }).enqueue();

    }

    @Override
    public void onStop(Context context) {
        NTLog.d(getChannelKey(), "init");
        HonorPushClient.getInstance().init(context, false);

    }
}
