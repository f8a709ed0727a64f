/*
 * A short-lived activity that receives WeChat SDK callbacks. onCreate and onNewIntent pass the
 * incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp, and each of those
 * finishes the activity. A request either opens an in-app link built from the message's extra text
 * or records whether a share targets the timeline. A response reports share success, cancel or
 * auth denial to ShareCallbacks, or opens a link returned by a mini program.
 */
package com.netease.community.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.DispatchController;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.Support;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.share.sdk.ShareCallbacks;
import log.LogTag;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final LogTag TAG = LogTag.create(NTTagCategory.SHARE, "WEIXIN");

    /**
     * Created in onCreate; onNewIntent calls it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI mWXAPI = null;
    /**
     * Set only in onReq on this instance; if no send request reached this instance, responses are
     * reported as a plain "weixin" share.
     */
    private boolean isWXTimeLine = false;
    private String appID() {
        return Support.getInstance().getSnsConfig().getWxAppId();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWXAPI = WXAPIFactory.createWXAPI(Core.context(), appID(), true);
        mWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        mWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq instanceof ShowMessageFromWX.Req) {
            WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) baseReq).message;
            if (wxMsg != null && !TextUtils.isEmpty(wxMsg.messageExt)) {
                DispatchController.onOuterCalledInApp(this, Uri.parse("ntescommunity://" + wxMsg.messageExt));
            }
        } else if (baseReq instanceof SendMessageToWX.Req) {
            isWXTimeLine = ((SendMessageToWX.Req) baseReq).scene == SendMessageToWX.Req.WXSceneTimeline;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Error codes other than these three report nothing and only finish the activity.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp instanceof SendMessageToWX.Resp) {
                    // The channel label sent to the share callbacks depends on the scene recorded
                    // in onReq.
                    ShareCallbacks.notifySuccess(isWXTimeLine ? "weixin_timeline" : "weixin");
                } else if (baseResp instanceof WXLaunchMiniProgram.Resp) {
                    String extStr = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
                    if (!TextUtils.isEmpty(extStr)) {
                        DispatchController.onOuterCalledInApp(this, Uri.parse("ntescommunity://" + extStr));
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp instanceof SendMessageToWX.Resp) {
                    ShareCallbacks.notifyCancel(isWXTimeLine ? "weixin_timeline" : "weixin");
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (baseResp instanceof SendMessageToWX.Resp) {
                    NTLog.i(TAG, "error message : "+ baseResp.errStr);
                    ShareCallbacks.notifyFail(isWXTimeLine ? "weixin_timeline" : "weixin");
                }
                break;
        }

        finish();
    }
}
