/*
 * Runs one payment from start to confirmed result. startPay builds the request parameters and
 * hands them to the PayManager singleton, registering this object as its status listener and the
 * lifecycle observer on the host. PayManager then calls back through onFinish and onPayResult. A
 * success status starts polling the server for the order status, with at most four delayed queries
 * per round before a manual refresh dialog appears. awaitingReturn, payStatus, transactionId,
 * queryRetryCount and payRequest are shared between these callbacks, the lifecycle observer and
 * the handler tasks, and final outcomes go to PayControllerCallback.
 */
package com.netease.newsreader.common.pay.controller;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.pay.request.NGCommonQueryOrderResponse;
import com.netease.newsreader.support.pay.CommonPayRequestParams;

import dialog.DialogCallback;
import dialog.DialogDelegate;
import dialog.DialogHelper;
import callback.DismissCallback;
import callback.ShowListener;
import theme.ThemeManager;
import volley.VolleyManager;
import request.SupportRequest;
import parser.TypedParser;
import pay.PayApi;
import app.pay.PayInfo;
import app.pay.PayManager;
import pay.order.PayOrderHelper;
import auth.PayCallback;
import request2.Request2;
import app.res.ResourceIds;
import requestcore.RequestListener;
import gateway.SoftInstanceCache;
import request3.TextBodyRequest;

import java.lang.ref.WeakReference;

/**
 * Implements PayCallback so PayManager can report the end of the external pay step (onFinish) and
 * its status (onPayResult) back to this controller.
 */
public class CommonPayController implements PayCallback {

    /**
     * Held weakly so a pending payment does not keep the activity alive; callers fetch it with
     * get() at each use.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * Cleared by release on ON_DESTROY; every dispatch checks it for null, so results arriving
     * after destroy are dropped.
     */
    private PayControllerCallback callback;
    /**
     * 支付方式
     */
    private int payType;
    /**
     * This field and the order fields below are passed unchanged into CommonPayRequestParams by
     * startPay; orderNo is also sent with the non-diamond trade query.
     */
    private String merchantCode;
    private String channelCode;
    private PayInfo paymentInfo;
    private PayInfo orderInfo;
    private String orderNo;
    private String goodsId;
    private int payVersion;

    /**
     * 请求支付结果的时候用的 transactionId
     */
    private String transactionId;
    /**
     * 支付状态码：0-未知，1、5-成功，2-用户取消，3-失败
     */
    private int payStatus = 0;
    private boolean awaitingReturn = false;//防止onResume异常的标识位
    /**
     * Set by startPay. Its payment method picks the query endpoint and the failure toast, and it
     * receives onPayCancel.
     */
    private BasePayRequest payRequest = null;
    /**
     * Attached to the host lifecycle only when startPay succeeds and is given a non-null
     * Lifecycle.
     */
    private LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            release();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            // 从外部支付返回且尚未拿到支付结果时，询问用户是否已完成支付
            if (awaitingReturn && payStatus == 0) {
                // Cleared before the dialog is built so a second resume does not stack another
                // confirmation.
                awaitingReturn = false;
                NRSimpleDialog.createBuilder().setContent(ResourceIds.biz_pay_dialog_submit_confirm_message)
                        .setPositiveTitle(Core.context().getString(ResourceIds.biz_pay_dialog_submit_confirm_yes))
                        .setNegativeTitle(Core.context().getString(ResourceIds.biz_pay_dialog_submit_confirm_no))
                        .setListener(new DialogCallback() {
                            @Override
                            public boolean onCancel2(DialogDelegate dialogDelegate) {
                                // The user says payment is not done: report BACKGROUND_CONFIRM,
                                // then run one silent query using PayManager's pay id, because no
                                // transactionId may have arrived yet.
                                dispatchBackgroundConfirm();
                                requestPayResultSilently(PayManager.getInstance().getPayId());
                                return false;
                            }

                            @Override
                            public boolean onConfirm(DialogDelegate dialogDelegate) {
                                // The user says they paid: treat it as status 1, which onPayResult
                                // never filters, so the normal result polling starts.
                                onPayResult(1, payType, PayManager.getInstance().getPayId(), "");
                                return false;
                            }
                        }).show(activityRef.get()).setCancelable(false);//设成不可cancel
            }
        }
    };

    /**
     * Bound to the main looper so retries, the refresh task and the dialogs they touch run on the
     * UI thread whichever thread built the controller.
     */
    private Handler mainHandler;
    private int queryRetryCount = 0;// 主动查询结果的次数统计
    /**
     * Posted once the retry budget is spent; it swaps the progress dialog for a prompt to query
     * again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            VolleyManager.cancelByTag(this);
            // Both dialog types are dismissed first, so the refresh prompt never sits on top of
            // the progress or confirmation dialog.
            DialogHelper.dismiss(activityRef.get(), NRProgressDialog.class);
            DialogHelper.dismiss(activityRef.get(), NRSimpleDialog.class);
            NRSimpleDialog.createBuilder().setContent(ResourceIds.pay_net_weak_to_refresh_again)
                    .setPositiveTitle(activityRef.get().getResources().getString(ResourceIds.pay_refresh))
                    .setListener(new DialogCallback() {
                        @Override
                        public boolean onCancel2(DialogDelegate delegate) {
                            // Declining the refresh ends the flow as FAIL.
                            dispatchFailure();
                            return false;
                        }

                        @Override
                        public boolean onConfirm(DialogDelegate delegate) {
                            // queryPayResult resets queryRetryCount, so each press gives a fresh
                            // round of four queries.
                            queryPayResult(transactionId);
                            return false;
                        }
                    }).show(activityRef.get());
        }
    };


    public CommonPayController(FragmentActivity activity, int payType, PayControllerCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.payType = payType;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Cancels the requests that requestPayResult tags with this controller and drops the callback
     * so no later result reaches the caller.
     */
    private void release() {
        PayManager.getInstance().release();
        VolleyManager.cancelByTag(this);
        callback = null;
    }

    @Override
    public void onFinish() {
        // After one second, a later ON_RESUME counts as returning from payment and a status of 5
        // is accepted.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                awaitingReturn = true;//之后的 onResume 视为从支付返回
            }
        }, 1000);

    }

    @Override
    public void onPayResult(int payStatus, int payType, String transactionId, String msg) {
        // A status of 5 is accepted only after onFinish has armed awaitingReturn; before that,
        // a 5 is dropped and no state changes. A status of 1 is never filtered.
        if (!awaitingReturn && payStatus == 5) {
            return;
        }
        // Storing a nonzero status and clearing awaitingReturn stops the ON_RESUME confirmation
        // from appearing after a real result.
        this.payStatus = payStatus;
        awaitingReturn = false;
        this.transactionId = transactionId;
        if (activityRef != null && activityRef.get() != null) {
            FragmentActivity fragmentActivity = activityRef.get();
            // Closes the return confirmation dialog if it is still open.
            DialogHelper.dismiss(fragmentActivity, NRSimpleDialog.class);
        }

        // 1 and 5 mean the client reports success, which the server must still confirm. 2 is a
        // user cancel. 3 and any other value are failures shown with msg.
        switch (payStatus) {
            case 1:
            case 5:
                NTLog.i(LogTags.TAG, "CommonPayControler.onPayDone.PAY_SUCCESS");
                queryPayResult(transactionId);//查询最终支付结果
                break;
            case 2:
                NTLog.i(LogTags.TAG, "CommonPayControler.onPayDone.PAY_USER_CANCEL");
                if (payRequest != null) {
                    payRequest.onPayCancel(transactionId);
                }
                showCancelResult();
                break;
            case 3:
                NTLog.i(LogTags.TAG, "CommonPayControler.onPayDone.PAY_FAILED");
                showPayFailure(msg);
                break;
            default:
                showPayFailure(msg);
                break;
        }
    }

    /**
     * Maps the controller's pay type to the request code. For example, payType 2 gives 3, while 0,
     * 1 or any other value gives 2.
     */
    private int toPayTypeCode(int payType) {
        switch (payType) {
            case 2:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * A non-empty msg from the pay SDK replaces the default failure text; null or "" keeps the
     * resource string.
     */
    private void showPayFailure(String msg) {
        String errorMsg = Core.context().getString(ResourceIds.biz_pay_dialog_submit_fail);
        if (!TextUtils.isEmpty(msg)) {
            errorMsg = msg;
        }
        ToastUtils.showToast(activityRef.get(), errorMsg);
        if (callback != null) {
            callback.onPayResult(PayControllerCallback.PayStatus.FAIL, null);
        }
    }

    private void dispatchFailure() {
        if (callback != null) {
            callback.onPayResult(PayControllerCallback.PayStatus.FAIL, null);
        }
    }

    private void dispatchBackgroundConfirm() {
        if (callback != null) {
            callback.onPayResult(PayControllerCallback.PayStatus.BACKGROUND_CONFIRM, null);
        }
    }

    /**
     * Starts a polling round. The first query is not sent at once; scheduleQueryRetry posts it
     * after 3000 ms.
     */
    private void queryPayResult(String transactionId) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (callback != null) {
            callback.onQueryStart();
        }
        // An earlier progress dialog is dismissed first, so repeated calls show only one.
        DialogHelper.dismiss(activityRef.get(), NRProgressDialog.class);
        DialogHelper.progressDialog().setMessage(ResourceIds.biz_transaction_wait_for_result)
                .setCancelListener(new DismissCallback() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ToastUtils.showToast(activityRef.get(), activityRef.get().getResources().getString(ResourceIds.pay_getting_result_to_search_later));
                    }
                })
                .setDialogListener(new ShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                })
                .setCancelable(false)
                .setCancelOnTouch(false).show(activityRef.get());
        // Each round gets its own budget: counts 0 to 3 each schedule a query, and the fifth call
        // shows the refresh dialog.
        queryRetryCount = 0;
        scheduleQueryRetry(transactionId);
        NTLog.i(LogTags.TAG, "CommonPayControler.queryPayResult transactionId = " + transactionId);
    }


    private void showCancelResult() {
        ToastUtils.showToastFromRes(activityRef.get(), ResourceIds.pay_result_cancel);
        if (callback != null) {
            callback.onPayResult(PayControllerCallback.PayStatus.FAIL, null);
        }
    }

    /**
     * 主动查询支付结果
     */
    private void requestPayResult(final String transactionId, final boolean isSilence) {
        Request2 request;
        // Diamond payments are checked by order id plus transaction id; other methods use a trade
        // query by transaction id and orderNo.
        if (payRequest != null && TextUtils.equals(payRequest.getPaymentMethod(), "diamond")) {
            request = SoftInstanceCache.getInstance(PayApi.class)
                    .requestOrderStatus(payRequest.getOrderId(), transactionId);
        } else {
            request = SoftInstanceCache.getInstance(PayApi.class)
                    .requestTradeQuery(transactionId, orderNo);
        }
        VolleyManager.addRequest(new TextBodyRequest.TextBodyRequestFactory<NGCommonQueryOrderResponse>(request)
                .setParser(new TypedParser<NGCommonQueryOrderResponse>(NGCommonQueryOrderResponse.class))
                .setListener(new RequestListener<NGCommonQueryOrderResponse>() {
                    @Override
                    public void onSuccess(int i, NGCommonQueryOrderResponse commonQueryOrderResponse) {
                        // A missing body or data is treated like a network error and uses one
                        // retry from the budget.
                        if (commonQueryOrderResponse == null || commonQueryOrderResponse.getData() == null) {
                            NTLog.i(LogTags.TAG, "CommonPayControler.onRequestPayResult.onSuccessResponse null");
                            scheduleQueryRetry(transactionId);
                            return;
                        }
                        NTLog.i(LogTags.TAG, "CommonPayControler.onRequestPayResult.onSuccessResponse status = " + commonQueryOrderResponse.getData().getStatus());
                        // Server codes 2 and 103 mean success, 0, 1, 101 and 102 are pending, and
                        // 3 to 6 and 104 to 107 are failures. Any other code matches no case, so
                        // the progress dialog stays and no retry is scheduled.
                        switch (commonQueryOrderResponse.getData().getStatus()) {
                            case 2:
                            case 103: {//交易成功
                                DialogHelper.dismiss(activityRef.get(), NRProgressDialog.class);
                                DialogHelper.dismiss(activityRef.get(), NRSimpleDialog.class);
                                if (callback != null) {
                                    callback.onPayResult(PayControllerCallback.PayStatus.SUCCESS, commonQueryOrderResponse.getData());
                                }
                                break;
                            }
                            //处理中，继续轮询
                            case 0:
                            case 1:
                            case 102:
                            case 101:
                                // A silent query comes from the user answering "not paid" on
                                // return, so a pending order is reported as FAIL at once instead
                                // of polling.
                                if (isSilence) {
                                    if (callback != null) {
                                        callback.onPayResult(PayControllerCallback.PayStatus.FAIL, null);
                                    }
                                } else {
                                    scheduleQueryRetry(transactionId);
                                }

                                break;
                            //交易失败
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 104:
                            case 105:
                            case 106:
                            case 107: {
                                DialogHelper.dismiss(activityRef.get(), NRProgressDialog.class);
                                DialogHelper.dismiss(activityRef.get(), NRSimpleDialog.class);
                                // The failure toast is shown only for non-silent queries that are
                                // not diamond payments.
                                if (!isSilence && (payRequest == null || !TextUtils.equals(payRequest.getPaymentMethod(), "diamond"))) {
                                    ToastUtils.showToastFromRes(activityRef.get(), ResourceIds.biz_pay_dialog_submit_fail);
                                }
                                if (callback != null) {
                                    callback.onPayResult(PayControllerCallback.PayStatus.FAIL, commonQueryOrderResponse.getData());
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, NGCommonQueryOrderResponse commonQueryOrderResponse) {
                        // Failure, empty and error callbacks all go through scheduleQueryRetry.
                        // Its retries call requestPayResult with isSilence false, even when the
                        // first query was silent.
                        scheduleQueryRetry(transactionId);
                    }

                    @Override
                    public void onEmptyResult(int i, NGCommonQueryOrderResponse commonQueryOrderResponse) {
                        scheduleQueryRetry(transactionId);
                    }

                    @Override
                    public void onErrorResponse(int i, VolleyError volleyError) {
                        scheduleQueryRetry(transactionId);
                    }
                }).setTag(this).build());
    }

    private void requestPayResultSilently(String transactionId) {
        requestPayResult(transactionId, true);
    }

    /**
     * The counter is shared across one round. For example, four pending replies use counts 1 to 4,
     * and the next scheduleQueryRetry call posts refreshTask.
     */
    private void scheduleQueryRetry(final String transactionId) {
        if (queryRetryCount < 4) {
            queryRetryCount += 1;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPayResult(transactionId, false);
                }
            }, 3000);
        } else {
            // Posted at once rather than delayed, because the last query has already been
            // answered.
            mainHandler.post(refreshTask);
        }
    }


    /**
     * 发起支付
     *
     * @param lifecycle 传入后会在 ON_DESTROY 时自动释放，并在 ON_RESUME 时处理支付返回
     * @return true-已启动支付||false-支付未就绪
     */
    public boolean startPay(Lifecycle lifecycle, BasePayRequest request) {
        // The account comes from ThemeManager at call time, so it reflects whoever is logged in
        // when payment starts.
        CommonPayRequestParams commonPayRequestParams = new CommonPayRequestParams(toPayTypeCode(payType),orderInfo,goodsId,
                orderNo, ThemeManager.getInstance().getAccount().getMainAccount(),
                merchantCode, channelCode,paymentInfo, payVersion);
        SupportRequest orderCallback = PayOrderHelper.createOrderWithParams(commonPayRequestParams,null,null);
        // Stored before PayManager is configured so setPayHandler and the later cancel and query
        // logic use the same request.
        this.payRequest = request;
        PayManager instance = PayManager.getInstance()
                .setActivity(activityRef.get())
                .setRequestParams(commonPayRequestParams)
                .setCallback(orderCallback)
                .setPayHandler(this.payRequest)
                .setPayType(payType)
                .setStatusListener(this);
        // When PayManager is not ready, nothing is launched and no lifecycle observer is added,
        // but payRequest stays assigned.
        if (!instance.isPayReady()) {
            return false;
        }
        instance.startPay();
        // With a null lifecycle there is no automatic release and no return confirmation on
        // resume.
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
        NTLog.i(LogTags.TAG, "CommonPayController.startPay PayType = " + payType);
        return true;
    }

    /**
     * onQueryStart fires once for each queryPayResult call, before its progress dialog is shown.
     */
    public interface PayControllerCallback {
        /**
         * 开始查询支付结果
         */
        void onQueryStart();

        void onPayResult(PayStatus status, NGCommonQueryOrderResponse.OrderInfoBean orderInfo);

        /**
         * BACKGROUND_CONFIRM is sent when the user says on return that payment is not finished.
         * SUCCESS and FAIL from queries carry the server order data when it is available.
         */
        enum PayStatus {
            UNKNOWN,
            FAIL,
            SUCCESS,
            BACKGROUND_CONFIRM
        }
    }

    /**
     * Every log line from this controller uses this tag.
     */
    private static class LogTags {
        public static String TAG = "IVipService";
    }
}
