/*
 * Holds one local publish draft as a mutable bean: a nullable boxed draft id, string fields, and
 * primitive int, float and long fields. Each field has a plain getter and setter that store the
 * value unchanged. A nested constant gives the content Uri of the publish_local_draft table. No
 * field is validated or derived from another, so keeping the values consistent falls to whoever
 * fills in the draft.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

/**
 * Row of the publish_local_draft table (see PublishLocalDraftDao), one local publish draft.
 * ReaderPublishParam.covertToDraft says which publish value each field holds.
 */
public class PublishDraft {
    public interface PublishDraftUris {
        /**
         * An interface field is implicitly public static final, so this Uri is built once from the
         * table name through ListUtils.buildTableUri on first use of PublishDraftUris, and then
         * shared.
         */
        Uri publishDraftUri = ListUtils.buildTableUri("publish_local_draft");
    }

    /**
     * Boxed so a draft can exist with no id set yet; a primitive long would force a 0 instead.
     */
    private Long draftId;
    private String draftTitle;
    private String displayName;
    private String summary;
    private String coverUrl;
    private String content;
    private String tagsText;
    private String location;
    private String mood;
    private String category;
    private int sourceType;
    private String remark;
    /**
     * A float, stored and returned without rounding or a range check; like the other primitives it
     * defaults to 0 on a new draft.
     */
    private float rating;
    /**
     * Starts at 0 and is not stamped automatically: nothing here sets it, so a draft whose
     * setSavedTime is never called keeps 0.
     */
    private long savedTime;
    private String mediaPath;
    /**
     * An int with no named constants here; setStatus accepts any value, negatives included.
     */
    private int status;
    private String userId;
    private String rawBody;
    private String extraInfo;
    private String signature;
    private String attachments;
    private String extraTag;

    public Long getDraftId() {
        return draftId;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public String getDraftTitle() {
        return draftTitle;
    }

    public void setDraftTitle(String draftTitle) {
        this.draftTitle = draftTitle;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTagsText() {
        return tagsText;
    }

    public void setTagsText(String tagsText) {
        this.tagsText = tagsText;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getSavedTime() {
        return savedTime;
    }

    public void setSavedTime(long savedTime) {
        this.savedTime = savedTime;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns userId; its paired setter is setUserId, so callers that read the user id use this
     * name.
     */
    public String getUserId7() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }
}
