/*
 * Holds the result of a vote as Gson fills it: whether the choice was right, the right item ids, a
 * result text and description, a lottery text and link, and flags for a repeated vote and for an
 * exceeded score. It implements the app's Gson and patch marker interfaces and has only plain
 * getters and setters.
 */
package com.netease.community.modules.card.card_api.walle.comps.biz.vote.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VoteBean implements IGsonBean, IPatchBean {

    private String lotteryText;

    /**
     * Gson fills this from the JSON key voteResult; every other field uses its own name as the
     * key.
     */
    @SerializedName("voteResult")
    private boolean isRight;
    private boolean voteRepeat;
    private String lotteryUrl;
    private String rightItemIds;
    private boolean scoreOverrun;
    private String voteResultDesc;
    private String result;

    public String getLotteryText() {
        return lotteryText;
    }

    public String getLotteryUrl() {
        return lotteryUrl;
    }

    public String getResult() {
        return result;
    }

    public String getRightItemIds() {
        return rightItemIds;
    }

    public String getVoteResultDesc() {
        return voteResultDesc;
    }

    /**
     * Returns the value read from voteResult, false if it was never set.
     */
    public boolean isRight() {
        return isRight;
    }

    public boolean isScoreOverrun() {
        return scoreOverrun;
    }

    public boolean isVoteRepeat() {
        return voteRepeat;
    }

    public void setLotteryText(String lotteryText) {
        this.lotteryText = lotteryText;
    }

    public void setLotteryUrl(String lotteryUrl) {
        this.lotteryUrl = lotteryUrl;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public void setRightItemIds(String rightItemIds) {
        this.rightItemIds = rightItemIds;
    }

    public void setScoreOverrun(boolean scoreOverrun) {
        this.scoreOverrun = scoreOverrun;
    }

    public void setVoteRepeat(boolean voteRepeat) {
        this.voteRepeat = voteRepeat;
    }

    public void setVoteResultDesc(String voteResultDesc) {
        this.voteResultDesc = voteResultDesc;
    }
}
