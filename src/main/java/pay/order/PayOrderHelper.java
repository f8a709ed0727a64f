/*
 * Creates payment orders: builds a request from PayApi for the chosen payment method, sends it
 * through TextBodyRequest, and turns the JSON reply into an AliPayBean or WeChatPayBean for the
 * caller's listener. Both public entry points reduce the method to a pay type code, 3 or 2, and
 * share executeOrder. That code picks the JSON type for parsing and the bean to build, so the two
 * choices stay aligned. Failures and no-data replies reach the listener through onErrorResponse.
 */
package pay.order;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.pay.request.NGCommonCreateOrderResponse;
import com.netease.newsreader.support.pay.CommonPayRequestParams;
import com.netease.newsreader.support.pay.bean.AliPayBean;
import com.netease.newsreader.support.pay.bean.PayBaseBean;
import com.netease.newsreader.support.pay.bean.WeChatPayBean;

import app.net.volley.ResponseListener;

import app.util3.JsonUtils;

import callback.ResponseCallback;
import gateway.SoftInstanceCache;
import parser.Parser2;
import pay.PayApi;
import request.SupportRequest;
import request2.Request2;
import request3.TextBodyRequest;

public class PayOrderHelper {

    /**
     * 下单
     *
     * @param params 参数
     */
    public static SupportRequest createOrder(final PayApi.PaymentParams params, ResponseListener listener, Object tag) {
        // 3: WeChat, 2: Alipay
        int payType = TextUtils.equals(params.paymentMethod, "WX_APP") ? 3 : 2;
        // Any paymentMethod other than WX_APP was mapped to 2 above, so it is handled as an
        // AliPayBean order.
        Request2 request2 = SoftInstanceCache.getInstance(PayApi.class).requestPayment(params);
        return executeOrder(payType, request2, listener, tag);
    }

    private static SupportRequest executeOrder(final int payType, Request2 request2, ResponseListener listener, Object tag) {
        // The TypeToken fixes which PayInfo class the JSON payInfo is parsed into, and the casts
        // in onParsed depend on that match.
        final TypeToken typeToken = payType == 3 ? new TypeToken<NGCommonCreateOrderResponse<WeChatPayBean.PayInfo>>() {
        } : new TypeToken<NGCommonCreateOrderResponse<AliPayBean.PayInfo>>() {
        };
        TextBodyRequest.TextBodyRequestFactory<NGCommonCreateOrderResponse<?>> factory = new TextBodyRequest.TextBodyRequestFactory<>(request2);
        return factory.setParser(new Parser2<NGCommonCreateOrderResponse<?>>() {

            @Override
            public NGCommonCreateOrderResponse<?> parse(String body) {
                return (NGCommonCreateOrderResponse<?>) JsonUtils.fromJsonToken(body, typeToken);
            }

        }).setCallback(new ResponseCallback<NGCommonCreateOrderResponse<?>>() {

            @Override
            public void onParsed(int pid, NGCommonCreateOrderResponse<?> response) {
                // orderInfo stays null when the response or its data is missing, and is then
                // delivered through onResponse, not as an error.
                PayBaseBean orderInfo = null;
                if (payType != 3) {
                    if (response != null && response.getData() != null) {
                        AliPayBean.PayInfo payInfo = (AliPayBean.PayInfo) response.getData().getPayInfo();
                        AliPayBean aliPayBean = new AliPayBean();
                        PayBaseBean.DataEntity<AliPayBean.PayInfo> dataEntity = new PayBaseBean.DataEntity<>();
                        dataEntity.setPayInfo(payInfo);
                        dataEntity.setPreOrderStatus(response.getData().getPreOrderStatus());
                        dataEntity.setPreOrderMsg(response.getData().getPreOrderMsg());
                        aliPayBean.setData(dataEntity);
                        // The order number fills both transactionId and orderNo; only the
                        // AliPayBean also gets actionType.
                        aliPayBean.setTransactionId(response.getData().getOrderNo());
                        aliPayBean.setOrderNo(response.getData().getOrderNo());
                        aliPayBean.setActionType(response.getData().getActionType());
                        orderInfo = aliPayBean;
                    }
                } else {
                    if (response != null && response.getData() != null) {
                        WeChatPayBean.PayInfo payInfo = (WeChatPayBean.PayInfo) response.getData().getPayInfo();
                        WeChatPayBean weChatPayBean = new WeChatPayBean();
                        PayBaseBean.DataEntity<WeChatPayBean.PayInfo> dataEntity = new PayBaseBean.DataEntity<>();
                        dataEntity.setPayInfo(payInfo);
                        dataEntity.setPreOrderStatus(response.getData().getPreOrderStatus());
                        dataEntity.setPreOrderMsg(response.getData().getPreOrderMsg());
                        weChatPayBean.setData(dataEntity);
                        weChatPayBean.setTransactionId(response.getData().getOrderNo());
                        weChatPayBean.setOrderNo(response.getData().getOrderNo());
                        orderInfo = weChatPayBean;
                    }
                }
                listener.onResponse(pid, orderInfo);
            }

            @Override
            public void onNoData(int pid, NGCommonCreateOrderResponse<?> response) {
                // A no-data reply is reported as an error with a null VolleyError.
                listener.onErrorResponse(pid, null);
            }

            @Override
            public void onFailure(int pid, NGCommonCreateOrderResponse<?> response) {
                // The server's message, or an empty string when no response was parsed, becomes
                // the error text.
                VolleyError error = new VolleyError(response != null ? response.getMsg() : "");
                listener.onErrorResponse(pid, error);
            }

            @Override
            public void onErrorResponse(int pid, VolleyError error) {
                listener.onErrorResponse(pid, error);
            }
        }).setTag(tag).build();
    }

    /**
     * Mutates the caller's params: any pay method other than 2 or 3 is overwritten with 2 before
     * the request is built, so the request and executeOrder use the same type.
     */
    public static SupportRequest createOrderWithParams(@NonNull CommonPayRequestParams params, ResponseListener listener, Object tag) {
        //如果不是微信，则一律采用支付宝支付
        if (params.getPayMethod() != 2 && params.getPayMethod() != 3) {
            params.setPayMethod(2);
        }
        Request2 request2 = SoftInstanceCache.getInstance(PayApi.class).requestTrade(params.getPayMethod(), params.getPrice(), params.getTradeId(), params.getPlatformId(),
                params.getUserId(), params.getDesc(), params.getSignContractId(), params.getSignPrice(), params.getSignPeriod());
        return executeOrder(params.getPayMethod(), request2, listener, tag);
    }
}
