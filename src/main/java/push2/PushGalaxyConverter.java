/*
 * Maps a push payload to the reporting bean. Message id, platform and show type are copied, known
 * skip types are renamed, and other types and ids get defaults when empty.
 */
package push2;

import android.text.TextUtils;

import com.netease.community.biz.push.newpush.bean.BeanPush;
import com.netease.community.biz.push.newpush.bean.BeanPushGalaxy;

/**
 * @title convert{@link BeanPush} to {@link BeanPushGalaxy}
 */
public class PushGalaxyConverter {
    public static BeanPushGalaxy convertToGalaxy(BeanPush data) {
        if (data == null) {
            return null;
        }

        final String msgId = data.getMsgId();
        final String pushType = data.getSkipType();
        final String pushId = data.getSkipId();
        // Show type 1 becomes "floating"; any other value becomes an empty string.
        final String showType = data.getShowType() == 1 ? "floating" : "";

        BeanPushGalaxy info = new BeanPushGalaxy();
        info.setMsgId(msgId);
        info.setPushType(pushType);
        info.setPushId(pushId);
        info.setPushShowType(showType);
        info.setPushPlatform(data.getPlatform());

        // A null skip type is switched on as "", because switching on a null String throws. Known
        // types keep the id even when it is empty, unlike the default branch: "pid" with a null id
        // gives ("photos", null), while "" with a null id gives ("other", "none").
        switch (pushType == null ? "" : pushType) {
            case "pid":
                info.setPushType("photos");
                info.setPushId(pushId);
                break;
            case "vid":
                info.setPushType("video");
                info.setPushId(pushId);
                break;
            case "comment":
                info.setPushType("tie");
                info.setPushId(pushId);
                break;
            case "url":
                info.setPushType("url");
                info.setPushId(pushId);
                break;
            default:
                if (TextUtils.isEmpty(pushType)) {
                    info.setPushType("other");
                } else {
                    info.setPushType(pushType);
                }

                if (TextUtils.isEmpty(pushId)) {
                    info.setPushId("none");
                } else {
                    info.setPushId(pushId);
                }

        }

        return info;
    }
}
