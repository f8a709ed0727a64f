/*
 * Moves device data from a request's headers into encrypted fields before the request is sent. It
 * takes the request info object stored under deviceDataKey, removes it from the headers and builds
 * a JSON object of device and config fields. It encrypts that JSON and adds the ciphertext, key
 * and IV as headers. Any failure in this work is swallowed, so the request still goes on, only
 * without some or all of those headers.
 */
package com.netease.urs;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.model.URSConfig;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfoInterceptor extends MasterHolder {

    /**
     * A public static, mutable key; whoever stores the request info in the headers must use the
     * same value.
     */
    public static String deviceDataKey = "device_data_info";

    public DeviceInfoInterceptor(IServiceKeeperMaster master) {
        super(master);
    }


    @Override
    public HttpResponse2 intercept(InterceptorChain chain) throws Exception {
        RequestBuilder2 requestBuilder = chain.getRequest();
        Map<String, Object> headers = requestBuilder.getHeaders();
        try{
            IServiceKeeperMaster master = getMaster();
            Object device = headers.get(deviceDataKey);
            // A header of another type throws here and goes to the outer catch, so the key is not
            // removed and src is not added; a missing header gives null info.
            SdkRequestInfo info = (SdkRequestInfo) device;
            // Removed so the raw object is not sent on as a header.
            headers.remove(deviceDataKey);
            JSONObject jsonObject = buildDeviceInfo(master, info);
            try{
                // Encrypt the device info and attach it together with the hex-encoded SM4 key and IV
                SecurityModule2 sm = ModuleAccessor.getSecurityModule(master);
                EncryptedParams es = sm.encryptPayload(jsonObject.toString());
                String di = es.getEncryptedData();
                // The encrypted key and IV are each passed through decryptResponse, and the
                // resulting string's UTF-8 bytes are written as lowercase hex.
                String sm4Key = sm.decryptResponse(es.getEncryptedKey());
                Charset utf8 = StandardCharsets.UTF_8;
                sm4Key = HexUtils.bytesToLowerHex(sm4Key.getBytes(utf8));
                String sm4IV = sm.decryptResponse(es.getEncryptedIv());
                sm4IV = HexUtils.bytesToLowerHex(sm4IV.getBytes(utf8));
                headers.put("di", di);
                headers.put("sm4Key", sm4Key);
                headers.put("sm4IV", sm4IV);
            }catch (Exception e){

            }
            // Added even when encryption failed, but skipped when an earlier step, such as
            // getMaster or the cast, threw.
            headers.put("src", "SDK_Android");

        }catch (Exception e){}
        // Reached whatever happens inside the try blocks, so the device headers are best effort.
        return chain.proceed2(requestBuilder);
    }

    /**
     * Returns null instead of a partial object when any lookup throws. For example, with null info
     * the first info getter throws, this returns null, and the caller's toString then fails inside
     * its own inner catch.
     */
    private JSONObject buildDeviceInfo(IServiceKeeperMaster master, SdkRequestInfo info){
        JSONObject object = new JSONObject();
        try{
            URSConfig config = ModuleAccessor.getConfig(master);
            object.put("sn", "android");
            object.put("dn", info.getPhone());
            object.put("rs", info.getChannel());
            object.put("ca", info.getDeviceIdValue());
            object.put("nw", info.getClientVersion());
            object.put("is", info.isMd5());
            object.put("la", info.getLongitude());
            object.put("lo", info.getLatitude());
            object.put("im", info.getUrlPath());
            object.put("mac", info.getRequestPath());
            object.put("aid", info.getSessionToken());
            object.put("sv", info.getToken());
            object.put("md", info.getSessionId());
            object.put("uid", info.getErrorCode());
            object.put("idcf", info.getErrorCode());
            object.put("pdt", config.getProductId());
            object.put("pv", info.getAuthChannel());
            object.put("yv", "1.6.13");
            object.put("ydfp", info.getUserName());
            // The app id, p_uid and p_idcf entries are optional and are added only when their
            // values are non-null.
            AppIdStore appIdStore = master.obtainProxyOrNull(ServiceIds.urisInitId);
            if(appIdStore != null){
                String appId = appIdStore.getAppIdFromCache();
                if(appId != null){
                    object.put("appid", appId);
                }
            }
            if(config.getpUniqueId() != null){
                object.put("p_uid", config.getpUniqueId());
            }
            if(config.getpUniqueIdCf() != null){
                object.put("p_idcf", config.getpUniqueIdCf());
            }
        }catch (Exception e){
            object = null;
        }
        return object;
    }
}
