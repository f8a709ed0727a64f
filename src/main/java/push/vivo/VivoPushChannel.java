/*
 * Push channel whose only work happens in onResume: it loads the vivo push module, initialises it,
 * then asks it to turn push on. The resulting state is logged under the channel key. The create,
 * start and stop hooks do nothing.
 */
package push.vivo;

import android.content.Context;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.api.push.vivo.IPushVivoApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.vivo.push.IPushActionListener;

import app.push.BasePushChannel;

import sdk.toggle.ModuleLoader;

/**
 * Turns vivo push on when the channel starts; the registration id comes back through
 * PushVivoPushReceiver.onReceiveRegId.
 */
public class VivoPushChannel extends BasePushChannel {

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
        IPushVivoApi vivoApi = ModuleLoader.getInstance(IPushVivoApi.class);
        // Initialisation runs before turnOnPush in the same call, so each resume repeats both
        // steps.
        vivoApi.initialize(context);
        vivoApi.turnOnPush(context, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                NTLog.i(getChannelKey(), "turnOnPush state=" + state);
            }
        });
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public NRPushCategory getCategory() {
        return NRPushCategory.PUSH_VIVO;
    }
}
