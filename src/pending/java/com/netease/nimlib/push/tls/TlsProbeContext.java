/*
 * Immutable strings describing where and why a probe was triggered, used when triggering and
 * reporting. Every field becomes an empty string when passed null, so getters never return null.
 * create derives the fields from a connected address, a ProtocolType and a failure code and
 * message.
 */
package com.netease.nimlib.push.tls;

import com.netease.nimlib.push.net.lbs.LinkAddress2;
import com.netease.nimlib.report.extension.LoginEventExtension;

/**
 * TLS 探活行为的业务上下文，主要用于探活触发和结果上报。
 */
public class TlsProbeContext {

    private final String loginTaskId;
    private final String tcpLink;
    private final String protocol;
    private final String businessType;
    private final String protocolTarget;
    private final String triggerReason;

    public TlsProbeContext(String loginTaskId,
                           String tcpLink,
                           String protocol,
                           String businessType,
                           String protocolTarget,
                           String triggerReason) {
        this.loginTaskId = loginTaskId == null ? "" : loginTaskId;
        this.tcpLink = tcpLink == null ? "" : tcpLink;
        this.protocol = protocol == null ? "" : protocol;
        this.businessType = businessType == null ? "" : businessType;
        this.protocolTarget = protocolTarget == null ? "" : protocolTarget;
        this.triggerReason = triggerReason == null ? "" : triggerReason;
    }

    /**
     * The protocol field is the reason string LoginEventExtension builds from the "protocol"
     * operation, code and msg. Business type and target come from the ProtocolType, for example
     * "Chatroom" and "36-2" for CHATROOM_V2, or empty strings when it is null.
     */
    public static TlsProbeContext create(String loginTaskId, LinkAddress2 connectedAddress, ProtocolType protocolType, String triggerReason, int code, String msg) {
        String protocol = LoginEventExtension.buildTcpFailedReason(ProtocolType.OPERATION_PROTOCOL, code, msg);
        return new TlsProbeContext(loginTaskId,
                connectedAddress == null ? "" : connectedAddress.toString(),
                protocol,
                protocolType == null ? "" : protocolType.getBusinessType(),
                protocolType == null ? "" : protocolType.getTarget(),
                triggerReason);
    }

    public String getLoginTaskId() {
        return loginTaskId;
    }

    public String getTcpLink() {
        return tcpLink;
    }

    public String getProtocol() {
        return protocol;
    }

    @Override
    public String toString() {
        // The protocol string is left out of this text.
        return "TlsProbeContext{" +
                "loginTaskId='" + loginTaskId + '\'' +
                ", tcpLink='" + tcpLink + '\'' +
                ", businessType='" + businessType + '\'' +
                ", protocolTarget='" + protocolTarget + '\'' +
                ", triggerReason='" + triggerReason + '\'' +
                '}';
    }
}
