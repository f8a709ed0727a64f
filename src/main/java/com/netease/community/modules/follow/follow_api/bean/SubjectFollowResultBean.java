/*
 * Carries the outcome of following a subject, with favorite status and topic id in the generic
 * data payload and two flags kept beside it. getResult and setResult are aliases that read and
 * write that payload through getData and setData.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class SubjectFollowResultBean extends NGBaseDataBean<SubjectFollowResultBean.Result> {

    /**
     * toFollow and goBack live on the outer bean, so they sit beside the data payload and not
     * inside Result.
     */
    private boolean toFollow;
    private boolean goBack;

    /**
     * Returns the same object as getData(), and returns null when no payload has been set.
     */
    public Result getResult() {  return getData(); }

    public boolean isGoBack() {
        return goBack;
    }

    public boolean isToFollow() {
        return toFollow;
    }

    public void setGoBack(boolean goBack) {
        this.goBack = goBack;
    }

    /**
     * Writes through setData, so a value set here is what getData() and getResult() return
     * afterwards.
     */
    public void setResult(Result data) {
        setData(data);
    }

    public void setToFollow(boolean toFollow) {
        this.toFollow = toFollow;
    }

    public static class Result implements IPatchBean {

        private int favStatus;
        private String favTopicId;

        public int getFavStatus() {
            return favStatus;
        }

        public String getFavTopicId() {
            return favTopicId;
        }

        public void setFavStatus(int favStatus) {
            this.favStatus = favStatus;
        }

        public void setFavTopicId(String favTopicId) {
            this.favTopicId = favTopicId;
        }
    }
}
