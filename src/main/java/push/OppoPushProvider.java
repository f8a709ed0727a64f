/*
 * Push channel for the Heytap push SDK, driven by the BasePushChannel lifecycle. onResume
 * registers with the app id and key taken from the support service's init args for PUSH_OPPOP. A
 * successful callback passes the registration id to the shared PushSender under that same
 * category. onStop calls HeytapPushManager.init with false, while onCreate and onStart do nothing.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.api.push.oppo.IPushOppoApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;

import app.push.BasePushChannel;
import app.push.PushSender;

import sdk.toggle.ModuleLoader;

public class OppoPushProvider extends BasePushChannel {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
        // Missing init args throw IllegalArgumentException out of onResume, so they must be
        // configured before this channel resumes.
        NRPushInitArgs initArgs = Support.getInstance().getServiceInstance().getInitArgs(NRPushCategory.PUSH_OPPOP);
        if (initArgs == null) {
            throw new IllegalArgumentException("oppo init args is need");
        }
        // Registration is requested on every resume, and the result arrives later through this
        // callback object.
        ModuleLoader.getInstance(IPushOppoApi.class).register(context, initArgs.getAppId(), initArgs.getAppKey(), new ICallBackResultService() {
            @Override
            public void onRegister(int responseCode, String registerId) {
                NTLog.i(getChannelKey(), "responseCode: " + responseCode + ", msg:" + registerId);
                // Only response code 0 with a non-empty id counts as success. Other codes are only
                // logged, and a null PushSender also drops the id.
                if (responseCode == 0 && !TextUtils.isEmpty(registerId)) {
                    PushSender sender = Support.getInstance().getServiceInstance().getCallback();
                    if (sender != null) {
                        sender.setTag(NRPushCategory.PUSH_OPPOP, context, registerId);
                    }
                }
            }

            // The other callbacks are empty, so unregister, status, error and push-time results
            // are ignored.
            @Override
            public void onUnRegister(int responseCode) {

            }

            @Override
            public void onGetPushStatus(int responseCode, int status) {

            }

            @Override
            public void onGetNotificationStatus(int responseCode, int status) {

            }

            @Override
            public void onError(int errorCode, String message) {

            }

            @Override
            public void onSetPushTime(int responseCode, String pushTime) {

            }
        });
    }

    @Override
    public void onStop(Context context) {
        HeytapPushManager.init(context, false);
    }

    @Override
    public NRPushCategory getCategory() {
        // This category is used both to look up the init args and to tag the registration id.
        return NRPushCategory.PUSH_OPPOP;
    }
}
