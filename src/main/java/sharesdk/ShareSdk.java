/*
 * Routes each share to a platform handler: init stores one config in the singleton, and every
 * share call asks the factory for the platform's handler, gives it that config, binds it to the
 * activity, then starts the share with the listener.
 */
package sharesdk;

import android.app.Activity;

import com.netease.newsreader.share.support.data.ShareBean;

import share.result.ShareResultCallback;
import share6.DefaultShareHandlerFactory;
import share6.ShareHandler;
import shareconfig.ShareConfig;

/**
 * Hands a share to the handler of its platform (DefaultShareHandlerFactory), set up with the
 * config given at init.
 */
public final class ShareSdk {

    private static final ShareSdk INSTANCE = new ShareSdk();

    private ShareConfig config;

    private ShareSdk() {
    }

    public static ShareSdk getInstance() {
        return INSTANCE;
    }

    public void init(ShareConfig config) {
        this.config = config;
    }

    public void share(Activity activity, String platform, ShareBean bean, ShareResultCallback.Listener listener) {
        ShareHandler handler = DefaultShareHandlerFactory.INSTANCE.create(platform);
        // Set before init4 and share so the handler already holds the config; if init has not run,
        // the handler gets null.
        handler.setShareConfig(config);
        handler.init4(activity);
        handler.share(bean, listener);
    }
}
