/*
 * Builds the name-value query parameters for gateway requests and appends them to URLs.
 * buildRequestParams first collects the paging fields from the optional request variable through
 * buildBaseParams. It then calls addCommonParams to append device, account, network, channel,
 * timestamp and signature fields. buildUrl and buildBaseUrl pass the full list or the paging-only
 * list to UrlUtils.appendParamsTo. Device id, vid, oaid and passport are encrypted and URL-encoded
 * before they are added, and each call builds a new list, so calls share no state.
 */
package gateway;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.AccountManager;
import com.netease.newsreader.common.request.NGRequestVar;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.util.ArrayList;
import java.util.List;

import app.context.OpenInfo;
import app.net.NetworkUtils;
import app.news.permission.NumberUtils;
import app.sysinfo.SystemUtils2;
import app.text2.StringUtils;
import debug.DebugConfig;
import oaid.OaidManager;
import http.NameValuePair;
import request.helpers.UrlUtils;
import text.escape.DecryptUtils;

/**
 * 接口参数
 */

public class GatewayParams {
    /**
     * Returns the same value as isWifiConnected, which reports ASMPrivacyUtil.isSdkEnabled. The
     * net field is wifi only when this and NetworkUtils.isWifiConnected are both true.
     */
    private static boolean isWifiEnabled() {
        return isWifiConnected();
    }

    private static boolean isWifiConnected() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * Appends fields to the caller's list in a fixed order. devId, devVId and passport are added
     * only when their source is non-empty, but uat is always added, whatever the oaid holds.
     */
    private static void addCommonParams(List<NameValuePair> params) {
        String deviceId = SystemUtils2.getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            params.add(new NameValuePair("devId", encryptParam(deviceId)));
        }
        String vid = SystemUtils2.getGalaxyId();
        if (!TextUtils.isEmpty(vid)) {
            params.add(new NameValuePair("devVId", encryptParam(vid)));
        }
        String oaid = OaidManager.getInstance().getOaid(Core.context());
        params.add(new NameValuePair("uat", StringUtils.urlEncode(Encrypt.getEncryptedParams(oaid))));
        String passport = AccountManager.INSTANCE.getData().getMainAccount();
        if (!TextUtils.isEmpty(passport)) {
            params.add(new NameValuePair("passport", encryptParam(passport)));
        }
        params.add(new NameValuePair("encryption", "1"));

        String version = SystemUtils2.getAppVersionName();
        params.add(new NameValuePair("version", version));
        String net = isWifiEnabled() && NetworkUtils.isWifiConnected() ? "wifi" : "cellular";
        params.add(new NameValuePair("net", net));
        String channel = SystemUtils2.getChannelId();
        params.add(new NameValuePair("canal", channel));

        // Seconds since the epoch, so 1700000123456 ms becomes 1700000123. The ts field and the
        // sign source both use this one value, so the two always agree.
        long ts = System.currentTimeMillis() / 1000;
        params.add(new NameValuePair("ts", NumberUtils.asString(ts)));
        // sign is built from the device id (or vid when absent) followed by the timestamp
        String signSource = (TextUtils.isEmpty(deviceId) ? vid : deviceId) + ts;
        if (!TextUtils.isEmpty(signSource)) {
            params.add(new NameValuePair("sign", encryptParam(DecryptUtils.digest(signSource))));
        }
        // newReset is added only when DebugConfig reports a device id reset.
        if (DebugConfig.hasDeviceIdReset()) {
            params.add(new NameValuePair("newReset", NumberUtils.asString(DebugConfig.getDeviceIdReset())));
        }
        params.add(new NameValuePair("open", OpenInfo.getOpenInfoFirst()));
        params.add(new NameValuePair("openpath", OpenInfo.getOpenInfoSecond()));

    }

    /**
     * Encrypts first and then URL-encodes, so the encrypted output can be placed in a query
     * string.
     */
    private static String encryptParam(String value) {
        return StringUtils.urlEncode(Encrypt.getEncryptedParams(value));
    }

    @NonNull
    public static List<NameValuePair> buildRequestParams(@Nullable NGRequestVar requestVar) {
        List<NameValuePair> params = buildBaseParams(requestVar);
        addCommonParams(params);
        return params;
    }

    /**
     * Returns an empty ArrayList when requestVar fails DataUtils.valid. The list must be mutable
     * because buildRequestParams appends to it. Extra params come before size, offset and fn.
     */
    private static List<NameValuePair> buildBaseParams(@Nullable NGRequestVar requestVar) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!DataUtils.valid(requestVar)) {
            return params;
        }
        if (DataUtils.valid(requestVar.getExtraParams())) {
            params.addAll(requestVar.getExtraParams());
        }
        params.add(new NameValuePair("size", NumberUtils.asString(requestVar.getSize())));
        params.add(new NameValuePair("offset", NumberUtils.asString(requestVar.getOffset())));
        params.add(new NameValuePair("fn", NumberUtils.asString(requestVar.getFn())));
        return params;
    }

    public static String buildUrl(String baseUrl, @Nullable NGRequestVar requestVar) {
        return UrlUtils.appendParamsTo(baseUrl, buildRequestParams(requestVar), false);
    }

    /**
     * Unlike buildUrl, appends only the extra and paging fields, with no device, account or sign
     * fields.
     */
    public static String buildBaseUrl(String baseUrl, @Nullable NGRequestVar requestVar) {
        return UrlUtils.appendParamsTo(baseUrl, buildBaseParams(requestVar), false);
    }
}
