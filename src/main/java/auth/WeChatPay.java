/*
 * Runs a WeChat recharge as a singleton session whose constructor registers the app with WeChat
 * and whose finishPay unregisters it. createRequest builds an encrypted order request parsed into
 * a WeChatPayBean. handlePayResult checks the bean and hands its pay info to sendRequest, which
 * builds and sends the WeChat request. Failures go to the callback at once, while a sent request
 * reports no result here.
 */
package auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.api.wechatpay.IWeChatApi;
import com.netease.newsreader.support.pay.base.Pay;
import com.netease.newsreader.support.pay.bean.WeChatPayBean;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;

import app.pay.PayRequests;
import app.util3.JsonUtils;
import parser.TypedParser;
import request.ConfiguredRequest;
import request.SupportRequest;
import request2.Request2;
import sdk.toggle.ModuleLoader;
import volley.VolleyManager;

/**
 * 微信支付
 */
public class WeChatPay extends Pay<WeChatPayBean> {

    ////////////////////////////////////////////////////////////////////////////////
    //                                  单例                                      //
    ////////////////////////////////////////////////////////////////////////////////

    private static volatile WeChatPay instance;

    /**
     * Each new instance creates and registers its own IWeChatApi for channel; because finishPay
     * clears the singleton, the next getInstance registers again.
     */
    private WeChatPay() {
        wxApi = ModuleLoader.createInstance(IWeChatApi.class).init(Core.context(), channel, true);
        // 将该app注册到微信
        wxApi.registerApp(channel);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls share one instance.
     */
    public static WeChatPay getInstance() {
        if (instance == null) {
            synchronized (WeChatPay.class) {
                if (instance == null) {
                    instance = new WeChatPay();
                }
            }
        }
        return instance;
    }

    @Override
    public String getTransactionId() {
        return super.getTransactionId();
    }

    /**
     * Pay mode 1 sends a WXOpenBusinessWebview request carrying only the pre-entrust web id; any
     * other mode sends a PayReq copied field by field from the bean.
     */
    private void sendRequest(@NonNull WeChatPayBean.PayInfo bean) {
        // 构建请求
        if (bean.getPayMode() == 1) {
            // 免密支付
            WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
            req.businessType = 12;
            HashMap<String, String> queryInfoMap = new HashMap<>(2);
            queryInfoMap.put("pre_entrustweb_id", bean.getPreEntrustwebId());
            req.queryInfo = queryInfoMap;
            wxApi.sendReq(req);
        } else {
            PayReq req = new PayReq();
            req.appId = bean.getAppid();
            req.partnerId = bean.getPartnerid();
            req.prepayId = bean.getPrepayid();
            req.nonceStr = bean.getNoncestr();
            req.timeStamp = bean.getTimestamp();
            req.packageValue = bean.getPackage();
            req.sign = bean.getSign();
            wxApi.sendReq(req);
        }
    }

    /**
     * The response body is parsed straight into a WeChatPayBean by JsonUtils.
     */
    @Override
    protected SupportRequest<WeChatPayBean> createRequest(@NonNull String r) {
        // 构造请求
        Request2 req = PayRequests.buildEncryptedRequest(r,
                "https://gw.pay.example/diamond-pay/api/v2/recharge/weChat/sdk/order");
        // 构造自动解析请求
        return new ConfiguredRequest<>(req,
                new TypedParser<WeChatPayBean>(WeChatPayBean.class) {
                    @Override
                    public WeChatPayBean parse(String e) {
                        return JsonUtils.fromJsonClass(e, WeChatPayBean.class);
                    }
                });
    }

    /** 客户端绑定的微信通道 */
    private final IWeChatApi wxApi;

    /**
     * Unregistering runs only on an initialized channel, and its exceptions are logged, so the
     * singleton is still cleared afterwards.
     */
    @Override
    public void finishPay() {

        VolleyManager.cancelByTag(this);

        try {
            if (wxApi != null && wxApi.isInitialized()) {
                wxApi.unregisterApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e("pay", "微信API 反注册失败：" + e.getMessage());
        }

        instance = null;
    }

    /**
     * Returns the channel created and registered in the constructor.
     */
    public IWeChatApi getApi() {
        return wxApi;
    }

    /**
     * Failures report payResult 3 with payType 2 and an empty transaction id; neither failure path
     * calls finishPay.
     */
    @Override
    protected void handlePayResult(WeChatPayBean value) {
        // 请求失败
        if (value == null) {
            if (getCallback() != null) {
                getCallback().onPayResult(3, 2, "", "");
            }
            NTLog.i("pay", "WeChatPay.startPay payResult = OnPayCallBack.PAY_FAILED");
            return;
        }

        // && binds tighter than ||, so this fails when data or pay info is missing, or when both
        // the transaction id and the order number are empty.
        if (value.getData() == null || value.getData().getPayInfo() == null || TextUtils
                .isEmpty(value.getTransactionId()) && TextUtils.isEmpty(value.getData()
                .getOrderNo())) {
            // 返回失败结果
            if (getCallback() != null) {
                getCallback().onPayResult(3, 2, "", "");
            }
            NTLog.i("pay", "WeChatPay.startPay payResult = OnPayCallBack.PAY_FAILED");
            return;
        }

        // 调用微信支付
        NTLog.i("pay", "WeChatPay.startPay invokeWeChatPay");
        sendRequest(value.getData().getPayInfo());
    }
}
