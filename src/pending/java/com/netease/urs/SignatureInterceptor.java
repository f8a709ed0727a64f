/*
 * Prepares each request just before it moves on down the chain. It rewrites the host from the
 * configuration and, when HTTP DNS is enabled, swaps a URS hostname for a resolved one. It then
 * fills the JSON body with app, device and configuration fields, a timestamp, a request id and any
 * puzzle answer. The security module encrypts that body into p1, the returned smkey and smIv are
 * wrapped and hex-encoded into p2, and the access id and language go into p3 and p4. The config,
 * device info, init and security lookups all throw if their module is missing, which stops the
 * request before it is sent.
 */
package com.netease.urs;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.ext.http.XUrl;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.calculationverification.PuzzleResult;
import com.netease.urs.modules.networkstatus.NetWorkStatus;
import com.netease.urs.utils.LogcatUtils;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SignatureInterceptor extends MasterHolder {

    public SignatureInterceptor(IServiceKeeperMaster master) {
        super(master);
    }

    /**
     * A random UUID with its dashes removed, used for reqId and rtid; any result that is not 32
     * characters long is replaced by its EncryptUtils2 MD5.
     */
    private String generateRequestId() {
        String lcsRequestId = UUID.randomUUID().toString().replace("-", "");
        if (lcsRequestId.length() != 32) {
            return EncryptUtils2.md5(lcsRequestId);
        }
        return lcsRequestId;
    }

    @Override
    public HttpResponse2 intercept(InterceptorChain chain) throws Exception {
        RequestBuilder2 request = chain.getRequest();
        IServiceKeeperMaster master = getMaster();
        URSConfig config = ModuleAccessor.getConfig(master);
        // The IPv6 flag is set before any host rewrite, so it depends on the request's original
        // host.
        if (XUrl.isURSRequest(request.getUri().getHost()))
            request.setIpv6(config.isIPV6());
        String host = config.getHost();
        // A configured host replaces the whole URI, rebuilt by XUrl.createUrl from that host and
        // the request path; the checks below see the new host.
        if (!TextUtils.isEmpty(host))
            request.setUri(XUrl.createUrl(host, request.getPath()));
        if (config.isHttpDnsToggle()) {
            Uri uri = request.getUri();
            String hostname = uri.getHost();
            // Only URS hosts are resolved; all other hosts are left as they are.
            if (XUrl.isURSRequest(hostname)) {
                NetWorkStatus status = ModuleAccessor.getNetworkStatus(master);
                // A missing network module counts as an inactive network.
                boolean netActive = status != null && status.isActive();

                String newHost = HostResolver.resolveHost(netActive, config.isIPV6(), hostname);
                // An empty resolution leaves the URI unchanged. On success, the original hostname
                // and the resolved host are added as host and HDS-IP params, the URI authority
                // becomes the resolved host, and the pair is cached.
                if (!TextUtils.isEmpty(newHost)) {
                    Uri.Builder newUriBuilder = uri.buildUpon()
                            .authority(newHost);
                    request.addParam("host", hostname)
                            .addParam("HDS-IP", newHost);
                    request.setUri(newUriBuilder.build());
                    HostResolver.cacheHost(hostname, newHost);
                }
            }
        }

        Context context = AbstractSDKInstance.APPLICATION_CONTEXT;
        SdkRequestInfo info = ModuleAccessor.getDeviceInfoModule(master).getStorage();
        // Each put below overwrites any key of the same name in the JSON body returned by
        // getJsonBody.
        JSONObject p1JsonObj = request.getJsonBody();
        UrsModule2 initModule = ModuleAccessor.getInitModule(master);
        SecurityModule2 secureModule = ModuleAccessor.getSecurityModule(master);
        // The same utid is sent as appId in the body and as the utid header.
        String utid = initModule.getAppIdFromCache();
        p1JsonObj.put("appId", utid);
        p1JsonObj.put("product", config.getProductId());
        p1JsonObj.put("platform", "android");
        p1JsonObj.put("version", "1.6.13");
        p1JsonObj.put("appVersion", info.getAuthChannel());
        p1JsonObj.put("systemVersion", Build.VERSION.SDK_INT);
        p1JsonObj.put("model", Build.MODEL);
        p1JsonObj.put("resolution", info.getChannel());
        p1JsonObj.put("carrier", info.getDeviceIdValue());
        p1JsonObj.put("network", info.getClientVersion());
        p1JsonObj.put("emulator", info.isMd5() ? 1 : 0);
        p1JsonObj.put("aId", info.getSessionToken());
        p1JsonObj.put("uniqueId", info.getErrorCode());
        p1JsonObj.put("uniqueIdCf", config.getpUniqueIdCf());
        p1JsonObj.put("packageSign", secureModule.getPackageSign());
        p1JsonObj.put("ydUniqueId", info.getUserName());
        p1JsonObj.put("pUniqueId", config.getpUniqueId());
        p1JsonObj.put("ua", CommonUtil.getUserAgent(context));
        // time and reqId are fresh on every call. reqId and the rtid header come from separate
        // generateRequestId calls, so they hold different values.
        p1JsonObj.put("time", System.currentTimeMillis());
        p1JsonObj.put("reqId", generateRequestId());
        p1JsonObj.put("wmf", CommonUtil.getRootStatus());
        PuzzleResult puzzleRes = request.getPuzzleResult();
        // With no puzzle result, the three comp keys are removed, so none put there earlier stays
        // in the body.
        if (puzzleRes != null) {
            p1JsonObj.put("compId", puzzleRes.getSid());
            p1JsonObj.put("compQues", puzzleRes.getPuzzle());
            p1JsonObj.put("compAns", puzzleRes.getAnsJsonStr());
        } else {
            p1JsonObj.remove("compId");
            p1JsonObj.remove("compQues");
            p1JsonObj.remove("compAns");
        }

        // The body is written to debug output for every URL except this fixed log endpoint.
        if (!"https://log.example/urs/__utm.gif".equals(request.getUri().toString())) {
            LogcatUtils.d("接口请求 ------- url = " + request.getUri() + "\n p1JsonObj = " + p1JsonObj);
        }

        // The body must be complete before this line; anything added to p1JsonObj afterwards is
        // not in p1.
        EncryptedParams params = secureModule.encryptPayload(p1JsonObj.toString());
        request.addParam("p1", params.getP1());
        JSONObject p2JsonObj = new JSONObject();
        p2JsonObj.put("smkey", params.getSmKey());
        p2JsonObj.put("smIv", params.getSmIv());
        // p2 is the hex of the UTF-8 form of the wrapped JSON that holds smkey and smIv.
        request.addParam("p2", HexUtils.utf8ToHex(secureModule.wrapKey(p2JsonObj.toString())));
        request.addParam("p3", config.getAccessId());
        request.addParam("p4", config.getLanguage());
        request.addParam("Connection", "close")
                .addParam("Content-Type", "application/json");
        Map<String, Object> headers = request.getHeaders();
        headers.put("utid", utid);
        // The fixed log endpoint gets no rtid header; every other request gets a new one.
        if (!"https://log.example/urs/__utm.gif".equals(request.getUri().toString())) {
            headers.put("rtid", generateRequestId());
        }
        return chain.proceed2(request);
    }
}
