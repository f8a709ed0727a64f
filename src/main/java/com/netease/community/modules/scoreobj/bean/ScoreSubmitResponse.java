/*
 * Gson-mapped response bean holding one ScoreInfo, read from the JSON key scoreInfo and tagged
 * with the patch and Gson marker interfaces.
 */
package com.netease.community.modules.scoreobj.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ScoreSubmitResponse implements IPatchBean, IGsonBean {
    @SerializedName("scoreInfo")
    private ScoreInfo scoreInfo;

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }
}
