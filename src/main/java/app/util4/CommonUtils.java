/*
 * Static helpers for the web container. They decode URLs, parse colours with a fallback, and read
 * navigation-bar settings from a URL's query. They also clean up base64 image data URLs, match a
 * string against a list of patterns, and build a theme script from WebCore's dark mode, engine
 * font size and style template.
 */
package app.util4;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.sdk.h5default.bean.UrlParam;
import com.netease.sdk.offline.OffLineResManager;

import app.webcore.WebCore;

import app.web.ContainerWebView;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Decodes UTF-8 percent escapes and turns '+' into a space; a malformed escape throws.
     */
    public static String decodeUrl(String url) throws Exception {
        return URLDecoder.decode(url, "utf-8");
    }

    /**
     * Returns defaultColor for a null, empty or unparseable string, logging only the parse
     * failure.
     */
    public static int parseColorOr(String color, int defaultColor) {
        int value = defaultColor;
        try {
            if (TextUtils.isEmpty(color)) {
                return value;
            }
            value = Color.parseColor(color);
        } catch (Exception e) {
            LogUtils.logError("CommonUtils", "颜色转化错误:" + color);
        }
        return value;
    }

    /**
     * 解析参数
     */
    public static UrlParam parseUrlParam(String url) {
        UrlParam urlParam = null;
        try {
            Uri uri = Uri.parse(url);
            // A non-hierarchical URL such as a mailto: one yields null before any parameter is
            // read.
            if (!uri.isHierarchical()) {
                return null;
            }
            String query = uri.getQuery();
            // 隐藏导航条处理
            if (!TextUtils.isEmpty(query) && query.contains("n_tm=ff")) {
                urlParam = new UrlParam();
                urlParam.setNavDefBarMode(false);
            }

            // 隐藏导航条处理
            String strNS = Uri.parse(url).getQueryParameter("__wv_ns");
            // A non-empty __wv_ns replaces whatever the n_tm check built; for example __wv_ns=l_x
            // turns the bar off, while __wv_ns=r_x yields a fresh UrlParam on which the bar mode
            // is never set.
            if (!TextUtils.isEmpty(strNS)) {
                urlParam = new UrlParam();
                String[] items = strNS.trim().split("_", 20);
                if (items.length > 0 &&
                        TextUtils.equals(items[0], "l")) {
                    urlParam.setNavDefBarMode(false);
                }
            }
            // 命中规则的url 是否隐藏导航条
            urlParam = OffLineResManager.getInstance().applyNavBarMode(uri, urlParam);
        } catch (Exception e) {
            // On an exception, the value built before the failure is returned.
            LogUtils.logError("CommonUtils", e.toString());
        }
        return urlParam;
    }

    /**
     * 处理base64图片数据,移除编码后的换行符(%0a, %0A, %0d, %0D)
     */
    public static String removeEncodedLineBreaks(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Only data:image URLs whose text before the last comma ends in base64 are changed;
        // "data:image/png;base64,AB%0aCD" becomes "data:image/png;base64,ABCD".
        if (url.contains(",") && url.startsWith("data:image/")
                && url.substring(0, url.lastIndexOf(",")).endsWith("base64")) {
            return url.replaceAll("%0([aADd])", "");
        }
        return url;
    }

    /**
     * find looks for a match anywhere in url; empty or invalid patterns are skipped, and a null
     * url makes each attempt fail, which gives false.
     */
    public static boolean matchesAnyRegex(String url, String... regexes) {
        if (regexes == null || regexes.length <= 0) {
            return false;
        }
        for (String regex : regexes) {
            if (TextUtils.isEmpty(regex)) {
                continue;
            }
            try {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    return true;
                }
            } catch (Exception e) {
                // 忽略无效的正则
            }
        }
        return false;
    }

    /**
     * 设置主题
     */
    public static void applyThemeSettings(ContainerWebView webView) {
        String theme = WebCore.getInstance().isDarkMode() ?
                "dark" : "light";
        // Example result before formatting: "theme:dark;fontSize:18", which fills the format
        // placeholder in the style template.
        theme = "theme:" + theme;
        String fontSize = WebCore.getInstance().getEngineFontSize();
        if (!TextUtils.isEmpty(fontSize)) {
            theme = theme + ";fontSize:" + fontSize;
        }

        String script = String.format(WebCore.getInstance().getStyleTemplate(), theme);
        if (webView != null) {
            webView.getISettings().setThemeScript(script);
        }
    }

}
