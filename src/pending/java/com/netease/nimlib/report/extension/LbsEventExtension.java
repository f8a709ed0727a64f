/*
 * Records one LBS request for reporting: the event type value becomes the code, the address text
 * the operation type, plus a status code and a target. There are two constructor and factory
 * pairs, taking either a LinkAddress2 or a plain string. Both factories add network info and a
 * foreground flag whose source depends on the process.
 */
package com.netease.nimlib.report.extension;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.push.PushClient;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.report.constant.ReportEventType2;

/**
 * LBS请求事件
 * <p>
 * description说明：无
 */
public class LbsEventExtension extends ReportEventExtension {
    public LbsEventExtension(ReportEventType2 phase, LinkAddress2 address, int code, String target) {
        // A null LinkAddress2 becomes an empty operation type, so both overloads share one
        // constructor body.
        this(phase, address == null ? "" : address.toString(), code, target);
    }

    public LbsEventExtension(ReportEventType2 phase, String address, int code, String target) {
        setCode(phase.getValue());
        setOperationType(address);
        setStatusCode(code);
        setTarget(target);
    }

    public static LbsEventExtension create(ReportEventType2 phase, LinkAddress2 address, int code, String target) {
        LbsEventExtension lbsExtension = new LbsEventExtension(phase, address, code, target);
        // attach network info
        lbsExtension.attachCurrentNetworkInfo();

        if (ProcessState.isMainProcess()) {
            lbsExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            lbsExtension.setForeground(PushClient.getInstance().isForeground());
        }
        return lbsExtension;
    }

    /**
     * Same steps as the LinkAddress2 overload, but the address string is passed on as given, null
     * included.
     */
    public static LbsEventExtension create(ReportEventType2 phase, String address, int code, String target) {
        LbsEventExtension lbsExtension = new LbsEventExtension(phase, address, code, target);
        // attach network info
        lbsExtension.attachCurrentNetworkInfo();

        if (ProcessState.isMainProcess()) {
            lbsExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            lbsExtension.setForeground(PushClient.getInstance().isForeground());
        }

        return lbsExtension;
    }
}
