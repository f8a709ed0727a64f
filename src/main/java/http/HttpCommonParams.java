/*
 * Supplies the common query parameters and request headers that identify the device, app and
 * signed-in account. Device and app parameters are built once into a static cache and reused.
 * Account and channel values are read from AccountManager and SystemUtils on each call, so a login
 * change shows up in the next call. Header values pass through Encrypt before being stored, and
 * absent values produce no header at all.
 */
package http;

import android.text.TextUtils;

import com.netease.cm.core.utils.DeviceUtils;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.account.data.AccountData;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util3.HttpUtils;
import app.util3.SystemUtils;
import http.NameValuePair;

public class HttpCommonParams {

    /**
     * Holds only the device and app parameter list under key_request_params; it lives for the
     * process, so values such as the app version are computed once.
     */
    private static Map<String, Object> paramCache = new HashMap<>();

    /**
     * Skips the put on a null map, empty key or empty value, so missing account fields yield no
     * header rather than an empty one; stored values are the Encrypt form, not the raw value.
     */
    private static void putEncryptedParam(Map<String, String> map, String key, String value) {
        if (map != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, Encrypt.getEncryptedParams(value));
        }
    }

    public static List<NameValuePair> getRequestParams() {
        List<NameValuePair> params = new ArrayList<>();

        try {

            List basicParams = null;

            // On a cache miss the eight device and app pairs are URL-encoded as UTF-8 and stored,
            // then reused by every later call.
            if (paramCache.containsKey("key_request_params")) {
                basicParams = (List) paramCache.get("key_request_params");
            }

            if (basicParams == null || !(basicParams instanceof List)) {
                basicParams = new ArrayList<>();
                basicParams.add(new NameValuePair("pf", "android"));
                basicParams.add(new NameValuePair("v", URLEncoder.encode(SystemUtils.getAppVersion(), "UTF-8")));
                basicParams.add(new NameValuePair("bd", URLEncoder.encode("" + SystemUtils.getAppVersionCode(), "UTF-8")));
                basicParams.add(new NameValuePair("md", URLEncoder.encode(DeviceUtils.getModel(), "UTF-8")));
                basicParams.add(new NameValuePair("ci", URLEncoder.encode("" + SystemUtils.getDeviceIdentifier(), "UTF-8")));
                basicParams.add(new NameValuePair("db", URLEncoder.encode("" + DeviceUtils.getBrand(), "UTF-8")));
                basicParams.add(new NameValuePair("mf", URLEncoder.encode(DeviceUtils.getManufacturer(), "UTF-8")));
                basicParams.add(new NameValuePair("sv", URLEncoder.encode("" + DeviceUtils.getBuildVersionSDK(), "UTF-8")));
                paramCache.put("key_request_params", basicParams);
            }

            if (!basicParams.isEmpty()) {
                params.addAll(basicParams);
            }


            // Account and channel are read fresh on each call; an empty value yields its pair with
            // an empty string, and a non-empty one is encrypted, then URL-encoded.
            AccountData accountData = AccountManager.INSTANCE.getData();
            String account = accountData.getMainAccount();
            params.add(new NameValuePair("p", TextUtils.isEmpty(account) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(account), "UTF-8")));

            String clickID = SystemUtils.getChannel();
            params.add(new NameValuePair("d", (TextUtils.isEmpty(clickID) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(clickID)))));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public static Map<String, String> getHeaders() {
        AccountData accountData = AccountManager.INSTANCE.getData();
        return buildHeaders(accountData);
    }

    public static Map<String, String> buildHeaders(AccountData accountData) {
        Map<String, String> headers = new HashMap<>(16);

        //User-Agent
        headers.put("User-Agent", HttpUtils.getUserAgent());

        //User-tk
        putEncryptedParam(headers, "User-tk", accountData.getToken());

        //User-id
        putEncryptedParam(headers, "User-id", accountData.getInitId());

        //User-U
        putEncryptedParam(headers, "User-U", accountData.getMainAccount());

        //User-ssn
        putEncryptedParam(headers, "User-ssn", accountData.getSsn());

        //User-yd
        putEncryptedParam(headers, "User-yd", accountData.getYdAccount());

        //User-D
        putEncryptedParam(headers, "User-D", SystemUtils.getChannel());

        // 个性化推荐开关
        try {
            // The switch becomes JSON text such as {"rec":true} when personalized recommendation
            // is on, then is encrypted into User-RC; a JSONException leaves that header out.
            String s = String.valueOf(new JSONObject()
                    .putOpt("rec", ProfileManager.INSTANCE.getProfile().getPersonalizedRecommendSwitch() == ProfileData.SWITCH_ON));
            putEncryptedParam(headers, "User-RC", s);
        } catch (JSONException e) {
        }

        return headers;
    }

}
