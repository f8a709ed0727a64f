/*
 * Holds the outcome of a reader publish: a source string, a motif id, a packet index and the
 * nested publish result. Each field has a plain getter and setter with no checks, so unset fields
 * read as Java defaults: null for the strings and the response, 0 for packetIndex.
 */
package com.netease.community.biz.reader.publish;

import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class BizReaderPublishResultBean implements IPatchBean, IGsonBean {
    private String from;
    private String fromMotifId;
    private int packetIndex;
    /**
     * Nested result type owned by ReaderRecommendBean; the setter stores whatever reference it is
     * given, including null.
     */
    private ReaderRecommendBean.ReaderPublishResultBean response;

    public String getFrom() {
        return from;
    }

    public String getFromMotifId() {
        return fromMotifId;
    }

    public int getPacketIndex() {
        return packetIndex;
    }

    public ReaderRecommendBean.ReaderPublishResultBean getResponse() {
        return response;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromMotifId(String fromMotifId) {
        this.fromMotifId = fromMotifId;
    }

    public void setPacketIndex(int packetIndex) {
        this.packetIndex = packetIndex;
    }

    public void setResponse(ReaderRecommendBean.ReaderPublishResultBean response) {
        this.response = response;
    }
}
