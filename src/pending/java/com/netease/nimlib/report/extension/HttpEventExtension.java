/*
 * Records one HTTP request for reporting: the kind value becomes the code and the URL the
 * operation type, and headers and other details are joined into one description. create then adds
 * network info and whether the app is in the foreground, read from the watcher or the push client
 * depending on the process.
 */
package com.netease.nimlib.report.extension;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.report.constant.ReportKind;

/**
 * http请求事件
 * <p>
 * description说明：headers 与 others
 */
public class HttpEventExtension extends ReportEventExtension {

    public HttpEventExtension(ReportKind kind, String url, int code, String header, String other, String target) {
        setCode(kind.getValue());
        setOperationType(url);
        setStatusCode(code);
        // Example: header "h" and other "o" give "headers = h,others = o"; a null argument appears
        // as the text null.
        setDescription("headers = " + header + ",others = " + other);
        setTarget(target);
    }

    public static HttpEventExtension create(ReportKind kind, String url, int code, String header, String other, String target) {
        HttpEventExtension instance = new HttpEventExtension(kind, url, code, header, other, target);
        // attach network info
        instance.attachCurrentNetworkInfo();
        // attach app foreground or not
        if (ProcessState.isMainProcess()) {
            instance.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            instance.setForeground(com.netease.nimlib.push.PushClient.getInstance().isForeground());
        }

        return instance;
    }
}
