/*
 * Runs an Alipay recharge as a singleton session. createRequest builds an encrypted order request
 * whose JSON reply becomes an AliPayBean. handlePayResult checks that bean, then either opens its
 * order string as a URI or runs the SDK's payV2 in an asynchronous Call. The SDK's result map
 * reaches handleResult through dispatchResult, where its status becomes a code for the callback,
 * and finishPay then cancels pending work and drops the singleton.
 */
package auth;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.Callback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.pay.alipay.IAlipayApi;
import com.netease.newsreader.support.pay.base.Pay;
import com.netease.newsreader.support.pay.bean.AliPayBean;
import com.netease.newsreader.support.pay.bean.AliPayResultBean;

import java.util.Map;
import java.util.concurrent.Callable;

import app.pay.PayRequests;
import app.util3.JsonUtils;
import parser.TypedParser;
import request.ConfiguredRequest;
import request.SupportRequest;
import request2.Request2;
import sdk.toggle.ModuleLoader;
import volley.VolleyManager;

/**
 * 支付宝支付
 */
public class AliPay extends Pay<AliPayBean> {

    ////////////////////////////////////////////////////////////////////////////////
    //                                  单例                                      //
    ////////////////////////////////////////////////////////////////////////////////

    private static volatile AliPay instance;

    private AliPay() {}

    /**
     * Double-checked locking on the volatile field; finishPay clears it, so the next call builds a
     * new session.
     */
    public static AliPay getInstance() {
        if (instance == null) {
            synchronized (AliPay.class) {
                if (instance == null) {
                    instance = new AliPay();
                }
            }
        }
        return instance;
    }

    /**
     * The response body is parsed straight into an AliPayBean by JsonUtils.
     */
    @Override
    protected SupportRequest<AliPayBean> createRequest(String r) {
        // 构造请求
        Request2 req = PayRequests.buildEncryptedRequest(r,
                "https://gw.pay.example/diamond-pay/api/v2/recharge/aliPay/sdk/order");
        // 构造自动解析请求
        return new ConfiguredRequest<>(req,
                new TypedParser<AliPayBean>(AliPayBean.class) {
                    @Override
                    public AliPayBean parse(String e) {
                        return JsonUtils.fromJsonClass(e, AliPayBean.class);
                    }
                });
    }

    /**
     * Runs at the end of every handleResult: it cancels Volley requests tagged with this session
     * and any pending SDK call, then clears the singleton.
     */
    @Override
    public void finishPay() {

        VolleyManager.cancelByTag(this);

        if (payCall != null) {
            payCall.cancel();
            payCall = null;
        }

        instance = null;
    }

    /**
     * Needs a live activity, a non-empty Alipay order string and either a transaction id or an
     * order number; anything less is reported through handleResult(null), which also ends the
     * session.
     */
    @Override
    protected void handlePayResult(AliPayBean value) {

        // 请求失败
        if (value == null || value.getData() == null || getActivity() == null
                || value.getData().getPayInfo() == null || TextUtils.isEmpty(value.getData()
                .getPayInfo().getAliPayOrderInfo()) || (TextUtils.isEmpty(value.getTransactionId
                ()) && TextUtils.isEmpty(value.getData().getOrderNo()))) {
            // 返回失败结果
            NTLog.i("pay", "AliPay.startPay result = null");

            // 处理支付结果
            handleResult(null);
            return;
        }

        // 取消上一次支付调用
        if (payCall != null) {
            // Only the newest SDK call is kept in payCall.
            payCall.cancel();
            payCall = null;
        }

        // 签约类型通过scheme调起支付宝
        if (TextUtils.equals(value.getActionType(), "aliPaySignScheme")) {
            // For the signing action type the order string is itself a URI. Any exception, such as
            // no app to handle it, is reported as a failure, while success here reports nothing
            // and leaves the session open.
            try {
                String encode = value.getData().getPayInfo().getAliPayOrderInfo();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(encode));
                getActivity().startActivity(intent);
                NTLog.i("pay", "AliPay.startPay scheme");
            } catch (Exception e) {
                e.printStackTrace();
                handleResult(null);
            }
        } else {
            // 异步调用支付宝SDK支付
            payCall = Core.task().call(new Callable<Map<String, String>>() {
                @Override
                public Map<String, String> call() throws Exception {
                    // The activity is checked again because it may be gone by the time the task
                    // runs; returning null yields no result map.
                    if (getActivity() == null) {
                        return null;
                    }
                    PayTask task = ModuleLoader.getInstance(IAlipayApi.class).getPayTask(getActivity());
                    if (task == null) {
                        return null;
                    }
                    NTLog.i("pay", "AliPay.startPay invoke AliPay");
                    // payV2 blocks until Alipay returns its result map, which is why it runs
                    // inside the Call.
                    return task.payV2(value.getData().getPayInfo().getAliPayOrderInfo(), true);
                }
            });

            payCall.enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    NTLog.i("pay", "AliPay.startPay result onSuccess");
                    dispatchResult(AliPay.this, result);
                }

                @Override
                public void onFailure(Failure error) {
                    NTLog.i("pay", "AliPay.startPay result onFailure");
                    // A failed Call is handled like a missing result, as a null map.
                    dispatchResult(AliPay.this, null);
                }
            });
        }
    }

    /**
     * Only resultStatus matters: "9000" gives 1, "6001" gives 2, and anything else, e.g. "4000" or
     * null, gives 3; payType is always 1. finishPay runs even when no callback is set.
     */
    private void handleResult(Map<String, String> result) {
        if (getCallback() != null) {
            AliPayResultBean resultBean = new AliPayResultBean(result);
            String resultInfo = resultBean.getResult();// 同步返回需要验证的信息
            String resultStatus = resultBean.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            // 支付结果（1.成功 2.取消 3.失败）
            int payResult;
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                NTLog.i("pay", "AliPay.startPay payResult = PAY_SUCCESS");
                payResult = 1;
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 支付取消
                NTLog.i("pay", "AliPay.startPay payResult = PAY_USER_CANCEL");
                payResult = 2;
            } else {
                payResult = 3;
            }
            getCallback().onPayResult(payResult, 1, getTransactionId(), "");
        }
        finishPay();
    }

    /**
     * Static, package-level route from a result map to the given session's handleResult; the
     * anonymous Callback passes AliPay.this.
     */
    static void dispatchResult(AliPay session, final Map<String, String>
            result) {
        session.handleResult(result);
    }

    /** 支付宝支付的异步调用 */
    private Call<Map<String, String>> payCall;
}
