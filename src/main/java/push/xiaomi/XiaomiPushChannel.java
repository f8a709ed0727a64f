/*
 * Push channel that registers with Xiaomi push in onResume, using the app id and key from the
 * support service's init args for the Xiaomi category. The other lifecycle hooks do nothing.
 */
package push.xiaomi;

import android.content.Context;

import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.api.push.xm.IPushXMApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.push.NRPushInitArgs;

import app.push.BasePushChannel;

import sdk.toggle.ModuleLoader;

/**
 * Registers with Xiaomi push when the channel starts; the registration id comes back through
 * PushXMReceiver.onReceiveRegisterResult.
 */
public class XiaomiPushChannel extends BasePushChannel {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
        NRPushInitArgs initArgs = Support.getInstance().getServiceInstance().getInitArgs(NRPushCategory.PUSH_XM);
        // Without init args there is no app id or key to register with, so onResume throws
        // IllegalArgumentException and nothing is registered.
        if (initArgs == null) {
            throw new IllegalArgumentException("xiaomi init args is need");
        }
        ModuleLoader.getInstance(IPushXMApi.class).registerPush(context, initArgs.getAppId(), initArgs.getAppKey());
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public NRPushCategory getCategory() {
        return NRPushCategory.PUSH_XM;
    }
}
