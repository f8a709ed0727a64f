/*
 * Holds three switch codes for a card (share, props and vote) with the constants they are compared
 * against. Only the share code is interpreted here: isShareClose is true when it equals
 * SHARE_CLOSE. The props and vote codes are returned raw for callers to match against the
 * PROPS_STATUS_ and VOTE_STATUS_ constants.
 */
package com.netease.community.modules.card.card_api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SwitchGroupBean implements IPatchBean, IGsonBean {

    public final static int SHARE_CLOSE = 1; //关闭相关分享关闭标识 0:可见; 1:关闭

    /**
     * 关于打赏按钮状态的定义
     *  @see #PROPS_STATUS_ALL_UNABLE
     *  @see #PROPS_STATUS_ALL_ENABLE
     *  @see #PROPS_STATUS_POSITIVE_ENABLE
     */
    public final static int PROPS_STATUS_ALL_UNABLE = 9;// 不展示当前模块
    /**
     * The props and vote groups reuse the values 1, 2 and 9, so a code alone does not show its
     * group. Compare propsStatus only with PROPS_ constants and voteStatus only with VOTE_ ones.
     */
    public final static int PROPS_STATUS_ALL_ENABLE = 1;// 正反面展示
    public final static int PROPS_STATUS_POSITIVE_ENABLE = 2;// 只正面展示

    /**
     * 关于点赞打赏按钮状态的定义
     *  @see #VOTE_STATUS_ALL_UNABLE
     *  @see #VOTE_STATUS_ALL_ENABLE
     *  @see #VOTE_STATUS_LIKE_ENABLE
     */
    public final static int VOTE_STATUS_ALL_UNABLE = 9; // 不展示点赞
    public final static int VOTE_STATUS_ALL_ENABLE = 1;
    public final static int VOTE_STATUS_LIKE_ENABLE = 2;

    /**
     * An unset int is 0. That matches none of the status constants, and for shareClose it means
     * sharing is not closed.
     */
    private int shareClose;
    private int propsStatus;
    private int voteStatus;

    public int getPropsStatus() {
        return propsStatus;
    }

    public int getShareClose() {
        return shareClose;
    }

    public int getVoteStatus() {
        return voteStatus;
    }

    /**
     * Example: shareClose 1 gives true, while 0 or any other value, such as 2, gives false.
     */
    public boolean isShareClose() {
        return SHARE_CLOSE == this.shareClose;
    }

    public void setPropsStatus(int propsStatus) {
        this.propsStatus = propsStatus;
    }

    public void setShareClose(int shareClose) {
        this.shareClose = shareClose;
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }
}
