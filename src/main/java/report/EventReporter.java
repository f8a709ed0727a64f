/*
 * Sends two kinds of monitoring reports as HTTP GET requests whose single query parameter is
 * URL-encoded JSON: offline resource failures and webview render-flow timings. Each report builds
 * a data object, adds client details from WebCore.buildReportInfo, serializes it and formats it
 * into a fixed endpoint URL. It then attaches a callback that only logs errors and executes the
 * request if WebCore.newEngineRequest returns a handle. Render-flow reporting is queued as a task
 * through Core.task() instead of running inline, and it is skipped for URLs the offline resource
 * manager does not accept.
 */
package report;

import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.sdk.event.OfflineErrorInfo;
import com.netease.sdk.event.weview.NERenderFlow;
import com.netease.sdk.event.weview.NEWebEvent;
import com.netease.sdk.event.weview.ReportInfo;
import com.netease.sdk.offline.OffLineResManager;
import com.netease.sdk.request.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.netease.sdk.request.RequestHandle;
import app.util4.JsonUtils;
import app.util4.LogUtils;
import app.webcore.WebCore;

public class EventReporter {
    /**
     * Reports an error with no URL, so the report's url field ends up as an empty string.
     */
    public static void reportError(String type, String desc) {
        reportOfflineError(type, "", desc);
    }

    public static void reportOfflineError(String failType, String failUrl, String desc) {
        RequestTask task = new RequestTask();

        // 判断 url
        task.setMethod("get");
        // Defaults to an empty string, so the report and buildReportInfo get "" rather than null
        // when failUrl is null or empty.
        String url = "";
        if (!TextUtils.isEmpty(failUrl)) {
            url = failUrl;
        }

        // 上报的信息
        OfflineErrorInfo offlineErrorInfo = new OfflineErrorInfo();

        offlineErrorInfo.setUrl(url);
        offlineErrorInfo.setFailType(failType);

        // Descriptions longer than 100 characters are cut to their first 100; for example, a
        // 250-character desc keeps characters 0 to 99. Null or empty values are stored unchanged.
        if (TextUtils.isEmpty(desc) || desc.length() <= 100) {
            offlineErrorInfo.setDesc(desc);
        } else {
            offlineErrorInfo.setDesc(desc.substring(0, 100));
        }

        // 补充信息
        ReportInfo reportInfo = WebCore.buildReportInfo(url);
        // Client details are optional here: without report info the error is still sent with only
        // url, fail type and description.
        if (reportInfo != null) {
            offlineErrorInfo.setChannel(reportInfo.getChannel());
            offlineErrorInfo.setDeviceId(reportInfo.getDeviceId());
            offlineErrorInfo.setDns(reportInfo.getDns());
            offlineErrorInfo.setNetwork(reportInfo.getNetwork());
            offlineErrorInfo.setSystem(reportInfo.getSystem());
            offlineErrorInfo.setVersion(reportInfo.getVersion());
        }

        try {
            // The whole info object is turned into JSON, URL-encoded as UTF-8, and placed into the
            // %s of the failure endpoint.
            task.setUrl(String.format("http://v.monitor.example/offline/fail?param=%s", URLEncoder.encode(JsonUtils.toJson(offlineErrorInfo), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError("EventUtil", "webview 性能上报错误: 编码错误");
            // If encoding fails, the report is abandoned and no request is sent.
            return;
        }
        RequestHandle handle = WebCore.newEngineRequest(task);
        task.setCallback(new RequestTask.RequestCallback() {
            @Override
            public void onError(String error) {
                LogUtils.logError("EventUtil", "资源加载错误上报 错误: " + error);
            }

            @Override
            public void onResult(String doc, RequestTask.ResponseProcessor responseProcessor) {
            }
        });
        // No request is executed when the engine returns no handle.
        if (handle != null) {
            handle.execute();
        }
    }

    /**
     * renderFlow is final because the queued Runnable reads it later, when the task runs.
     */
    public static void reportRenderFlow(final NERenderFlow renderFlow) {
        Core.task().call(new Runnable() {
            @Override
            public void run() {
                // 数据的校验
                String textUrl = renderFlow.getTextUrl();
                // 如果 offlineResManager 能找到，或者isThirdSitePreload 可以找到，那么才上报
                if (OffLineResManager.getInstance().isReportHost(textUrl) || OffLineResManager.getInstance().isThirdSitePreload(textUrl)) {
                    // 设置消息的载体
                    ReportInfo reportInfo = WebCore.buildReportInfo(textUrl);
                    // Unlike offline errors, a render flow without client report info is dropped
                    // after logging, since the event has nothing to merge into.
                    if (reportInfo == null) {
                        LogUtils.logError("EventUtil", "获取客户端上报信息失败");
                        return;
                    }
                    reportInfo.setTextUrl(renderFlow.getTextUrl());
                    reportInfo.setTotalTime(renderFlow.getTotalTime());
                    RequestTask task = new RequestTask<>();
                    task.setMethod("get");
                    NEWebEvent webEvent = new NEWebEvent();
                    webEvent.setSessionId(renderFlow.getSessionId());
                    webEvent.setTotalTime(renderFlow.getTotalTime());
                    webEvent.setSubTime(renderFlow.getCostList());
                    webEvent.setFailType(renderFlow.getFailType());
                    webEvent.setIsPreload(renderFlow.isPreload() ? 1 : 0);//1预加载，0未预加载
                    webEvent.setIsOffline(renderFlow.isOffline() ? 1 : 0);//1离线包，0在线
                    // The retry value is passed through as given, not turned into a 1 or 0 flag.
                    webEvent.setIsRetry(renderFlow.getRetryTime());
                    webEvent.setIsDataSuccess(renderFlow.isDataSuccess() ? 1 : 0);

                    // 将数据 json 化
                    String json = JsonUtils.mergeJson(webEvent, reportInfo);
                    // 获取上报的 url
                    String normalReport = "http://v.monitor.example/webview/load?param=%s";
                    // A non-empty fail type selects the fail endpoint, otherwise the load endpoint
                    // is used. A third-site preload URL then overrides either choice, so a
                    // third-site flow with a fail type still goes to the thirdSite endpoint.
                    String failOrLoadUrl = !TextUtils.isEmpty(webEvent.getFailType())
                            ? "http://v.monitor.example/webview/fail?param=%s"
                            : normalReport;
                    String finalUrl = failOrLoadUrl;
                    if (OffLineResManager.getInstance().isThirdSitePreload(textUrl)) {
                        finalUrl = "http://v.monitor.example/webview/thirdSite?param=%s";
                    }
                    LogUtils.logInfo("EventUtil", "上报性能埋点: " + json);
                    try {
                        finalUrl = String.format(finalUrl, URLEncoder.encode(json, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.logError("EventUtil", "webview 性能上报错误: 编码错误");
                    }
                    task.setUrl(finalUrl);

                    // 发送请求
                    task.setCallback(new RequestTask.RequestCallback() {
                        @Override
                        public void onError(String error) {
                            LogUtils.logError("EventUtil", "webview 性能上报错误: " + error);
                        }

                        @Override
                        public void onResult(String result, RequestTask.ResponseProcessor responseProcessor) {
                        }
                    });
                    RequestHandle handle = WebCore.newEngineRequest(task);
                    if (handle != null) {
                        handle.execute();
                    }
                }
            }
        }).enqueue();
    }
}
