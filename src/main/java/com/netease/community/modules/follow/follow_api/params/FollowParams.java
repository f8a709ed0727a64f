/*
 * Bundles everything one follow button needs, namely the acting and target user ids, follow
 * status, count, type, source fields and an optional observer. Instances come from setters or from
 * FollowParamsBuilder, whose values the constructor copies field by field. setFollowStatus is the
 * only setter with side effects, because it calls the observer with the new status only when the
 * value really changes.
 */
package com.netease.community.modules.follow.follow_api.params;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import functional.Func1;

/**
 * subFrom: 子来源字段
 */
public class FollowParams implements IPatchBean {

    /**
     * The user id starts as an empty string rather than null, and the builder uses the same
     * default.
     */
    private String userId = "";

    /**
     * The raw value 0 means unset, and getFollowType reads it as 1.
     */
    private int followType = 0;

    private String followUserId;

    private int followStatus;

    /**
     * The count is a long here while the builder keeps an int, so a built value is widened on
     * copy.
     */
    private long followCount;

    private boolean goBack;

    private String gFrom;

    private String subFrom;

    private String contentId;

    private String tid;

    /**
     * This callback gets the new status from setFollowStatus, and the Void return value is
     * ignored.
     */
    private Func1<Integer, Void> followStatusObserver;

    public FollowParams() {}

    /**
     * The constructor assigns followStatus directly, so building never calls the observer. goBack
     * is not copied and stays false.
     */
    public FollowParams(FollowParamsBuilder builder) {
        this.userId = builder.userId;
        this.followUserId = builder.followUserId;
        this.followStatus = builder.followStatus;
        this.followCount = builder.followCount;
        this.followType = builder.followType;
        this.followStatusObserver = builder.followStatusObserver;
        this.gFrom = builder.gFrom;
        this.subFrom = builder.subFrom;
        this.contentId = builder.contentId;
        this.tid = builder.tid;
    }

    public String getContentId() {
        return contentId;
    }

    public long getFollowCount() {
        return followCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public Func1<Integer, Void> getFollowStatusObserver() {
        return followStatusObserver;
    }

    /**
     * Builder-made params start at followType 0, so this getter reports 1 until setFollowType
     * stores a non-zero value.
     */
    public int getFollowType() {
        // an unset type (0) falls back to 1
        if (this.followType == 0) {
            return 1;
        }
        return followType;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public String getGFrom() {
        return gFrom;
    }

    public String getSubFrom() {
        return subFrom;
    }

    public String getTid() {
        return tid;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isGoBack() {
        return goBack;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    /**
     * Setting the current value again is a no-op. For example, going from 0 to 1 calls the
     * observer once with 1, and a second call with 1 changes nothing and does not notify it.
     */
    public void setFollowStatus(int newVal) {
        if (this.followStatus == newVal) {
            return;
        }
        this.followStatus = newVal;
        if (this.followStatusObserver != null) {
            this.followStatusObserver.call(newVal);
        }
    }

    public void setFollowStatusObserver(Func1<Integer, Void> followStatusObserver) {
        this.followStatusObserver = followStatusObserver;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }

    public void setGFrom(String gFrom) {
        this.gFrom = gFrom;
    }

    public void setGoBack(boolean goBack) {
        this.goBack = goBack;
    }

    public void setSubFrom(String subFrom) {
        this.subFrom = subFrom;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Fluent setters end in "2" and return the builder so calls can be chained. Fields with no
     * setter keep their defaults: followType 0, followCount 0, and null for subFrom and tid.
     */
    public static class FollowParamsBuilder {
        private String userId = "";
        private String followUserId;
        private int followStatus;
        private int followCount;
        private int followType;
        private Func1<Integer, Void> followStatusObserver;
        private String gFrom;
        private String subFrom;
        private String contentId;
        @Deprecated
        private String tid;

        /**
         * Each call creates a new FollowParams, and every instance built shares the same observer
         * reference.
         */
        public FollowParams build() {
            return new FollowParams(this);
        }

        public FollowParamsBuilder setFollowUserId2(String followUserId) {
            this.followUserId = followUserId;
            return this;
        }

        public FollowParamsBuilder setFollowStatus2(int followStatus) {
            this.followStatus = followStatus;
            return this;
        }

        public FollowParamsBuilder setFollowStatusObserver2(Func1<Integer, Void> followStatusObserver) {
            this.followStatusObserver = followStatusObserver;
            return this;
        }

        public FollowParamsBuilder setContentId2(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public FollowParamsBuilder setGFrom2(String gFrom) {
            this.gFrom = gFrom;
            return this;
        }

        public FollowParamsBuilder setUserId2(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
