/*
 * Shares to a single chat by supplying the session scene to the inherited request builder.
 */
package share.wechat;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WeChatSessionShare extends WeChatShareHandler {

    @Override
    protected int getScene() {
        // WXSceneSession 好友
        return SendMessageToWX.Req.WXSceneSession;
    }
}
