package shareconfig;

import com.netease.cm.core.Core;

import java.io.File;

import app.res.DrawableIds;

/**
 * The share platforms' app keys and the defaults of a share, built once by ShareManager. The last
 * built config is the one in use, which getAppId reads.
 */
public class ShareConfig {

    private static ShareConfig active;

    private String qqAppId;
    private String qqAppKey;
    private String weixinAppId;
    private String weixinAppSecret;
    private String weiboAppKey;
    private String weiboAppSecret;
    private String weiboRedirectUrl;
    private String weiboScope;
    private String defaultImageUrl;

    private ShareConfig() {
    }

    /**
     * The app id of a platform ("qq", "weixin", "sina") in the config in use, or null.
     */
    public static String getAppId(String platform) {
        ShareConfig config = active;
        if (config == null || platform == null) {
            return null;
        }
        switch (platform) {
            case "qq":
                return config.qqAppId;
            case "weixin":
                return config.weixinAppId;
            case "sina":
                return config.weiboAppKey;
            default:
                return null;
        }
    }

    /**
     * The url a share without its own link carries. The config gives none, so it is empty.
     */
    /**
     * The Weibo redirect url of the config in use, or null.
     */
    public static String getWeiboRedirectUrl() {
        return active == null ? null : active.weiboRedirectUrl;
    }

    /**
     * The Weibo authorization scope of the config in use, or null.
     */
    public static String getWeiboScope() {
        return active == null ? null : active.weiboScope;
    }

    public String getDefaultUrl() {
        return "";
    }

    /**
     * Where share images are cached before they go to a platform.
     */
    public String getCacheDir() {
        return new File(Core.context().getCacheDir(), "share").getAbsolutePath();
    }

    /**
     * The image a share without its own image shows.
     */
    public int getDefaultImageRes() {
        return DrawableIds.biz_share_default_img;
    }

    public static class Builder {

        private final ShareConfig config = new ShareConfig();

        public Builder setQq(String appId, String appKey) {
            config.qqAppId = appId;
            config.qqAppKey = appKey;
            return this;
        }

        public Builder setWeixin(String appId, String appSecret) {
            config.weixinAppId = appId;
            config.weixinAppSecret = appSecret;
            return this;
        }

        public Builder setWeibo(String appKey, String appSecret, String redirectUrl, String scope) {
            config.weiboAppKey = appKey;
            config.weiboAppSecret = appSecret;
            config.weiboRedirectUrl = redirectUrl;
            config.weiboScope = scope;
            return this;
        }

        public Builder setDefaultImageUrl(String url) {
            config.defaultImageUrl = url;
            return this;
        }

        public ShareConfig build() {
            active = config;
            return config;
        }
    }
}
