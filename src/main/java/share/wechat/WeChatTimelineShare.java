/*
 * Shares to the timeline by supplying the timeline scene to the inherited request builder.
 */
package share.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatTimelineShare extends WeChatShareHandler {

    @Override
    protected int getScene() {
        // WXSceneTimeline 朋友圈
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}
