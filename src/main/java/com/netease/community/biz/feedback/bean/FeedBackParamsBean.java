/*
 * Holds the fields of one feedback submission as a mutable bean: page, category, text, title,
 * document and article ids, user id, a free-form extra string, and a nested detail object with
 * contact and device fields. Two nested enums tie the submission's source to a fixed integer code
 * and its entry point to a fixed string. Every accessor is a plain field read or write with no
 * validation, so any field stays null until it is set.
 */
package com.netease.community.biz.feedback.bean;

public class FeedBackParamsBean {
    private String pageUrl;
    private String category;
    private String content;
    private String title;
    private String docId;
    /**
     * Null until setSourceType is called, so callers reading getSourceType must handle a missing
     * source.
     */
    private FeedbackSourceEnum sourceType;
    private FeedbackEntrySource entrySource;
    private String userId;

    /**
     * Free-form string kept beside extraInfo; the two are independent, and setting one leaves the
     * other unchanged.
     */
    private String extra;
    private FeedbackDetailBean extraInfo;
    private String articleId;

    public FeedbackDetailBean getExtraInfo() {
        return extraInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getDocId() {
        return docId;
    }

    public FeedbackSourceEnum getSourceType() {
        return sourceType;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public FeedbackEntrySource getEntrySource() {
        return entrySource;
    }

    public String getExtra() {
        return extra;
    }

    public String getUserId() {
        return userId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setExtraInfo(FeedbackDetailBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setSourceType(FeedbackSourceEnum sourceType) {
        this.sourceType = sourceType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEntrySource(FeedbackEntrySource entrySource) {
        this.entrySource = entrySource;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Nested detail carried through extraInfo: contact fields, a reason and description, one image
     * address string, and device model and OS version, all plain strings that default to null.
     */
    public static class FeedbackDetailBean {
        private String name;
        private String phone;
        private String email;

        private String reason;
        private String description;
        private String imageUrl;

        private String deviceModel;
        private String osVersion;

        public String getOsVersion() {
            return osVersion;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getPhone() {
            return phone;
        }

        public String getReason() {
            return reason;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Each constant stores its integer code in mType, assigned once by the constructor. The codes
     * are not contiguous: REPLY holds 3 but PRIVATE_CHAT holds 18, so ordinal() does not give the
     * same number as mType.
     */
    public enum FeedbackSourceEnum {
        NEW(1), REPORT(2), REPLY(3), PRIVATE_CHAT(18);
        FeedbackSourceEnum(int type) {
            mType = type;
        }
        public int mType;

    }

    /**
     * Each constant stores a fixed string in the final field value, and that string differs in
     * form from name(): AI_FEEDBACK.value is aiFeedback, not AI_FEEDBACK.
     */
    public enum FeedbackEntrySource {
        FEEDBACK("feedback"), AI_FEEDBACK("aiFeedback"), AI_DRIVEN_FEEDBACK("aiDrivenFeedback");
        public final String value;
        FeedbackEntrySource(String value) {
            this.value = value;
        }
    }
}
