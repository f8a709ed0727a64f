/*
 * Builds a report record for one connection attempt: the phase value becomes the code, the address
 * text the operation type, alongside a status code and target. create then adds current network
 * info and a foreground flag.
 */
package com.netease.nimlib.report.extension;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.push.PushClient;
import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.report.constant.ReportPhase;

/**
 * 链接事件
 * <p>
 * description说明：无
 */

public class ConnectEventExtension extends ReportEventExtension {
    public ConnectEventExtension(ReportPhase phase, LinkAddress2 address, int code, String target) {
        setCode(phase.getValue());
        // The address is turned to text without a null check, so a LinkAddress2 must be supplied
        // here.
        setOperationType(address.toString());
        setStatusCode(code);
        setTarget(target);

    }

    public static ConnectEventExtension create(ReportPhase phase, LinkAddress2 address, int code, String target) {
        ConnectEventExtension connectExtension = new ConnectEventExtension(phase, address, code, target);
        // attach network info
        connectExtension.attachCurrentNetworkInfo();

        // attach app foreground or not
        if (ProcessState.isMainProcess()) {
            // In the main process the foreground state comes from the app-level watcher; in other
            // processes it is read from the push client singleton.
            connectExtension.setForeground(AppForegroundWatcherCompat.isForeground());
        } else {
            connectExtension.setForeground(PushClient.getInstance().isForeground());
        }

        return connectExtension;
    }
}
