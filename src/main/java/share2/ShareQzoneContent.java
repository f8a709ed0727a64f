/*
 * Picks the default share type per channel: webPage for qzone, and image for any other channel,
 * null included.
 */
package share2;

/**
 * 分享到QQ空间
 */

public class ShareQzoneContent extends ShareContentBase {

    @Override
    protected String defaultShareType(String channel) {
        if ("qzone".equals(channel)) {
            return "webPage";
        }

        return "image";
    }

}
