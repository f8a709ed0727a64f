/*
 * Routes shares to a WeChat chat session by overriding the scene the base handler stamps.
 */
package com.netease.newsreader.share.support.platform.weixin;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信消息
 */

public class WXChatShare extends WXShareHandler {


    @Override
    protected int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }
}
