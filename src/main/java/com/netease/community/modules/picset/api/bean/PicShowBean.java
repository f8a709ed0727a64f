/*
 * Describes one item of a picture or video feed list: ids, several cover image URLs, title text,
 * counts, dates and a list of picture URLs, all kept as plain fields behind getters and setters.
 * The type field decides how getGalaxyId builds the item's statistics id, by comparing it with
 * ITEM_TYPE_VIDEO; ITEM_TYPE_PICSET is declared next to it but not read in this class. Most counts
 * and dates are Strings, while lastTime and pvCount are longs that read 0 until set.
 */
package com.netease.community.modules.picset.api.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class PicShowBean implements IPatchBean, IGsonBean {
    /**
     * Matched against type by exact string equality, so a type that differs only in case or
     * spacing counts as non-video.
     */
    public static final String ITEM_TYPE_PICSET = "picset";
    public static final String ITEM_TYPE_VIDEO = "video";

    private String channelid;
    private String clientcover;
    private String clientcover1;
    private String cover;
    private String createdate;
    private String datetime;
    private String desc;//新闻标题
    private String galaxyExtra;//galaxy统计需要的参数
    /**
     * imgsum, replynum and pvnum are text, not numbers. The long pvCount below is a separate
     * field, and nothing in this class keeps it in step with pvnum.
     */
    private String imgsum;
    private String replynum;
    private String pvnum;
    private String scover;
    private String setid;
    private String setname;
    private String seturl;
    private String videoid;
    private String tcover;
    private String topicname;
    /**
     * Null, or any value other than ITEM_TYPE_VIDEO, sends getGalaxyId down the channelid|setid
     * branch.
     */
    private String type;
    /**
     * Stored and returned by reference, with no copy made.
     */
    private List<String> pics;
    private String refreshId;//用于区分列表位置的Id
    /**
     * A primitive long, so it is never null; it reads 0 until setLastTime is called.
     */
    private long lastTime;
    private long pvCount;

    public String getChannelid() {
        return channelid;
    }

    public String getClientcover() {
        return clientcover;
    }

    public String getClientcover1() {
        return clientcover1;
    }

    public String getCover() {
        return cover;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDesc() {
        return desc;
    }

    public String getGalaxyExtra() {
        return galaxyExtra;
    }

    public String getImgsum() {
        return imgsum;
    }

    public String getPvnum() {
        return pvnum;
    }

    public String getScover() {
        return scover;
    }

    public String getSetid() {
        return setid;
    }

    public String getSetname() {
        return setname;
    }

    public String getSeturl() {
        return seturl;
    }

    public String getTcover() {
        return tcover;
    }

    public String getTopicname() {
        return topicname;
    }

    public String getType() {
        return type;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setClientcover(String clientcover) {
        this.clientcover = clientcover;
    }

    public void setClientcover1(String clientcover1) {
        this.clientcover1 = clientcover1;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGalaxyExtra(String galaxyExtra) {
        this.galaxyExtra = galaxyExtra;
    }

    public void setImgsum(String imgsum) {
        this.imgsum = imgsum;
    }

    public void setPvnum(String pvnum) {
        this.pvnum = pvnum;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public void setScover(String scover) {
        this.scover = scover;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public void setSeturl(String seturl) {
        this.seturl = seturl;
    }

    public void setTcover(String tcover) {
        this.tcover = tcover;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public String getVideoid() {
        return videoid;
    }

    /**
     * The parameter is named videoId, but it writes the videoid field that getGalaxyId returns for
     * video items.
     */
    public void setVideoid(String videoId) {
        this.videoid = videoId;
    }

    public long getLastTime() {
        return lastTime;
    }


    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getPvCount() {
        return pvCount;
    }

    public void setPvCount(long pvCount) {
        this.pvCount = pvCount;
    }


    //视频取videoid，其余取"channelid|setid"
    public String getGalaxyId(){
        // TextUtils.equals treats two nulls as equal and a null against a non-null as unequal, so
        // a null type never takes the video branch. For type "video" with videoid "v1", the result
        // is "v1", or null if videoid is unset. For type "picset" with channelid "0096" and setid
        // "123", it is "0096|123". A null part is joined as the text "null", giving for example
        // "null|123".
        return TextUtils.equals(getType(),ITEM_TYPE_VIDEO)? getVideoid():getChannelid()+"|"+getSetid();
    }
}
