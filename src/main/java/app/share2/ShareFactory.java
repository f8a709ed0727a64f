/*
 * Eagerly created singleton that maps a share account key to an ActivityChecker. Each call builds
 * a new checker, and a null or unknown key falls back to AllowAllChecker.
 */
package app.share2;

import app.gate.ActivityChecker;
import app.gate.AllowAllChecker;
import app.share.weibo.WeiboShareAction;
import app.share3.QqShareGuard;
import share3.WeChatInstalledChecker;
import share3.WeChatTimelineChecker;

/**
 * create specify share
 */

public class ShareFactory {

    private static ShareFactory mInstance = new ShareFactory();

    private ShareFactory() {
    }

    public static ShareFactory getInstance() {
        return mInstance;
    }


    /**
     * Keys compare by exact, case-sensitive string match; "WeiXin" gets AllowAllChecker.
     */
    public ActivityChecker createPlatform(String account) {
        if ("weixin".equals(account)) {
            return new WeChatInstalledChecker();
        } else if ("weixin_timeline".equals(account)) {
            return new WeChatTimelineChecker();
        } else if ("sina".equals(account)) {
            return new WeiboShareAction();
        } else if ("qq".equals(account) || "qzone".equals(account)) {
            // Both "qq" and "qzone" get the same checker type.
            return new QqShareGuard();
        } else {
            return new AllowAllChecker();
        }
    }

}
