package app.config2;

import debug.DebugConfig;

/**
 * Every constant is computed once, when the class loads, so DebugConfig's host and environment
 * choice is fixed for the life of the process.
 */
public class UrlConstants extends ApiPaths {
    private static final String monitorBase = ApiPaths.urlPrefix + "vmonitor.corp.example/";
    /**
     * The alias holds the same string as monitorBase. Both performance URLs below build on it.
     */
    private static final String monitorBaseAlias = monitorBase;

    public static final String news3gHost = ApiPaths.urlPrefix + "3g.news.example/";
    public static final String mobileHost = ApiPaths.urlPrefix + "m.community.example/";
    public static final String wapHost = ApiPaths.urlPrefix + "wp.community.example/";
    /**
     * The environment host is chosen once here. ncBaseUrl and the reader, score, motif and topic
     * page URLs all derive from this value.
     */
    public static final String ncApiHost = DebugConfig.selectHostUrlForType("http://m.community.example/", "http://m.community.example/",
            mobileHost, "http://gwqa.m.news.example/");
    public static final String ncBaseUrl = ncApiHost + "nc/";
    public static final String collectHost = ApiPaths.urlPrefix + "collect.community.example/";

    public static final String silencePageUrl = wapHost + "site/html/frontend/newsapp/silence.html";
    public static final String purchaseNotesUrl = wapHost + "site/page/word/newsapp/paid_content/purchase_notes.html?__sf=d";
    public static final String purchasePageUrl = wapHost + "site/page/word/privacy_policy/purchase.html?__sf=d";
    /**
     * The trailing "#%s" is filled with String.format, which puts the value in the URL fragment.
     */
    public static final String walletDetailRuleUrl = wapHost + "site/page/word/hive/wallet-detail-rule.html?__sf=d#%s";
    public static final String privacyKidsUrl = wapHost + "site/page/word/app/privacy_kids.html?__sf=d";
    public static final String mobileServiceUrl = wapHost + "site/page/word/app/mobile_service.html?__sf=d";
    public static final String privacyPolicyUrl = wapHost + "site/page/word/app/privacy.html?__sf=d";
    public static final String interactionUrl = wapHost + "site/page/word/app/interaction.html?__sf=d";
    public static final String permissionUrl = wapHost + "site/page/word/app/permit.html?__sf=d";
    public static final String algorithmUrl = wapHost + "site/page/word/app/algorithm.html?__sf=d";
    public static final String otherSdkUrl = wapHost + "site/page/word/app/other_sdk.html?__sf=d";
    public static final String userServiceUrl = wapHost + "site/page/word/app/user_service.html?__sf=d";
    /**
     * An absolute https URL that ignores urlPrefix. Its path segment is "test" on the test host
     * and "html" otherwise.
     */
    public static final String deactivateUrl = "https://wp.community.example/site/" + (DebugConfig.isTestHost() ? "test" : "html") + "/community/deactivate/index.html";

    public static String getClawFigureUrl(String clawUserId) {
        return "ntescommunity://nc/page?id=rn-claw-figure&clawUserId=" + clawUserId;
    }

    public static String getClawFigureUrlForFigure(String clawUserId, String figureId) {
        return "ntescommunity://nc/page?id=rn-claw-figure&clawUserId=" + clawUserId + "&figureId=" + figureId;
    }

    /**
     * staticHost is joined to paths that start with "/".
     */
    public static final String worklifeFtUrl = ApiPaths.staticHost + "/nc/gl/worklife/ft";
    public static final String worklifePtUrl = ApiPaths.staticHost + "/nc/gl/worklife/pt";
    public static final String worklifeUpUrl = ApiPaths.staticHost + "/nc/gl/worklife/up";

    public static final String resourceFtUrl = ApiPaths.staticHost + "/nc/gl/staticresourceworklife/resourceft";

    public static final String clanFtUrl = ApiPaths.staticHost + "/nc/gl/clandh5/ft";

    public static final String collectApiUrl = collectHost + "collector/api/collect";
    /**
     * Each "%s" page URL takes one id through String.format. Example: "reader/%s.html" with "7"
     * gives "<ncApiHost>reader/7.html".
     */
    public static final String readerPageUrl = UrlConstants.ncApiHost + "reader/%s.html";
    public static final String scoreRankPageUrl = UrlConstants.ncApiHost + "scoreRank/%s.html";
    public static final String scorePageUrl = UrlConstants.ncApiHost + "score/%s.html";
    /**
     * Always plain http. The three "%s" slots are two path segments and the param value, filled in
     * that order.
     */
    public static final String performanceMonitorUrl = "http://" + DebugConfig.selectHostUrl("qa.monitor.corp.example/", "vmonitor.corp.example/") + "%s/%s?param=%s";
    public static final String communitySearchUrl = DebugConfig.selectHostUrl("https://wp.community.example/site/test/community/search/index.html",
            "https://wp.community.example/site/html/community/search/index.html");
    public static final String motifPageUrl = UrlConstants.ncApiHost + "community/motif/%s.html";
    public static final String topicPageUrl = UrlConstants.ncApiHost + "topic/%s.html";
    public static final String appV2PerformanceUrl = monitorBaseAlias + "appv2/performance";
    public static final String appV3PerformanceUrl = monitorBaseAlias + "appv3/performance";
}
