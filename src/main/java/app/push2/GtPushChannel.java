/*
 * Push channel for the GT category that configures and starts the GT push module through
 * ModuleLoader when the host resumes.
 */
package app.push2;

import android.content.Context;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.api.push.gt.IPushGTApi;
import com.netease.newsreader.support.push.NRPushCategory;

import app.push.BasePushChannel;
import app.push.PushSender;

import sdk.toggle.ModuleLoader;

public class GtPushChannel extends BasePushChannel {

    /**
     * Applies guard options from the PushSender's support and enabled flags for this channel's
     * category; with no sender available nothing is set.
     */
    @Override
    public void onCreate(Context activity) {
        PushSender sender = Support.getInstance().getServiceInstance().getCallback();
        if (sender != null) {
            ModuleLoader.getInstance(IPushGTApi.class).setGuardOptions(activity, sender.isSupported(getCategory()), sender.isEnabled(getCategory()));
        }
    }

    @Override
    public void onStart(Context activity) {

    }

    /**
     * Order matters: the module is initialized and the activity registered before guard options
     * are reapplied through onCreate and push is turned on. Any Throwable is logged under the
     * channel key, and "startPush" is logged either way.
     */
    @Override
    public void onResume(Context activity) {

        try {
            ModuleLoader.getInstance(IPushGTApi.class).initialize(activity);
            ModuleLoader.getInstance(IPushGTApi.class).registerPushActivity(activity);
            onCreate(activity);
            ModuleLoader.getInstance(IPushGTApi.class).turnOnPush(activity);
        } catch (Throwable e) {
            NTLog.e(getChannelKey(), e);
        }

        NTLog.i(getChannelKey(), "startPush");
    }

    @Override
    public void onStop(Context activity) {
    }

    @Override
    public NRPushCategory getCategory() {
        return NRPushCategory.PUSH_GT;
    }

}
