/*
 * Reports a result: the result type value becomes the code, the reason the operation type and the
 * message the description, with a status code of zero. create attaches network info and nothing
 * more, so no foreground flag is recorded.
 */
package com.netease.nimlib.report.extension;

import com.netease.nimlib.report.constant.ReportResult;

/**
 * description说明：结果信息
 */
public class SimpleEventExtension extends ReportEventExtension {

    public SimpleEventExtension(ReportResult resultType, String reason, String message, String target) {
        setCode(resultType.getValue());
        setOperationType(reason);
        setStatusCode(0);
        setDescription(message);
        setTarget(target);

    }

    public static SimpleEventExtension create(ReportResult resultType, String reason, String message, String target) {
        SimpleEventExtension instance = new SimpleEventExtension(resultType, reason, message, target);
        // attach network info
        instance.attachCurrentNetworkInfo();

        return instance;
    }
}
