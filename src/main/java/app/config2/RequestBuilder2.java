/*
 * Builds requests and a query string for several app endpoints, most of which carry the same
 * device and account parameters. The device id and main account are encrypted through Encrypt
 * before URL encoding. The platform, app version and build, IMEI, model, channel, brand,
 * manufacturer and SDK level are sent as URL-encoded text. buildCommonParams returns these as
 * name-value pairs, which the DNS and static-resource requests reuse, and buildQueryString writes
 * the same keys straight into a URL string. The remaining builders pass a URL from UrlConstants or
 * ApiPaths, with their own parameters and headers, to RequestFactory.
 */
package app.config2;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DeviceUtils;
import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.community.biz.account.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.sysinfo.SystemUtils2;
import app.text2.StringUtils;
import oaid.OaidManager;
import http.Header;
import http.NameValuePair;
import request.helpers.RequestFactory;
import request2.Request2;

public class RequestBuilder2 {

    /**
     * Pairs are added in a fixed order. If any lookup or encoding throws, the catch prints the
     * error and the list built so far is returned, so callers can receive fewer than eleven pairs
     * without any signal.
     */
    public static List<NameValuePair> buildCommonParams() {
        List<NameValuePair> par = new ArrayList<>();
        try {
            String appKey = SystemUtils2.getDeviceId();
            // When there is no device id, "d" is still sent, with an empty value. The
            // one-argument encode uses the platform default charset, unlike the UTF-8 calls below.
            par.add(new NameValuePair("d", TextUtils.isEmpty(appKey) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(appKey))));
            par.add(new NameValuePair("pf", "android"));
            par.add(new NameValuePair("v", URLEncoder.encode(SystemUtils2.getAppVersionName(), "UTF-8")));
            par.add(new NameValuePair("bd", URLEncoder.encode(SystemUtils2.getAppVersionCode() + "", "UTF-8")));
            // Appending "" turns a null IMEI, channel, brand or SDK value into the text "null"
            // before it is encoded.
            par.add(new NameValuePair("sp", URLEncoder.encode(SystemUtils2.getPhoneImei() + "", "UTF-8")));
            par.add(new NameValuePair("md", URLEncoder.encode(DeviceUtils.getModel(), "UTF-8")));
            par.add(new NameValuePair("ci", URLEncoder.encode(SystemUtils2.getChannelId() + "", "UTF-8")));
            par.add((new NameValuePair("db", URLEncoder.encode(DeviceUtils.getBrand() + "", "UTF-8"))));
            par.add((new NameValuePair("mf", URLEncoder.encode(DeviceUtils.getManufacturer(), "UTF-8"))));
            par.add((new NameValuePair("sv", URLEncoder.encode(DeviceUtils.getBuildVersionSDK() + "", "UTF-8"))));

            // An empty or null main account still sends "p", with an empty value, just as "d" is
            // handled above.
            String p = AccountManager.INSTANCE.getData().getMainAccount();
            par.add(new NameValuePair("p", TextUtils.isEmpty(p) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(p), "UTF-8")));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return par;
    }

    /**
     * The DNS request carries one header naming the LOCAL DNS type, and its query parameters come
     * from buildCommonParams.
     */
    public static Request2 buildDnsRequest() {
        String url = UrlConstants.worklifeFtUrl;

        List<Header> headers = new ArrayList(1);
        headers.add(new Header("X-NR-Dns-Type", DNSType.LOCAL.toString()));

        return RequestFactory.buildGet(url, buildCommonParams(), headers);
    }

    /**
     * The "?1=1" start lets every later key be added with a leading "&" without checking whether
     * it is the first, giving for example clanFtUrl?1=1&v=...&d=...&pf=android. Only
     * UnsupportedEncodingException is caught, and whatever text was appended before it is still
     * returned.
     */
    public static String buildQueryString() {
        String baseUrl = UrlConstants.clanFtUrl;
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl + "?1=1");
        try {

            sb.append("&v=" + URLEncoder.encode(SystemUtils2.getAppVersionName(), "UTF-8"));

            String appKey = SystemUtils2.getDeviceId();

            sb.append("&d=" + (TextUtils.isEmpty(appKey) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(appKey))));

            sb.append("&pf=android");

            sb.append("&bd=" + URLEncoder.encode(SystemUtils2.getAppVersionCode() + "", "UTF-8"));

            sb.append("&sp=" + URLEncoder.encode(SystemUtils2.getPhoneImei() + "", "UTF-8"));

            sb.append("&md=" + URLEncoder.encode(DeviceUtils.getModel(), "UTF-8"));

            sb.append("&ci=" + URLEncoder.encode(SystemUtils2.getChannelId() + "", "UTF-8"));

            sb.append("&db=" + URLEncoder.encode(DeviceUtils.getBrand() + "", "UTF-8"));

            sb.append("&mf=" + URLEncoder.encode(DeviceUtils.getManufacturer(), "UTF-8"));

            sb.append("&sv=" + URLEncoder.encode(DeviceUtils.getBuildVersionSDK() + "", "UTF-8"));

            String p = AccountManager.INSTANCE.getData().getMainAccount();
            // An empty account yields a trailing "&p=" with no value.
            sb.append("&p=" + (TextUtils.isEmpty(p) ? "" : URLEncoder.encode(Encrypt.getEncryptedParams(p), "UTF-8")));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The gateway URL gets a null parameter list rather than the common parameters.
     */
    public static Request2 buildBaseRequest() {
        String url = ApiPaths.Gateway.url;
        List<NameValuePair> params = null;

        return RequestFactory.getWithParams(url, params);
    }

    public static Request2 buildCanalRequest() {
        String url = ApiPaths.canalUrl;

        List<NameValuePair> params = new ArrayList<>();
        // "uat" is the device OAID, encrypted and then URL-encoded. "canal" is the channel id as
        // returned, with no encoding applied here.
        String uat = StringUtils.urlEncode(Encrypt.getEncryptedParams(OaidManager.getInstance().getOaid(Core.context())));
        params.add(new NameValuePair("uat", uat));
        params.add(new NameValuePair("canal", SystemUtils2.getChannelId()));

        return RequestFactory.getWithParams(url, params);
    }

    public static Request2 buildCollectRequest() {
        String url = UrlConstants.collectApiUrl;

        List<NameValuePair> params = new ArrayList<>();
        // The POST body is a single pair whose name and value are both the text "null", and the
        // span-id header is fixed at "0".
        params.add(new NameValuePair("null", "null"));
        List<Header> headers = new ArrayList<>(1);
        headers.add(new Header("X-B3-SpanId", "0"));
        return RequestFactory.buildPostWithHeaders(url, params, headers);
    }

    /**
     * This sends the same common parameters as the DNS request, but to the static-resource address
     * and without extra headers.
     */
    public static Request2 buildStaticResourceRequest() {
        return RequestFactory.getWithParams(UrlConstants.resourceFtUrl, buildCommonParams());
    }
}
