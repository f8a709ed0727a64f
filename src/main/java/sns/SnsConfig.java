package sns;

/**
 * The share and sign-in platforms' app keys (QQ, WeChat, Weibo), the WeChat mini-program app id and
 * the pay channel, handed to NRSupportConfig.Builder.snsConfig.
 */
public class SnsConfig {
    private final String qqAppId;
    private final String qqAppKey;
    private final String weixinAppId;
    private final String weixinAppSecret;
    private final String weiboAppKey;
    private final String weiboAppSecret;
    private final String weiboRedirectUrl;
    private final String appId;
    private final String channel;

    public SnsConfig(String qqAppId, String qqAppKey, String weixinAppId, String weixinAppSecret,
                     String weiboAppKey, String weiboAppSecret, String weiboRedirectUrl, String appId,
                     String channel) {
        this.qqAppId = qqAppId;
        this.qqAppKey = qqAppKey;
        this.weixinAppId = weixinAppId;
        this.weixinAppSecret = weixinAppSecret;
        this.weiboAppKey = weiboAppKey;
        this.weiboAppSecret = weiboAppSecret;
        this.weiboRedirectUrl = weiboRedirectUrl;
        this.appId = appId;
        this.channel = channel;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    /**
     * The WeChat app id, as the WeChat entry activity and the timeline check call it.
     */
    public String getWxAppId() {
        return weixinAppId;
    }

    public String getWeixinAppSecret() {
        return weixinAppSecret;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public String getWeiboAppSecret() {
        return weiboAppSecret;
    }

    public String getWeiboRedirectUrl() {
        return weiboRedirectUrl;
    }

    /**
     * The WeChat mini-program's app id.
     */
    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
