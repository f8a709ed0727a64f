/*
 * Push channel that links the IPushSkyNetApi module to the app's PushSender through
 * BasePushChannel lifecycle calls. onResume registers this object for messages and passes the
 * module's getSkyNetID() to PushSender.setTag under PUSH_SKYNET, while onStart unregisters it.
 * onMessage logs the data and passes it to deleteTag. The PushSender calls are skipped when
 * getCallback returns null.
 */
package app.push4;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.api.push.skynet.IPushSkyNetApi;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.skynet.KeyedData;
import com.netease.skynet.SkyNet;

import app.push.BasePushChannel;
import app.push.PushSender;

import sdk.toggle.ModuleLoader;

public class SkyNetPushReceiver extends BasePushChannel implements SkyNet.MessageCallback<String> {

    /**
     * Holds the last non-null context from a lifecycle call; onMessage receives no context and
     * uses this one, which is null until some lifecycle call supplies a context.
     */
    private Context appContext;

    private String tag = "NR_PUSH_NRPushSkyNetImpl";

    @Override
    public void onCreate(Context context){
    }

    @Override
    public void onStart(Context context) {
        appContext = context == null ? appContext : context;
        ModuleLoader.getInstance(IPushSkyNetApi.class).unregister(this);
    }

    @Override
    public void onResume(Context context) {
        appContext = context == null ? appContext : context;
        ModuleLoader.getInstance(IPushSkyNetApi.class).register(this);
        PushSender sender = Support.getInstance().getServiceInstance().getCallback();
        if(sender != null){
            sender.setTag(NRPushCategory.PUSH_SKYNET, context, ModuleLoader.getInstance(IPushSkyNetApi.class).getSkyNetID());
        }
    }

    @Override
    public void onMessage(@NonNull KeyedData<String> keyedData) {
        NTLog.i(tag, "onNotificationMessageArrived msg=" + keyedData.getData());
        PushSender sender = Support.getInstance().getServiceInstance().getCallback();
        if(sender != null){
            sender.deleteTag(NRPushCategory.PUSH_SKYNET, appContext, keyedData.getData());
        }
    }

    @Override
    public void onStop(Context context) {
        appContext = context == null ? appContext : context;
    }

    @Override
    public NRPushCategory getCategory() {
        return NRPushCategory.PUSH_SKYNET;
    }
}
