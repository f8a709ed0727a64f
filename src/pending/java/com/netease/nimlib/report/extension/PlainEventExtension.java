/*
 * Wraps a status value, URL and free-text message as a report record with a status code of zero.
 * create adds only network info, with no foreground flag, unlike the connect, HTTP and LBS
 * records.
 */
package com.netease.nimlib.report.extension;

import com.netease.nimlib.report.constant.ReportStatus2;

/**
 * description说明：message，解析此字段时需要考虑为空的可能
 */
public class PlainEventExtension extends ReportEventExtension {

    public PlainEventExtension(ReportStatus2 status, String url, String message, String target) {
        setCode(status.getValue());
        setOperationType(url);
        setStatusCode(0);
        setDescription(message);
        setTarget(target);
    }

    public static PlainEventExtension create(ReportStatus2 status, String url, String message, String target) {
        PlainEventExtension instance = new PlainEventExtension(status, url, message, target);
        // attach network info
        instance.attachCurrentNetworkInfo();

        return instance;
    }
}
