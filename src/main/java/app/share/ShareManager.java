/*
 * Sets up the share SDK once and forwards share requests to it. The first getInstance call builds
 * a configuration from the app's social credentials and initializes the SDK. share then delegates
 * each request, with its result listener, to that SDK.
 */
package app.share;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.netease.newsreader.share.support.data.ShareBean;
import com.netease.newsreader.support.Support;

import shareconfig.ShareConfig;
import share.result.ShareResultCallback;
import sharesdk.ShareSdk;

public class ShareManager {

    private static volatile ShareManager instance;

    /**
     * Every call fetches the SDK's own shared instance, so init and share act on the same object.
     */
    private ShareSdk getShareService() {
        return ShareSdk.getInstance();
    }

    /**
     * Runs once per manager instance, so the SDK is initialized when the singleton is first
     * created.
     */
    private ShareManager() {
        ShareConfig config = new ShareConfig.Builder()
                .setQq(Support.getInstance().getSnsConfig().getQqAppId(), Support.getInstance().getSnsConfig().getQqAppKey())
                .setWeixin(Support.getInstance().getSnsConfig().getWeixinAppId(), Support.getInstance().getSnsConfig().getWeixinAppSecret())
                .setWeibo(Support.getInstance().getSnsConfig().getWeiboAppKey(), Support.getInstance().getSnsConfig().getWeiboAppSecret(), Support.getInstance().getSnsConfig().getWeiboRedirectUrl(), "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," +
                        "invitation_write")
                .setDefaultImageUrl("https://img1.cdn.example/2025/0922/77d28a9ff72d45c5864e9d908bbd2c43.png")
                .build();
        getShareService().init(config);
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 分享
     *
     * @param activity 调起分享的页面
     * @param platform 分享平台
     * @param bean     分享内容
     * @param cb       分享结果回调
     */
    public void share(@NonNull final Activity activity, String platform, ShareBean bean, ShareResultCallback.Listener cb) {
        // Results are reported only through cb. This method returns nothing.
        getShareService().share(activity, platform, bean, cb);
    }
}
