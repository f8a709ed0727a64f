/*
 * Runs one payment at a time through a lazily created shared manager. Callers chain the setters to
 * supply an activity, pay type, status listener and order source, then call startPay. startPay
 * checks consent, the activity, the parameters and, for pay type 2, whether the required app is
 * installed. It then ends any payment already running, builds a payment object for the type, wires
 * the stored state into it and starts it. release ends the current payment and drops the shared
 * instance.
 */
package app.pay;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.pay.CommonPayRequestParams;
import com.netease.newsreader.support.pay.base.Pay;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import java.lang.ref.WeakReference;

import auth.AliPay;
import auth.PayCallback;
import auth.WeChatPay;
import com.netease.newsreader.common.pay.controller.BasePayRequest;
import request.SupportRequest;
import resources.ResourceIds;

public class PayManager {

    /**
     * Passed to each payment object as its callback in startPay.
     */
    private PayCallback statusListener;
    private String payParamString;
    /**
     * Held weakly, so a destroyed activity can be collected. checkPayParams treats a cleared
     * reference the same as a missing one.
     */
    private WeakReference<FragmentActivity> activityRef;
    private CommonPayRequestParams requestParams = null;
    private SupportRequest payCallback = null;
    private String payParam;
    /**
     * 1 selects AliPay and 2 selects WeChatPay. The int default of 0, and any other value, falls
     * back to AliPay.
     */
    private int payType;
    private BasePayRequest payHandler = null;
    /**
     * The payment currently in progress. It is replaced on every startPay and ended first.
     */
    private Pay pay;
    /**
     * Volatile, so the double-checked lock in getInstance never publishes a half-built manager.
     */
    private static volatile PayManager instance;

    private static boolean isPrivacyGranted() {
        return hasPrivacyConsent();
    }

    private static boolean hasPrivacyConsent() {
        return ASMPrivacyUtil.isSdkEnabled();
    }


    private Pay createPay() {
        switch (payType) {
            case 1:
                return AliPay.getInstance();
            case 2:
                return WeChatPay.getInstance();
            default:
                return AliPay.getInstance();
        }
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    private PayManager() {
    }

    /**
     * The checks run in a fixed order, so consent is tested before anything else. When the
     * activity or parameters are missing, an avatar build throws IllegalArgumentException, while
     * other builds log the problem and return false.
     */
    private boolean checkPayParams() {
        if (!isPrivacyGranted()) {
            Toast.makeText(Core.context(), ResourceIds.net_err, Toast.LENGTH_LONG).show();
            return false;
        }
        if (activityRef == null || activityRef.get() == null) {
            if (ConfigCtrl.isAvatarBuild()) {
                throw new IllegalArgumentException("mActivity can't be null! Have you forgot call method with(FragmentActivity) ?");
            } else {
                NTLog.e("PayManager", "支付参数有误！mActivity == null");
                return false;
            }
        }
        // The check fails only when both sources are null. Either one alone is enough.
        if (requestParams == null && payParam == null) {
            if (ConfigCtrl.isAvatarBuild()) {
                throw new IllegalArgumentException("mPayParam can't be null! Have you forgot call method setPayParam(String) or setCommonPayRequestParams() ?");
            } else {
                NTLog.e("PayManager", "支付参数有误！mPayParam == null");
                return false;
            }
        }

        // Pay type 2 also needs the package checked here to be installed, or the user gets a hint
        // and the method returns false.
        if (payType == 2 && !PayUtils.isAppInstalled("com.tencent.mm")) {
            //返回 false 回到prepareFailed 处理
            Toast.makeText(Core.context(), ResourceIds.biz_diamond_wechat_not_installed_hint, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    private void onPrepareFailed() {
    }

    /**
     * Shows the same toasts and can throw the same exceptions as startPay's own check.
     */
    public boolean isPayReady() {
        return checkPayParams();
    }

    public String getPayId() {
        // Returns "" until a payment has been created.
        return pay != null ? pay.getTransactionId() : "";
    }

    public void startPay() {
        if (!checkPayParams()) {
            onPrepareFailed();
            return;
        }
        // Ends the previous payment before replacing it, so two never run at once.
        if (pay != null) {
            pay.finishPay();
        }

        pay = createPay();
        pay.setActivity(activityRef.get());
        // 关联支付回调
        pay.setCallback(statusListener);
        // 设置支付类型
        pay.setPayType(payType);
        // Order sources are used in priority order: the handler first, then the unified request
        // parameters, then the order id string. Only the first non-empty one is applied.
        if (payHandler != null) {
            pay.setRequestCreator(payHandler);
        } else if (requestParams != null) {
            //设置下单参数
            pay.setRequestParams(requestParams);
        } else if (DataUtils.valid(payParamString)) {
            pay.setOrderId(payParamString);
        }
        // payParam is passed to the task whichever order source was chosen above.
        pay.startPayTask(payParam);
    }

    public void release() {
        if (pay != null) {
            pay.finishPay();
        }
        // The next getInstance call builds a new manager, so every setter value must be supplied
        // again.
        instance = null;
    }

    /**
     * 设置统一下单参数
     */
    public PayManager setRequestParams(CommonPayRequestParams commonPayRequestParams) {
        this.requestParams = commonPayRequestParams;
        return this;
    }

    public PayManager setCallback(SupportRequest payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public PayManager setStatusListener(PayCallback statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public PayManager setPayHandler(BasePayRequest payHandler) {
        this.payHandler = payHandler;
        return this;
    }

    public PayManager setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    public PayManager setActivity(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }
}
