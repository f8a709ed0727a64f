/*
 * Drives one payment request over Volley and routes the outcome to a PayCallback. Callers set the
 * activity, callback, pay type and optionally a request creator, then call startPayTask, which
 * queues a request with this object as its listener; Volley answers through onResponse or
 * onErrorResponse. Subclasses supply createRequest, handlePayResult and finishPay, and the last
 * response bean is kept for getTransactionId.
 */
package com.netease.newsreader.support.pay.base;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.net.volley.ResponseListener;
import app.pay.PayUtils;
import auth.PayCallback;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.pay.CommonPayRequestParams;
import com.netease.newsreader.support.pay.bean.PayBaseBean;

import com.netease.newsreader.common.pay.controller.BasePayRequest;

import java.lang.ref.WeakReference;

import request.SupportRequest;

import volley.VolleyManager;

public abstract class Pay<T extends PayBaseBean> implements ResponseListener<T> {
    /**
     * Read once at class load from the Support singleton's SNS config and shared by all instances.
     */
    public static final String channel = Support.getInstance().getSnsConfig().getChannel();
    /**
     * Held weakly so a pending payment doesn't keep the activity alive; getActivity then returns
     * null once it is collected or if setActivity was never called.
     */
    protected WeakReference<FragmentActivity> activityRef;
    protected PayCallback callback;
    /**
     * pendingRequest, when set, is used by the next startPayTask only and then cleared.
     */
    protected SupportRequest<T> request,pendingRequest;
    protected int payType;
    protected T response;
    private BasePayRequest<T> requestCreator = null;
    protected String orderId;

    protected abstract SupportRequest<T> createRequest(String orderId);

    public abstract void finishPay();

    public FragmentActivity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public String getTransactionId() {
        // Empty until a response arrives; the bean itself also returns "" when its data block is
        // missing.
        if (response == null) {
            return "";
        }
        return response.getTransactionId();
    }

    protected abstract void handlePayResult(T bean);

    @Override
    public void onResponse(int direction, T bean) {
        resetState();
        response = bean;
        // Status 2 reports result code 4 with preOrderMsg and skips handlePayResult and onFinish;
        // a null bean or data, or the default status 0, takes the normal branch.
        if (bean != null && bean.getData() != null && PayBaseBean.DataEntity.STATUS_IOS_IN_SUBSCRIBED == bean.getData().getPreOrderStatus()) {
            // 苹果包已订阅特殊处理
            NTLog.i("pay", "Pay.onResponse PreOrderStatus = STATUS_IOS_IN_SUBSCRIBED,msg = " + bean.getData().getPreOrderMsg());
            getCallback().onPayResult(4, payType, bean.getData().getPreOrderMsg(), "");
        } else {
            // 正常成功
            NTLog.i("pay", "Pay.onResponse startPay");
            handlePayResult(bean);
            getCallback().onFinish();
        }
    }

    public void setActivity(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setRequestParams(CommonPayRequestParams requestParams) {
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setRequestCreator(BasePayRequest<T> pRequestCreator) {
        requestCreator = pRequestCreator;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * 优先使用requestCreator生成的request，其次是待发送的request，否则新建request
     */
    public void startPayTask(String orderId) {
        // Uses the orderId parameter, not the field, and cancels any earlier request first so only
        // one is in flight.
        cancelRequest();
        if (requestCreator != null) {
            // This branch queues the creator's result as returned, setting neither listener nor
            // tag; a null result reaches the toast below.
            request = requestCreator.createRequest(this);
        } else if (pendingRequest != null) {
            request = pendingRequest;
            pendingRequest.setListener(this);
            if (request.getTag() == null) {
                request.setTag(this);
            }
            pendingRequest = null;
        } else {
            // The tag defaults to this Pay only when the subclass left it unset.
            request = createRequest(PayUtils.getValidOrEmpty(orderId));
            request.setListener(this);
            if (request.getTag() == null) {
                request.setTag(this);
            }
        }
        NTLog.i("pay", "Pay.startPayTask mRequest = " + request);
        if (request != null) {
            VolleyManager.addRequest(request);
        } else {
            Toast.makeText(Core.context(), "请求参数错误，请稍候重试！", Toast.LENGTH_LONG).show();
            NTLog.e("pay", "请求参数错误！");
            resetState();
        }
    }

    @Override
    public void onErrorResponse(int arg0, VolleyError error) {
        NTLog.e("pay", error == null ? "请求失败" : error.getMessage());
        resetState();
        if (getCallback() != null) {
            // Code 3 marks a failed request, with "" as message when no error object came;
            // finishPay runs even without a callback.
            getCallback().onPayResult(3, payType, null, error != null ? error.getMessage() : "");
        }
        finishPay();
    }

    private void resetState() {
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
        request = null;
    }

    /**
     * Stores the constructor's name, payload and tag in fields a, p and b; no accessors are shown.
     */
    public static class ParamBean implements IGsonBean,IPatchBean {
        private String a, p, b;

        public ParamBean(String name, String payload, String tag) {
            super();
            this.a = name;
            this.p = payload;
            this.b = tag;
        }

    }
}
