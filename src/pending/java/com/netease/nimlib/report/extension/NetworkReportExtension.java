/*
 * Builds network report records for an event type, either from a protocol packet or from a ready
 * operation string, with the host stored as target. The succeed flag is set from the foreground
 * state, which the main process reads from AppForegroundWatcherCompat and other processes read
 * from PushClient. Only the static create methods also call attachCurrentNetworkInfo after
 * construction.
 */
package com.netease.nimlib.report.extension;

import com.netease.nimlib.ProcessState;
import com.netease.nimlib.app.AppForegroundWatcherCompat;
import com.netease.nimlib.push.PushClient;
import com.netease.nimlib.push.packet.Packet;
import com.netease.nimlib.report.constant.ReportEventType;

/**
 * 网络上报扩展
 */

public class NetworkReportExtension extends ReportEventExtension {

    public static NetworkReportExtension create(ReportEventType eventType, Packet packet, int result, String host) {

        NetworkReportExtension instance = new NetworkReportExtension(eventType, packet, result, host);
        // Calling a constructor directly skips attachCurrentNetworkInfo; only these factories add
        // it.
        instance.attachCurrentNetworkInfo();

        return instance;
    }

    public static NetworkReportExtension createFromString(ReportEventType eventType, String operationType, int result, String host) {

        NetworkReportExtension instance = new NetworkReportExtension(eventType, operationType, result, host);
        instance.attachCurrentNetworkInfo();

        return instance;
    }

    public NetworkReportExtension(ReportEventType reportEventType, Packet packet, int result, String host) {
        setEventCode(reportEventType.getValue());
        // With a null packet only the event code is set; result code, host and flag are left
        // unrecorded.
        if (packet != null) {
            // Service and command ids are joined as decimal text with no separator, so service 4
            // and command 12 give "412"; the packet's serial id becomes the description.
            setOperationType((int) packet.getServiceId() + "" + (int) packet.getCommandId());
            setResultCode(result);
            setDescription("" + (int) packet.getSerialId());
            setTarget(host);
            if (ProcessState.isMainProcess()) {
                setSucceed(AppForegroundWatcherCompat.isForeground());
            } else {
                setSucceed(PushClient.getInstance().isForeground());
            }
        }
    }

    public NetworkReportExtension(ReportEventType reportEventType, String operate, int result, String host) {
        setEventCode(reportEventType.getValue());
        setOperationType(operate);
        setResultCode(result);
        setTarget(host);
        if (ProcessState.isMainProcess()) {
            setSucceed(AppForegroundWatcherCompat.isForeground());
        } else {
            setSucceed(PushClient.getInstance().isForeground());
        }
    }
}
