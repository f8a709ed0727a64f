/*
 * Chooses a ShareHandler for a platform key. Known keys map to their handlers (WeChat session or
 * timeline, QQ, Qzone, Weibo, copy URL), and every other key falls back to the system share
 * handler. Each call returns a new handler instance.
 */
package share6;

import share.qq.QqShareHandler;
import share.qq.QzoneShareHandler;
import share.weibo.WeiboShareHandler;
import share.wechat.WeChatSessionShare;
import share.wechat.WeChatTimelineShare;
import share7.CopyUrlShare;
import share7.SystemShareHandler;

public class DefaultShareHandlerFactory implements ShareHandlerFactory {

    /**
     * Shared instance; the private constructor keeps callers on it.
     */
    public static final ShareHandlerFactory INSTANCE = new DefaultShareHandlerFactory();

    private DefaultShareHandlerFactory(){

    }

    @Override
    public ShareHandler create(String platform) {
        ShareHandler shareHandler = null;
        // The keys are distinct literals, so at most one branch matches; the checks are
        // independent ifs, not else-ifs.
        if ("weixin".equals(platform)) {
            shareHandler = new WeChatSessionShare();
        }
        if ("weixin_timeline".equals(platform)) {
            shareHandler = new WeChatTimelineShare();
        }
        if ("qq".equals(platform)) {
            shareHandler = new QqShareHandler();
        }
        if ("qzone".equals(platform)) {
            shareHandler = new QzoneShareHandler();
        }
        if ("sina".equals(platform)) {
            shareHandler = new WeiboShareHandler();
        }
        if ("copy_url".equals(platform)) {
            shareHandler = new CopyUrlShare();
        }
        // Unknown, null or empty platform values all reach this fallback, so create never returns
        // null.
        if (shareHandler == null) {
            shareHandler = new SystemShareHandler();
        }
        return shareHandler;
    }
}
