/*
 * Receives the WeChat payment result and forwards it to the WeChatPay singleton's callback.
 * onCreate and onNewIntent pass the intent to the singleton's API, which calls onResp. onResp maps
 * the SDK error code to 1 success, 2 cancelled or 3 failed, reports it with the transaction id,
 * then calls finishPay and finishes the activity.
 */
package com.netease.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.cm.core.log.NTLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import auth.WeChatPay;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    /**
     * Read once when the activity is constructed; the null checks below cover the case where no
     * instance is available.
     */
    private WeChatPay mPay = WeChatPay.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mPay) {
            mPay.getApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (null != mPay) {
            // getIntent returns the new intent here because setIntent ran just above.
            mPay.getApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp==null){
            return;
        }

        NTLog.i("pay", "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses with a registered callback are reported; any response still reaches
        // finishPay below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && mPay != null && mPay.getCallback() != null) {
            // 1: success, 2: cancelled, 3: failed
            int payResult = 3;
            // Any other code, such as an auth denial, leaves payResult at 3.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    payResult = 1;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    payResult = 2;
                    break;
            }
            NTLog.i("pay", "WXPayEntryActivity.onResp, errCode = onPayDone payResult = " + payResult);
            mPay.getCallback().onPayResult(payResult, 2, mPay.getTransactionId(), "");
        }
        if (null != mPay) {
            mPay.finishPay();
        }
        finish();
    }
}
