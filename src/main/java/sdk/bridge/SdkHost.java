/*
 * Contract a host supplies to the embedding code, covering a key-value parameter store, web view
 * attachment and request handling, display settings such as font size and dark mode, URL checks
 * and opening, report info, context wrapping and image loading.
 */
package sdk.bridge;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.request.RequestTask;

import com.netease.sdk.request.RequestHandle;

public interface SdkHost {

    boolean isAvailable();

    Object getParam(String key);

    boolean attachWebView(WebView webView);

    RequestHandle createRequestHandler(RequestTask task);

    String getFontSize();

    boolean isDarkMode();

    void putParam(String key, Object value);

    ReportInfo buildReportInfo(String url);

    boolean isAllowedUrl(String url);

    void openUrl(String url);

    int getPlatformType();

    Context wrapContext(Context context);

    void loadImage(ImageView imageView, String url, int defaultImage);
}
