/*
 * Models a Gson-read server response whose data payload is an OperationBean, which tells the
 * client which moderation actions to offer on a piece of content and how far each has gone. Each
 * action has an int status that the caller compares against the constant groups below, alongside a
 * packet list, the owning motif id and an admin flag. Two fields use @SerializedName, so their
 * JSON keys differ from the Java names. PacketBean adds a membership flag to MotifGroupBean, so
 * each listed packet can show whether it already holds the content.
 */
package com.netease.community.biz.reader.operation;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.bean.ugc.MotifGroupBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

public class OperationResponse extends NGBaseDataBean<OperationResponse.OperationBean> {
    /**
     * Payload of the response, read by Gson through the IGsonBean marker; a status field missing
     * from the JSON stays at Java's default 0, which equals the HIDE value of its group.
     */
    public static class OperationBean implements IGsonBean, IPatchBean {
        /**
         * Limit, forbid-speak, selected and rec-to-head statuses share a three-state pattern: 0
         * hides the action, 1 means not yet applied, 2 means applied.
         */
        public static final int LIMIT_STATUS_HIDE = 0;
        public static final int LIMIT_STATUS_UNDONE = 1;
        public static final int LIMIT_STATUS_DONE = 2;
        /**
         * Packet status has only two states, so a changePacketStatus of 1 shows the change-packet
         * action and 0 hides it.
         */
        public static final int PACKET_STATUS_HIDE = 0;
        public static final int PACKET_STATUS_SHOW = 1;
        public static final int FORBID_SPEAK_HIDE = 0;
        public static final int FORBID_SPEAK_UNDONE = 1;
        public static final int FORBID_SPEAK_DONE = 2;
        public static final int SELECTED_STATUS_HIDE = 0;
        public static final int SELECTED_STATUS_UNDONE = 1;
        public static final int SELECTED_STATUS_DONE = 2;
        public static final int REC_HEAD_STATUS_HIDE = 0;
        public static final int REC_HEAD_STATUS_UNDONE = 1;
        public static final int REC_HEAD_STATUS_DONE = 2;

        private int currentLimitStatus;
        private int changePacketStatus;
        private int showSelectedStatus;
        private int recToHeadStatus;
        /**
         * Filled from the JSON key "blackStatus" and compared against the FORBID_SPEAK constants.
         */
        @SerializedName("blackStatus")
        private int forbidSpeakStatus;
        /**
         * Groups the content can be moved into; stays null when the response has no packetList
         * key.
         */
        private List<OperationResponse.PacketBean> packetList;
        private String belongMotifId;
        /**
         * The JSON key is spelled "motifManger"; changing the annotation to another spelling stops
         * the flag from being read.
         */
        @SerializedName("motifManger")
        private boolean isCurrentMotifAdmin;

        public String getBelongMotifId() {
            return belongMotifId;
        }

        public int getChangePacketStatus() {
            return changePacketStatus;
        }

        public int getCurrentLimitStatus() {
            return currentLimitStatus;
        }

        public int getForbidSpeakStatus() {
            return forbidSpeakStatus;
        }

        public List<OperationResponse.PacketBean> getPacketList() {
            return packetList;
        }

        public int getRecToHeadStatus() {
            return recToHeadStatus;
        }

        public int getShowSelectedStatus() {
            return showSelectedStatus;
        }

        public boolean isCurrentMotifAdmin() {
            return isCurrentMotifAdmin;
        }

        public void setBelongMotifId(String belongMotifId) {
            this.belongMotifId = belongMotifId;
        }

        public void setChangePacketStatus(int changePacketStatus) {
            this.changePacketStatus = changePacketStatus;
        }

        public void setCurrentLimitStatus(int currentLimitStatus) {
            this.currentLimitStatus = currentLimitStatus;
        }

        public void setCurrentMotifAdmin(boolean currentMotifAdmin) {
            isCurrentMotifAdmin = currentMotifAdmin;
        }

        public void setForbidSpeakStatus(int forbidSpeakStatus) {
            this.forbidSpeakStatus = forbidSpeakStatus;
        }

        public void setPacketList(List<OperationResponse.PacketBean> packetList) {
            this.packetList = packetList;
        }

        public void setRecToHeadStatus(int recToHeadStatus) {
            this.recToHeadStatus = recToHeadStatus;
        }

        public void setShowSelectedStatus(int showSelectedStatus) {
            this.showSelectedStatus = showSelectedStatus;
        }
    }

    /**
     * One selectable group in packetList, extending MotifGroupBean with a flag for whether the
     * content is already inside it.
     */
    public static class PacketBean extends MotifGroupBean {
        private boolean inPacket;

        public boolean isInPacket() {
            return inPacket;
        }

        public void setInPacket(boolean inPacket) {
            this.inPacket = inPacket;
        }
    }
}
