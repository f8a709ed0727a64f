/*
 * Builds the NIM SDK options in one static call: it picks the app key by host type, then sets
 * fixed flags for attachment preloading, read receipts, thumbnails, async init and cloud
 * conversations. Each call returns a new options object.
 */
package com.netease.newsreader.chat.nim;

import com.netease.cm.core.Core;
import com.netease.community.utils.DimensionUtils;
import com.netease.nimlib.sdk.SDKOptions;

import debug.DebugConfig;

public class NimSdkOptionsFactory {

    public static SDKOptions getSdkOptions() {
        SDKOptions options = new SDKOptions();
        String appKey;
        // Only the exact host type "host_type_test" selects the test key; any other value, null
        // included, falls through to the production key.
        if ("host_type_test".equals(DebugConfig.getHostType())) {
            appKey = "YOUR_NIM_TEST_APP_KEY";
        } else {
            appKey = "YOUR_NIM_APP_KEY";
        }
        options.appKey = appKey;
        // 配置消息自动下载
        options.preloadAttach = true;
        // 缩略图大小
        options.thumbnailSize = (int)(Core.context().getResources().getDisplayMetrics().widthPixels * 0.592);
        options.sessionReadAck = true;
        options.animatedImageThumbnailEnabled = true;
        options.asyncInitSDK = true;
        options.reducedIM = false;
        options.checkManifestConfig = false;
        // 设置团队消息已读回执总开关
        options.enableTeamMsgAck = true;
        //是否允许sdk处理Fcs请求
        options.enableFcs = false;
        // 是否通知会话置顶状态变更
        options.notifyStickTopSession = true;
        //是否在群会话、高级群会话、单聊会话中，将未读数的计算中，加上消息撤回的未读数
        options.shouldConsiderRevokedMessageUnreadCount = true;
        //是否开启云端会话
        options.enableV2CloudConversation = true;
        // 是否禁止唤醒
        options.disableAwake = true;
        return options;
    }
}
