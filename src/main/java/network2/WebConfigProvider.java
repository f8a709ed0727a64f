/*
 * Supplies host-app services to the web SDK: theme, report info, a cached parameter store, URL
 * allow checks, image loading, per-task request handlers and a display-bound context. Most methods
 * forward to app singletons. Requests go through RequestHandler2, which keeps this provider as its
 * owner. Some hooks give fixed answers: openUrl does nothing, attachWebView returns false,
 * isAvailable returns true and getPlatformType returns 0.
 */
package network2;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.netease.cm.core.Core;
import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.request.RequestTask;

import sdk.bridge.SdkHost;
import cache.DiskCache2;
import cache.ObjectCache;
import debug.DebugConfig;
import glide.mediastore.ImageLoaderImpl;
import app.net.NetworkUtils;
import app.serverconfig.ServerConfigManager2;
import app.util3.SystemUtils;
import app.theme.ThemeManager2;
import urls.UrlUtils;
import app.webcore.WebCore;
import com.netease.sdk.request.RequestHandle;

public class WebConfigProvider implements SdkHost {

    @Override
    public boolean isDarkMode() {
        return ThemeManager2.getInstance().isDarkMode();
    }

    @Override
    public ReportInfo buildReportInfo(String s) {
        final ReportInfo reportInfo = new ReportInfo();
        reportInfo.setVersion(SystemUtils.getAppVersion());
        reportInfo.setSystem(SystemUtils.getDeviceDescription());
        reportInfo.setNetwork(NetworkUtils.getNetworkTypeName());
        reportInfo.setDeviceId(SystemUtils.getDeviceIdentifier());
        reportInfo.setChannel(SystemUtils.getChannel());
        return reportInfo;
    }

    @Override
    public Object getParam(String s) {
        // Reads from the disk cache named object_cache, while putParam writes through
        // ObjectCache.put.
        return DiskCache2.get(WebCore.getInstance().getContext(), "object_cache", 536870912L).getObject(s);
    }

    @Override
    public void putParam(String tag, Object params) {
        ObjectCache.put(WebCore.getInstance().getContext(), tag, params);
    }

    @Override
    public void openUrl(String s) {

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Debug builds accept every URL; otherwise only whitelisted hosts are allowed.
     */
    @Override
    public boolean isAllowedUrl(String s) {
        return DebugConfig.debugEnabled || UrlUtils.matches(s, "^http(s)?://(\\w*\\.)*((portal\\.example)|(hive\\.example)|(mail-a\\.example)|(mail-b\\.example)|(mail-c\\.example)|(dict\\.example)|(corp\\.example)|(blog\\.example)|(img\\.cdn\\.example)|(h5\\.storage\\.example))(:\\d*)?(/.*)?$", ServerConfigManager2.getInstance().getUrlMatchProtocol());
    }

    @Override
    public int getPlatformType() {
        return 0;
    }

    @Override
    public void loadImage(ImageView imageView, String url, int defaultImage) {
        // Loads with the app-wide core context rather than the view's own context, and shows
        // defaultImage as the placeholder.
        ImageLoaderImpl.getInstance().loadUrlWithFlag(ImageLoaderImpl.getInstance().fromContext(Core.context()), url, false).placeholder(defaultImage).display(imageView);
    }

    @Override
    public RequestHandle createRequestHandler(RequestTask requestTask) {
        return new RequestHandler2(this, requestTask);
    }

    @Override
    public boolean attachWebView(WebView webView) {
        return false;
    }

    @Override
    public Context wrapContext(Context context) {
        // From API level S, a window context for the default display is created from the core
        // context. The passed context is used only to look up the DisplayManager. Older versions
        // get the passed context back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            DisplayManager manager = context.getSystemService(DisplayManager.class);
            Display display = manager.getDisplay(Display.DEFAULT_DISPLAY);
            Context displayContext = Core.context().createWindowContext(display, WindowManager.LayoutParams.TYPE_APPLICATION, null);
            return displayContext;
        } else {
            return context;
        }

    }

    @Override
    public String getFontSize() {
        return "";
    }
}
