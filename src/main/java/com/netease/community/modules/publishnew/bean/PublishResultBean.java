/*
 * Holds one publish result: where it came from, the session id, the server's result bean and a
 * packet index. The no-argument constructor leaves the references null and packetIndex at 0, which
 * are the values Gson keeps for fields absent from the parsed JSON.
 */
package com.netease.community.modules.publishnew.bean;

import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PublishResultBean implements IPatchBean, IGsonBean {

    private String from;
    private String sessionId;
    private ReaderRecommendBean.ReaderPublishResultBean response;
    /**
     * An int, so an absent value reads as 0 rather than null.
     */
    private int packetIndex;

    public PublishResultBean() {
    }

    public String getFrom() {
        return this.from;
    }

    public int getPacketIndex() {
        return this.packetIndex;
    }

    public ReaderRecommendBean.ReaderPublishResultBean getResponse() {
        return this.response;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setFrom(String p_from) {
        this.from = p_from;
    }

    public void setPacketIndex(int p_packetIndex) {
        this.packetIndex = p_packetIndex;
    }

    public void setResponse(ReaderRecommendBean.ReaderPublishResultBean p_response) {
        this.response = p_response;
    }

    public void setSessionId(String p_sessionId) {
        this.sessionId = p_sessionId;
    }
}
