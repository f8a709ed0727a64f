/*
 * Holds the request endpoints: host names selected through HostType, a builder that turns a host
 * and a path into an https Uri, and path constants grouped by feature. Most constants are paths
 * passed to createUrl. DEVICE.UPLOAD and the two LOG URLs are full URLs that RequestExecutor
 * compares as whole strings.
 */
package com.netease.urs.ext.http;

import android.net.Uri;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.CommonUtil;

/**
 * Marked for SDK export, like the nested constant groups.
 */
@SDKExport
public class XUrl {

    /**
     * 默认域名
     */
    public static final String HOST = "api.auth.example";
    /**
     * 备份域名
     */
    public static final String BACKUP_HOST = "api2.auth.example";

    public static final String BACKUP_IP = "203.0.113.2";
    /**
     * IPV6 域名
     */
    private static final String IPV6_HOST="api-v6.auth.example";

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    private static final String VERSION = "v1";

    /**
     * Each constant carries the host string that RequestBuilder2 passes to createUrl. The IPv6
     * entry is chosen only by setUseIpv6Backup; the others are set through setHostType.
     */
    public enum HostType {

        DEFAULT_HOST_TYPE(HOST),
        BACKUP_HOST_TYPE(BACKUP_HOST),
        BACKUP_IPV6_HOST_TYPE(IPV6_HOST),
        BACKUP_IP_TYPE(BACKUP_IP),
        ;

        public final String host;

        HostType(String host) {
            this.host = host;
        }
    }

    /**
     * Always uses https; use the three-argument overload to choose another scheme.
     */
    public static Uri createUrl(String host, String path) {
        return createUrl(SCHEME_HTTPS, host, path);
    }

    /**
     * Passes the default, backup and IPv6 host names to CommonUtil.contains. The backup IP is not
     * among them.
     */
    public static boolean isURSRequest(String url) {
        return CommonUtil.contains(url, HOST, BACKUP_HOST, IPV6_HOST);
    }

    /**
     * Uri.Builder encodes the path and keeps its slashes, so each path constant must start with
     * "/" to sit directly after the host.
     */
    public static Uri createUrl(String scheme, String host, String path) {
        return new Uri.Builder()
                .scheme(scheme)
                .authority(host)
                .path(path)
                .build();
    }

    /**
     * Paths only; each is joined with the chosen host by createUrl.
     */
    @SDKExport
    public interface Login {
        String DOWN_SMS_PHONE_REGISTER = "/uns/sdk/reg/mob/v1/register";

        String RECEIVE_PHONE_REGISTER_SMS = "/uns/sdk/reg/mob/v1/send";

        String UP_SMS_PHONE_REGISTER = "/uns/sdk/reg/mob/v1/up/register";

        String ONE_PASS_GET_PHONE_NUM = "/uns/sdk/login/mob/oc/v1/pre";

        String ONE_PASS_PLAIN_TEXT_PHONE_NUMBER = "/uns/sdk/login/mob/oc/v1/oq";

        String DOWN_SMS_LOGIN = "/uns/sdk/login/mob/sms/v1/login";

        String ONE_PASS_LOGIN = "/uns/sdk/login/mob/oc/v1/login";

        String MAIL_CHECK_LOGIN = "/uns/sdk/login/mail/pwd/v1/verify";

        String QR_LOGIN_FOR_MAIL = "/uns/sdk/login/qr/v1/qrnotify";

        String PHONE_LOGIN = "/uns/sdk/login/mob/pwd/v1/login";

        String MAIL_LOGIN = "/uns/sdk/login/mail/pwd/v1/login";

        String OAUTH_LOGIN = "/uns/sdk/login/oauth/v1/login";

        String QR_LOGIN = "/uns/sdk/login/qr/v1/notify";

        String FETCH_TRANSFORMED_DATA = "/uns/sdk/pm/v1/pr";

        String MAIL_CHECK_RECEIVE_SMS = "/uns/sdk/login/mail/pwd/v1/send";

        String SDK_INIT = "/uns/sdk/app/v1/ini";

        String CHECK_PHONE_ACCOUNT_EXIST = "/uns/sdk/login/mob/ex/v1/check";

        String QR_CHECK = "/uns/sdk/login/qr/v1/qrCheck";

        String EXCHANGE_TICKET_BY_TOKEN = "/uns/sdk/tk/v1/exTk";

        String CHECK_TOKEN = "/uns/sdk/tk/v1/check";

        String RECEIVE_SMS = "/uns/sdk/login/mob/sms/v1/send";

        String UP_SMS_LOGIN = "/uns/sdk/login/mob/sms/v1/check";

        String LOGOUT = "/uns/sdk/tk/v1/loginout";
    }

    @SDKExport
    public interface DEVICE {

        /**
         * A full URL, never passed to createUrl. RequestExecutor checks the request Uri against it
         * by prefix to skip response conversion.
         */
        String UPLOAD = "https://collect.auth.example/urs/__utm.gif";

        String YD_DEVICE_ID = "/uns/dv/v1/dq";
    }

    @SDKExport
    public interface CALCULATION {

        String GET_PUZZLE = "/uns/sdk/comp/v1/qy";
    }

    /**
     * LOG_UPLOAD and LOGHUB are full URLs; RequestExecutor does not report errors for requests to
     * them. LOG_CONFIG is a path.
     */
    @SDKExport
    public interface LOG {

        @Deprecated
        String LOG_UPLOAD = "https://events.auth.example/customers/access";

        String LOGHUB = "https://log.auth.example";

        String LOG_CONFIG="/uns/sdk/con/v1/pl";
    }
}
