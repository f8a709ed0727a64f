/*
 * Maps the motif detail response, which has one MotifDetail carrying the motif info, pinned top
 * items, group packets, rank info, secret-motif data, group chat, topic info, a list style number
 * and a toast message. RankInfo, RankUser and SecretMotif are nested value holders filled the same
 * way. MotifDetailVarScope reads these fields, and treats a missing detail or missing parts as
 * absent features.
 */
package com.netease.community.biz.reader.motif.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.ugc.GroupChat;
import com.netease.newsreader.common.bean.ugc.MotifGroupBean;
import com.netease.newsreader.common.bean.ugc.MotifInfo;
import com.netease.newsreader.common.bean.ugc.TopicInfo;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class ReadExpertMotifBean  implements IPatchBean, IGsonBean {

    /**
     * Null when the response has no detail; MotifDetailVarScope checks for null before every read.
     */
    private MotifDetail motifDetail;

    public MotifDetail getMotifDetail() {
        return motifDetail;
    }

    public void setMotifDetail(MotifDetail motifDetail) {
        this.motifDetail = motifDetail;
    }

    /**
     * Holds a rank title, a skip link and the ranked users; MotifDetailVarScope.hasRankInfo only
     * checks whether this object exists.
     */
    public static class RankInfo implements IListBean{
        private String name;
        private String skipUrl;
        private List<RankUser> rankUsers;
        public String getName() {
            return name;
        }

        public List<RankUser> getRankUsers() {
            return rankUsers;
        }

        public String getSkipUrl() {
            return skipUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRankUsers(List<RankUser> rankUsers) {
            this.rankUsers = rankUsers;
        }

        public void setSkipUrl(String skipUrl) {
            this.skipUrl = skipUrl;
        }

    }

    /**
     * Has public fields and no accessors, so Gson writes these values directly.
     */
    public static class RankUser implements IListBean{
        public String userId;
        public String passport;
        public String nick;
        public String head;
    }

    public static class MotifDetail implements IPatchBean, IGsonBean{
        private MotifInfo motifInfo;
        private List<MotifInfo.TopInfo> topList;
        /**
         * MotifDetailVarScope.hasGroup needs two or more entries here before the page counts as
         * grouped.
         */
        private List<MotifGroupBean> packetList;
        private RankInfo rankInfo;
        /**
         * Any non-null value makes MotifDetailVarScope.isCloseMotif return true.
         */
        private SecretMotif secretMotif;
        /**
         * hasGroupChat tests whether this object exists; hasFanGroup also needs its isHasChat
         * flag.
         */
        private GroupChat groupChat;
        private TopicInfo topicInfo;
        /**
         * When the key is missing from the JSON this stays at the int default 0, which getListType
         * returns as is; its fallback of 1 applies only when the detail itself is missing.
         */
        private int showList;
        private String toastMessage;

        public GroupChat getGroupChat() {
            return groupChat;
        }

        public MotifInfo getMotifInfo() {
            return motifInfo;
        }

        public List<MotifGroupBean> getPacketList() {
            return packetList;
        }

        public RankInfo getRankInfo() {
            return rankInfo;
        }

        public SecretMotif getSecretMotif() {
            return secretMotif;
        }

        public int getShowList() {
            return showList;
        }

        public String getToastMessage() {
            return toastMessage;
        }

        public List<MotifInfo.TopInfo> getTopList() {
            return topList;
        }

        public TopicInfo getTopicInfo() {
            return topicInfo;
        }

        public void setGroupChat(GroupChat groupChat) {
            this.groupChat = groupChat;
        }

        public void setMotifInfo(MotifInfo motifInfo) {
            this.motifInfo = motifInfo;
        }

        public void setPacketList(List<MotifGroupBean> packetList) {
            this.packetList = packetList;
        }

        public void setRankInfo(RankInfo rankInfo) {
            this.rankInfo = rankInfo;
        }

        public void setSecretMotif(SecretMotif secretMotif) {
            this.secretMotif = secretMotif;
        }

        public void setShowList(int showList) {
            this.showList = showList;
        }

        public void setToastMessage(String toastMessage) {
            this.toastMessage = toastMessage;
        }

        public void setTopList(List<MotifInfo.TopInfo> topList) {
            this.topList = topList;
        }

        public void setTopicInfo(TopicInfo topicInfo) {
            this.topicInfo = topicInfo;
        }

    }

    /**
     * Carries a title, a description and a button's title and skip value for a closed motif.
     */
    public static class SecretMotif implements IListBean{
        private String title;
        private String desc;
        private String btnSkip;
        private String btnTitle;


        public String getBtnSkip() {
            return btnSkip;
        }

        public String getBtnTitle() {
            return btnTitle;
        }

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public void setBtnSkip(String btnSkip) {
            this.btnSkip = btnSkip;
        }

        public void setBtnTitle(String btnTitle) {
            this.btnTitle = btnTitle;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
