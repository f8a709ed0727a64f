/*
 * Decodes the response tagged service 4 and command "35". The payload is a property block holding
 * the minimum and maximum timetag, then a count, then one property block per session with its id
 * and message time. Each session becomes a SessionAckHandler.SessionTimetag appended to the list
 * that getSessions returns.
 */
package com.netease.nimlib.superteam.sync.query;

import com.netease.nimlib.biz.constant.ProtocolTags.IdTimeField;
import com.netease.nimlib.biz.constant.ProtocolTags.TimetagRange;
import com.netease.nimlib.push.packet.property.PacketPropertyReader;
import com.netease.nimlib.push.packet.unpack.PacketReader;
import com.netease.nimlib.push.packet.unpack.PropertyUnpacker;

import java.util.ArrayList;
import java.util.List;

@com.netease.nimlib.biz.response.ResponseID(service = 4, command = "35")
public class SyncSessionTimetags extends com.netease.nimlib.biz.response.Response {

    private long minTimetag;
    private long maxTimetag;
    /**
     * The list is created at construction, so getSessions returns an empty list rather than null
     * when the count is zero. handleResponse appends to it rather than replacing it.
     */
    private List<com.netease.nimlib.superteam.handler.SessionAckHandler.SessionTimetag> sessions = new ArrayList<>();

    public long getMinTimetag() {
        return minTimetag;
    }

    public long getMaxTimetag() {
        return maxTimetag;
    }

    public List<com.netease.nimlib.superteam.handler.SessionAckHandler.SessionTimetag> getSessions() {
        return sessions;
    }

    @Override
    public PacketReader handleResponse(PacketReader reader) throws Exception {
        PacketPropertyReader property = PropertyUnpacker.unpack(reader);
        long minTimetag = property.getLong(TimetagRange.minTimetag.getValue());
        long maxTimetag = property.getLong(TimetagRange.maxTimetag.getValue());

        this.minTimetag = minTimetag;
        this.maxTimetag = maxTimetag;

        // The int count must be read after the range block and before the session blocks; for a
        // count of 2, the loop unpacks exactly two blocks and adds two entries.
        int sessionSize = reader.readInt();
        for (int i = 0; i < sessionSize; i++) {
            PacketPropertyReader sessionReader = PropertyUnpacker.unpack(reader);
            String sessionId = sessionReader.getString(IdTimeField.id.getValue());
            long msgTime = sessionReader.getLong(IdTimeField.msgTime.getValue());
            sessions.add(new com.netease.nimlib.superteam.handler.SessionAckHandler.SessionTimetag(sessionId, msgTime));
        }

        return null;
    }

}
