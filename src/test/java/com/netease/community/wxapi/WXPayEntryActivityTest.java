/*
 * Builds the message the WeChat SDK sends back after a payment, lets the SDK's sender start
 * WXPayEntryActivity with it, and builds that activity from the recorded intent. Each hand-back
 * installs a fresh pay callback that records payResult and requires payType 2. The test feeds
 * success, user cancel and a general error and expects results 1, 2 and 3 in turn, with the page
 * finishing after the first.
 */
package com.netease.community.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import auth.PayCallback;
import auth.WeChatPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat hands a pay result back to the app's pay entry page, which reports it to the pay's callback. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * payResult values reported to the callback, in arrival order; cleared between cases.
     */
    private final List<Integer> results = new ArrayList<>();

    /** The pay host's answer: a PayResp in the message form that the WeChat SDK sends between apps (checksum included). */
    private WXPayEntryActivity handBack(int errCode) {
        // Installed before the message is sent, so the page reports to this callback.
        WeChatPay.getInstance().setCallback(new PayCallback() {
            @Override
            public void onPayResult(int payResult, int payType, String transactionId, String msg) {
                assertEquals(2, payType);
                results.add(payResult);
            }

            @Override
            public void onFinish() {
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle the SDK message carries.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // send must succeed; the activity start it makes is recorded by Robolectric and read next.
        assertTrue(MMessageActV2.send(app, args));
        Intent handed = shadowOf(app).getNextStartedActivity();
        assertNotNull(handed);
        // WeChat marks the messages it sends back to an app with its token.
        handed.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Results are asserted right after setup, so the page hands the response to the callback
        // while it is being created.
        return Robolectric.buildActivity(WXPayEntryActivity.class, handed).setup().get();
    }

    @Test
    public void payResultReachesThePayCallback() {
        WXPayEntryActivity page = handBack(BaseResp.ErrCode.ERR_OK);
        // ERR_OK gives payResult 1, and the page closes itself after reporting.
        assertEquals("paid", List.of(1), results);
        assertTrue(page.isFinishing());

        results.clear();
        handBack(BaseResp.ErrCode.ERR_USER_CANCEL);
        // ERR_USER_CANCEL gives payResult 2.
        assertEquals("cancelled", List.of(2), results);

        results.clear();
        handBack(BaseResp.ErrCode.ERR_COMM);
        // ERR_COMM gives payResult 3, distinct from success.
        assertEquals("failed stays unpaid", List.of(3), results);
    }
}
