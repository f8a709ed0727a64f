/*
 * Gives shared video content a mini-program path built from its skip id and a video share type for
 * one channel.
 */
package share2;

import android.text.TextUtils;

import com.netease.newsreader.share_api.data.ShareParam;

import share.flow.ShareHandler;

public class ShareVideoContent extends ShareHandler {

    @Override
    protected String getMiniProgramPath(ShareParam param) {
        String docId = param.getSkipId();
        // A null or empty skip id gives no path; id abc gives
        // pages/video/video?spss=newsappxcx&docid=abc.
        if (TextUtils.isEmpty(docId)) {
            return "";
        }
        return String.format("pages/video/video?spss=newsappxcx&docid=%s", docId);
    }

    @Override
    protected String defaultShareType(String channel) {
        String shareType = super.defaultShareType(channel);
        // Only weixin changes to video; every other channel keeps the inherited type.
        switch (channel) {
            case "weixin":
                shareType = "video";
                break;
        }
        return shareType;
    }
}
