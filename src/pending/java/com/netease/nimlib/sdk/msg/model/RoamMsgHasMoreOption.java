/*
 * Holds one conversation's id and type, plus a time and a server id, for a roaming-message query.
 * It is built either from explicit values or from a PacketPropertyReader. In the reader case,
 * numbered properties supply the time, the server id, a conversation type code and the from/to
 * accounts, and the conversation id is derived from them. Instances are immutable and
 * Serializable.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.CurrentAccountHelper;
import com.netease.nimlib.push.packet.property.PacketPropertyReader;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public class RoamMsgHasMoreOption implements Serializable {
    private final long time;
    private final long serverId;
    private final SessionTypeEnum sessionType;
    private final String sessionId;

    public RoamMsgHasMoreOption(String sessionId, SessionTypeEnum sessionType, long time, long serverId) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.time = time;
        this.serverId = serverId;
    }

    public long getServerId() {
        return serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "{sessionId: " + sessionId + ", sessionType: " + sessionType + ", time: " + time + ", serverId: " + serverId + "}";
    }

    public RoamMsgHasMoreOption(PacketPropertyReader reader) {
        String convrType;
        // Properties 7 and 12 must hold decimal text, or Long.parseLong throws
        // NumberFormatException.
        time = Long.parseLong(reader.getString(7));
        serverId = Long.parseLong(reader.getString(12));
        convrType = reader.getString(0);
        String from = reader.getString(1);
        String to = reader.getString(2);
        byte typeIndex = -1;
        // A one-character string's hashCode is its char code, so 0x30 to 0x32 select "0" to "2".
        // The equals check confirms the match, and any other code leaves typeIndex at -1.
        switch (convrType.hashCode()) {
            case 0x30: {
                if (convrType.equals("0")) {
                    typeIndex = 0;
                }
                break;
            }
            case 0x31: {
                if (convrType.equals("1")) {
                    typeIndex = 1;
                }
                break;
            }
            case 0x32: {
                if (convrType.equals("2")) {
                    typeIndex = 2;
                }
                break;
            }
        }
        // "1" and "2" are team conversations; "0" and anything else are peer-to-peer
        switch (typeIndex) {
            case 2:
            case 1: {
                sessionType = SessionTypeEnum.Team;
                sessionId = to;
                break;
            }
            // For P2P the id must name the other party. If the logged-in account is "b" and the
            // message went from "a" to "b", the id is "a". When no account is logged in, or it
            // differs from "to", the id is "to".
            default: {
                sessionType = SessionTypeEnum.P2P;
                String loginId = CurrentAccountHelper.getAccountId();
                sessionId = (loginId != null && loginId.equals(to)) ? from : to;
            }
        }
    }
}
