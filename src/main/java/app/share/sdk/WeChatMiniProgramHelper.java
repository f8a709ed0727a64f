/*
 * Lazily created singleton around the WeChat open SDK API object. On first use it is created and
 * registered with the app id from the SNS config. openMiniProgram fills a mini-program launch
 * request from its arguments and sends it through that API.
 */
package app.share.sdk;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatMiniProgramHelper {
    private IWXAPI api;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed helper
     * to other threads.
     */
    private static volatile WeChatMiniProgramHelper instance = null;

    private WeChatMiniProgramHelper() {
        // The API object is created and registered once, inside the private constructor, so every
        // later request reuses that registration.
        api = WXAPIFactory.createWXAPI(Core.context(), getAppId(), true);
        api.registerApp(getAppId());
    }

    private String getAppId() {
        return Support.getInstance().getSnsConfig().getAppId();
    }

    public static WeChatMiniProgramHelper getInstance() {
        if (null == instance) {
            synchronized (WeChatMiniProgramHelper.class) {
                if (null == instance) {
                    instance = new WeChatMiniProgramHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param userName       原始ID
     * @param path           拉起小程序页面的可带参路径
     * @param data           附加数据
     * @param miniprogramMode 小程序版本类型
     * @return 请求是否发送成功
     */
    public boolean openMiniProgram(String userName, String path, String data, int miniprogramMode) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始 id
        req.path = path;                  // 拉起小程序页面的可带参路径
        req.miniprogramType = miniprogramMode;
        req.extData = data;
        // The result only says whether the SDK accepted the request for sending, not whether the
        // mini program opened. The log line includes the extra data as given.
        boolean sendReq = api.sendReq(req);
        NTLog.i("WXMiniProgramHelper", "openMiniProgram" + data);
        return sendReq;
    }

}
