/*
 * Decodes a server notification tagged service 4 and command "20", which carries a map from string
 * keys to long values plus one sync timetag. handleResponse reads the map first and then the long,
 * and keeps both in fields for the getters. It logs them only when a packet is attached. In Plugin
 * it shares the SessionAckHandler with SessionAckResponse.
 */
package com.netease.nimlib.superteam.sync;

import com.netease.nimlib.push.packet.Packet;
import com.netease.nimlib.push.packet.property.StringLongMapProperty;
import com.netease.nimlib.push.packet.unpack.PacketReader;

import java.util.Map;

@com.netease.nimlib.biz.response.ResponseID(service = 4, command = "20")
public class SuperSyncSessionNotify extends com.netease.nimlib.biz.response.Response {

    private Map<String, Long> teamAck;
    private long syncTimetag;

    public Map<String, Long> getTeamAck() {
        return teamAck;
    }

    /**
     * 该同步消息的时间戳
     */
    public long getSyncTimetag() {
        return syncTimetag;
    }

    @Override
    public PacketReader handleResponse(PacketReader reader) {
        // The read order is fixed by the payload layout: the string-to-long map must be consumed
        // before readLong, or the timetag would be read from the map's bytes.
        StringLongMapProperty teamAck = new StringLongMapProperty();
        reader.read(teamAck);
        this.teamAck = teamAck.getMap();
        this.syncTimetag = reader.readLong();

        Packet packet = getPacket();
        if (packet != null) {
            com.netease.nimlib.log.NimLog.logLine("************ SuperSyncSessionNotify begin ****************");
            com.netease.nimlib.log.NimLog.logPacket(packet.getServiceId(), packet.getCommandId(), "code = " + getResCode());
            com.netease.nimlib.log.NimLog.logPacket(packet.getServiceId(), packet.getCommandId(), "teamAck = " + this.teamAck);
            com.netease.nimlib.log.NimLog.logPacket(packet.getServiceId(), packet.getCommandId(), "syncTimetag = " + this.syncTimetag);
            com.netease.nimlib.log.NimLog.logLine("************ SuperSyncSessionNotify end ****************");
        }

        return null;
    }

}
