package api;

import com.netease.newsreader.common.message.MessageStatusBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.config2.ApiPaths;
import gateway.GatewayRequestBase;
import gateway.PayApiContract;
import request2.Request2;

/**
 * Request builder of the message center's settings, kept by SoftInstanceCache.
 */
public class MessageApi extends GatewayRequestBase implements PayApiContract {

    /** Saves how the badge of each message kind is shown. */
    private static final String UPDATE_BADGE_CATEGORY = ApiPaths.BASE_URL + "/message/update-badge-category";

    /**
     * Posts every kind's badge style at once (1 a number, 0 a dot) in an encrypted JSON body;
     * changed names the kind the user just switched.
     */
    public Request2 updateBadgeCategory(MessageStatusBean.StatusAttr changed, int comment, int support,
                                        int privateChat, int groupChat, int newFans) {
        JSONObject body = new JSONObject();
        try {
            body.put("changed", changed == null ? "" : changed.name());
            body.put("comment", comment);
            body.put("support", support);
            body.put("privateChat", privateChat);
            body.put("groupChat", groupChat);
            body.put("newFans", newFans);
        } catch (JSONException e) {
            logError("updateBadgeCategory: " + e);
        }
        return createEncryptedRequest(UPDATE_BADGE_CATEGORY, body.toString(), true);
    }
}
