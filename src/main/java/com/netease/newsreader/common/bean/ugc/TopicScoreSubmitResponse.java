/*
 * Wraps the score data returned after a topic score is submitted. Gson fills the single scoreInfo
 * field from the JSON key of the same name.
 */
package com.netease.newsreader.common.bean.ugc;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 提交话题评分返回的数据bean
 */

public class TopicScoreSubmitResponse implements IPatchBean, IGsonBean {
    @SerializedName("scoreInfo")
    private TopicScoreInfo scoreInfo;

    public TopicScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(TopicScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
}
