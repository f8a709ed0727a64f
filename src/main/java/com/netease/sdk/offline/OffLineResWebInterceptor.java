/*
 * Serves WebView requests from offline package files when a local copy exists. It derives a MIME
 * type from the path suffix, reduces the URL to scheme, host and path, asks
 * OffLineResManager.resolveLocalPath for a file, and wraps that file in a ResourceResponse. A null
 * result at any step, including after any exception, means the request is not served locally.
 */
package com.netease.sdk.offline;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.netease.sdk.view.NTESWebView;
import com.netease.sdk.view.ResourceResponse;

import java.io.File;

import app.util4.FileUtils2;
import app.util4.LogUtils;

import app.web.ContainerWebView;

import intercept.ResourceInterceptor;

public class OffLineResWebInterceptor implements ResourceInterceptor {

    @Override
    public ResourceResponse interceptRequest(ContainerWebView webView, WebResourceRequest request) {
        String url = request.getUrl().toString();
        LogUtils.logInfo("OffLineResImp", NTESWebView.sessionLabel(webView) + " 监听原始url: " + url);
        try {
            //1.判断离线资源是否启用
            if (!OffLineResManager.getInstance().isOfflineEnabled()) {
                return null;
            }
            //2.判断文件类型
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return null;
            }
            // The suffix is the text after the last dot of the path. With no dot it stays empty
            // and the request falls to the html branch, so "/news/detail" is treated as html.
            int index = path.lastIndexOf(".");
            String suffix = "";
            if (index != -1) {
                suffix = path.substring(index + 1);
            }
            String mimeType = "";
            if (TextUtils.equals(suffix, "js")) { //js文件过滤
                // The leading space in this and the css type is matched by the comparisons below,
                // and trim removes it before the type goes on the response.
                mimeType = " application/javascript";
            } else if (TextUtils.equals(suffix, "css")) { //css文件过滤
                mimeType = " text/css";
            } else if (TextUtils.equals(suffix, "jpg") || TextUtils.equals(suffix, "jpeg")) {
                mimeType = "image/jpeg";
            } else if (TextUtils.equals(suffix, "png")) {
                mimeType = "image/png";
            } else if (TextUtils.equals(suffix, "webp")) {
                mimeType = "image/webp";
            } else if (TextUtils.equals(suffix, "gif")) {
                mimeType = "image/gif";
            } else if (TextUtils.equals(suffix, "ttf")) {
                mimeType = "application/font-ttf";
            } else if (TextUtils.equals(suffix, "otf")) {
                mimeType = "application/font-otf";
            } else if (TextUtils.equals(suffix, "xml") ||
                    TextUtils.equals(suffix, "mp3") ||
                    TextUtils.equals(suffix, "ico") ||
                    TextUtils.equals(suffix, "mp4")) {
                // These known types keep an empty MIME type and are not served locally.
                LogUtils.logWarning("OffLineResImp", " 未处理的url: " + url);
            } else {  // 其余按 html 文件处理
                mimeType = "text/html";
            }
            if (TextUtils.isEmpty(mimeType)) {
                return null;
            }
            //3.检查本地是否存在
            String currentUrl = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost() + path;
            String localPath = OffLineResManager.getInstance().resolveLocalPath(currentUrl, url, mimeType);
            LogUtils.logInfo("OffLineResImp", NTESWebView.sessionLabel(webView) + " 监听url: " + currentUrl);
            if (TextUtils.isEmpty(localPath)) {
                return null;
            }
            //4.拦截
            if (TextUtils.equals(mimeType, "text/html")) {
                // Only html hits are recorded on the tracker as loaded offline.
                webView.getTracker().updateUrlOffline(url, true);
            }

            // computeMd5 reads the whole file just for this log line.
            LogUtils.logInfo("OffLineResImp", NTESWebView.sessionLabel(webView) + " 已拦截url: " + currentUrl + " 文件路径: " +
                    localPath + " 本地 MD5: " + FileUtils2.computeMd5(new File(localPath)));

            ResourceResponse responseMessage = new ResourceResponse();
            responseMessage.file = new File(localPath);
            // Text types get UTF-8, while images and fonts are returned with no encoding.
            if (TextUtils.equals(mimeType, "text/html") ||
                    TextUtils.equals(mimeType, " application/javascript") ||
                    TextUtils.equals(mimeType, " text/css")) {
                responseMessage.encoding = "UTF-8";
            }
            responseMessage.mimeType = mimeType.trim();
            // Scripts and styles get CORS headers allowing origin "*" and the listed methods.
            if (TextUtils.equals(mimeType, " application/javascript") ||
                    TextUtils.equals(mimeType, " text/css")) {
                responseMessage.headers.put("access-control-allow-credentials", "false");
                responseMessage.headers.put("access-control-allow-methods", "GET,HEAD,POST,PUT,DELETE,TRACE,OPTIONS,PATCH");
                responseMessage.headers.put("access-control-allow-origin", "*");
            }

            return responseMessage;
        } catch (Exception e) {
            LogUtils.logErrorWithException("OffLineResImp", NTESWebView.sessionLabel(webView) + " " + url, e);
            return null;
        }
    }
}
