/*
 * Fetches the device OAID asynchronously and reports it through an OaidCallback. On HONOR devices
 * it queries the Honor identifier SDK on a lazily created single-thread executor and falls back to
 * the HMS identifier client. On other devices it uses MdidSdkHelper's listener. fetchOaidBlocking
 * wraps the same path in a latch, giving a synchronous result bounded by a timeout. Every value
 * from a source passes through OaidUtils.normalizeOaid.
 */
package oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class OaidFetcher {
    /**
     * Created on the first HONOR fetch and then reused, so Honor lookups run one at a time.
     */
    private ExecutorService executor;

    private void fetchHonorOaid(Context context, OaidCallback callback){
        // On a non-HONOR device this returns without ever invoking the callback; fetchOaid only
        // calls in for HONOR.
        if (!"HONOR".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }

        if(executor == null){
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String hohorOaid = "";
                try {
                    com.hihonor.ads.identifier.AdvertisingIdClient.Info info2 = com.hihonor.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info2 != null) {
                        hohorOaid = OaidUtils.normalizeOaid(info2.id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.i("OAID_SERVICE", "oaid = " + hohorOaid + " ;来源：com.hihonor.ads.identifier.AdvertisingIdClient.Info");

                // Fall back to the HMS identifier when the Honor one is unavailable
                if(TextUtils.isEmpty(hohorOaid)) {
                    try {
                        AdvertisingIdClient.Info oaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (oaidInfo != null) {
                            hohorOaid = OaidUtils.normalizeOaid(oaidInfo.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.i("OAID_SERVICE", "oaid = " + hohorOaid + " ;来源：com.huawei.hms.ads.identifier.AdvertisingIdClient.Info");
                }

                // Runs on the executor thread, not the caller's; the value is empty if both
                // sources failed or returned an invalid id.
                callback.onOaid(hohorOaid);
            }
        });


    }

    /**
     * 获取OAID，支持各品牌厂商设备
     * @param context 上下文
     * @param callback 回调接口
     */
    public void fetchOaid(Context context, OaidCallback callback) {
        try {
            // Uppercasing makes this case-insensitive like the check in fetchHonorOaid, so a
            // manufacturer string of "Honor" also takes this branch.
            if ("HONOR".equals(Build.MANUFACTURER.toUpperCase())) {
                fetchHonorOaid(context, callback);

            }else{
                // A null supplier still produces a callback, with an empty string.
                MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {

                        String oaid = "";
                        if (idSupplier != null) {
                            oaid = OaidUtils.normalizeOaid(idSupplier.getOAID());
                            Log.i("jdoe", "oaid=" + oaid);
                        }

                        if(callback != null){
                            callback.onOaid(oaid);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // If InitSdk throws, the exception is only logged and the callback is never invoked.
            Log.i("OAID_SERVICE", "MdidSdkHelper oaid sdk init exception" + e.toString());
        }
    }

    public String fetchOaidBlocking(Context context, long timeoutMs) {
        // The one-element array lets the anonymous callback write the result back; countDown
        // before await makes that write visible to the waiting thread.
        final String[] result = {""};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            fetchOaid(context, new OaidCallback() {
                @Override
                public void onOaid(String oaid) {

                    result[0] = oaid;

                    if (latch != null && latch.getCount() > 0) {
                        latch.countDown();
                    }
                }
            });
        } catch (Exception e) {
            Log.i("OAID_SERVICE", "MdidSdkHelper oaid sdk init exception" + e.toString());
        }


        try {
            // Returns after timeoutMs even if no callback came, for example on a non-HONOR device
            // whose InitSdk threw, leaving result[0] as "".
            latch.await(timeoutMs,TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];

    }
}
