/*
 * Mutable bean for one item with text fields such as title, summary and source, and media fields
 * such as cover, thumbnail and an image list. It also holds counters for views and replies, paging
 * values, and display values such as ratio, height, duration and pinning. Each accessor reads or
 * writes one field as it stands, with no validation or derived values. targetId is also public, so
 * it can be changed without its setter. Two accessor names do not match the fields they use, as
 * noted below.
 */
package app.data2;

import java.util.List;

public class NewsItemInfo {

    /**
     * Null until setLabel is called; the same holds for every String field here except remark and
     * note.
     */
    private String label;
    /**
     * Public and also wrapped by getTargetId and setTargetId, so direct writes bypass the setter.
     */
    public String targetId;
    /**
     * Written by setNickname but read back only through getNickname2.
     */
    private String nickname;
    private String link;

    private String color;

    private String title;

    private String tag;

    /**
     * Starts as an empty string, so getRemark returns an empty string rather than null until set,
     * while setRemark(null) still stores null.
     */
    private String remark = "";

    private String shortTitle;

    private String summary;

    private String cover;

    private String category;

    private String preview;

    /**
     * A boxed Long that stays null when no time was set, so unboxing getCreateTime into a long
     * would then throw.
     */
    private Long createTime;

    /**
     * setImageList keeps the caller's list and getImageList returns that same list, so changes on
     * either side are shared.
     */
    private List<String> imageList;

    /**
     * Written by setHeadline and read through getNickname; the class has no getHeadline.
     */
    private String headline;

    /**
     * viewCount and replyCount default to 0 and accept any int, negatives included.
     */
    private int viewCount;

    private int replyCount;

    private String typeName;

    private int priority;

    /**
     * Defaults to 0.0f until setRatio runs.
     */
    private float ratio;

    private String thumbUrl;

    /**
     * pageSize and pageNo are stored as given; nothing here checks their range.
     */
    private int pageSize;

    private String subheadline;

    private String location;

    private int count;

    private int height;

    private String shareUrl;

    private String source;

    private int pageNo;

    private String subtitle;

    private String sourceName;

    private int duration;

    /**
     * False until setPinned(true) is called, and read through isPinned.
     */
    private boolean pinned;

    /**
     * Same default as remark: an empty string until setNote is called.
     */
    private String note = "";

    private String publisher;

    private String jumpUrl;

    private int sortOrder;

    private String url;

    private String content;

    /**
     * Returns the value stored by setHeadline, not the one stored by setNickname.
     */
    public String getNickname() {
        return this.headline;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubheadline() {
        return this.subheadline;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTag() {
        return this.tag;
    }

    public String getNote() {
        return this.note;
    }

    public String getCategory() {
        return this.category;
    }

    public String getSource() {
        return this.source;
    }

    public String getLink() {
        return this.link;
    }

    public int getCount() {
        return this.count;
    }

    public List<String> getImageList() {
        return this.imageList;
    }

    public String getContent() {
        return this.content;
    }

    public String getColor() {
        return this.color;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getViewCount() {
        return this.viewCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPreview() {
        return this.preview;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCover() {
        return this.cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return this.summary;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getReplyCount() {
        return this.replyCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setSubheadline(String subheadline) {
        this.subheadline = subheadline;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLocation() {
        return this.location;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getHeight() {
        return this.height;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return this.url;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return this.label;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the value stored by setNickname.
     */
    public String getNickname2() {
        return this.nickname;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Stores the list reference itself, without copying it.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
