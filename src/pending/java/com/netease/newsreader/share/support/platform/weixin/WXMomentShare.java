/*
 * Routes shares to the WeChat Moments timeline, the same scene the base handler already returns.
 */
package com.netease.newsreader.share.support.platform.weixin;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信朋友圈
 */

public class WXMomentShare extends WXShareHandler {
    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }


}
