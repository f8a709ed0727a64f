/*
 * Decides whether a URL from a web page is consumed (true) or left for the page to load (false).
 * matches tries these steps in order: blank-target query flags, about:blank, mailto:, app deep
 * links, http(s), then any other scheme, which goes to an external app or the browser. Each step
 * acts through the WebFragmentHost passed to create.
 */
package app.caltania;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.AppRouter;
import com.netease.community.modules.web.fragment.BaseWebFragmentH5;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;

import app.scheme.DeepLinkRouter;
import analytics.GalaxyReporter;
import sdk.toggle.ModuleLoader;
import app.sysinfo.SystemUtils2;
import app.web.WebLauncher;
import app.utils.ContextStringMatcher;

public class WebUrlHandler implements ContextStringMatcher {
    private WebFragmentHost host;

    private WebUrlHandler(WebFragmentHost host) {
        this.host = host;
    }

    private boolean checkWebView(String url) {
        try {
            host.getWebView();
        } catch (Exception e) {
            NTLog.e("BaseWebFragmentH5", e);
        }
        return false;
    }

    public static ContextStringMatcher create(WebFragmentHost host) {
        return new WebUrlHandler(host);
    }

    /**
     * Key mid holds the channel id, u holds the device id, and n is always empty.
     */
    public static String buildDeviceInfo() {
        String version = SystemUtils2.getAppVersionName();
        String mid = SystemUtils2.getDeviceId();
        String n = "";
        // Builds the JSON object string by concatenation: id is the app id from the IGalaxyApi
        // module, m is the device model, o is the SDK level and v is the app version name.
        return
                "{\"id\":\"" + ModuleLoader.getInstance(IGalaxyApi.class).getAppId()
                        + "\",\"m\":\"" + Build.MODEL
                        + "\",\"mid\":\"" + SystemUtils2.getChannelId()
                        + "\",\"n\":\"" + n
                        + "\",\"o\":\"" + Build.VERSION.SDK_INT
                        + "\",\"u\":\"" + mid
                        + "\",\"v\":\"" + version + "\"}";
    }

    private boolean handleBlankTarget(String url) {
        Uri uri = Uri.parse(url);
        try {
            if ("_blank".equals(uri.getQueryParameter("__newsapp_target"))) {
                url = url.replaceFirst("__newsapp_target=_blank", "");
                if (!DeepLinkRouter.open(host.getActivity(), url)) {
                    WebLauncher.startWeb(host.getActivity(), url, null, null);
                }
                return true;
            } else if ("_blank".equals(uri.getQueryParameter("__wv_target"))) {
                url = url.replaceFirst("__wv_target=_blank", "");
                if (!DeepLinkRouter.open(host.getActivity(), url)) {
                    WebLauncher.startWeb(host.getActivity(), url, null, null);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean openOtherScheme(String url) {
        // Null or empty URLs are reported as not handled, and the host is never touched.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean close = false;
        // The page closes afterwards only if its arguments set param_close and the external app
        // opened.
        if (host.getArguments() != null) {
            close = host.getArguments().getBoolean("param_close", false);
        }
        boolean result = host.openExternalApp(url, "");
        if (result) {
            NTLog.i("BaseWebFragmentH5", "openAppByOtherScheme leave and openApp:" + url);
            GalaxyReporter.reportAppDap(Uri.parse(url).getScheme() + "://", "1");
            if (close) {
                host.close();
            }
        } else {
            NTLog.i("BaseWebFragmentH5", "openAppByOtherScheme fail:" + url);
        }

        return result;
    }

    @Override
    public boolean matches(Context activity, String url) {
        if (handleBlankTarget(url)) {
            return true;
        }
        if ("about:blank".equals(url)) {
            return true;
        }
        if (url.startsWith("mailto:")) {
            AppRouter.composeEmail(host.getActivity(), url);
            return true;
        }
        if (DeepLinkRouter.open(host.getActivity(), url)) {
            return true;
        }
        // The http prefix already covers https. checkWebView returns false on every path, so these
        // URLs make matches return false and are left for the page to load.
        if (url.startsWith("http") || url.startsWith("https")) {
            if (checkWebView(url)) {
                if (!DeepLinkRouter.open(host.getActivity(), url)) {
                    WebLauncher.startWeb(host.getActivity(), url, null, null);
                }
                return true;
            } else {
                return false;
            }
        }
        if (url.startsWith("exampleapp://") || !openOtherScheme(url)) {
            BaseWebFragmentH5.openInBrowser(host.getActivity(), url);
        }
        return true;
    }
}
