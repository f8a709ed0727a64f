/*
 * Holds one calendar-list entry as a mutable bean: a nullable boxed row id, thirteen string fields
 * and one primitive long timestamp. Each field has a plain getter and setter. A nested constant
 * holds the content Uri for the read_calendar_list table.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

/**
 * Entity of table "read_calendar_list", as ReadCalendarDao reads and binds it.
 */
public class CalendarEntry {
    public interface CalendarListUris {
        /**
         * As an interface field this is implicitly public static final; ListUtils.buildTableUri
         * runs once with the table name when the interface is initialized, and callers read the
         * shared value through CalendarListUris.calendarListUri.
         */
        Uri calendarListUri = ListUtils.buildTableUri("read_calendar_list");
    }

    /**
     * Boxed so it can stay null when no row id has been assigned, which a primitive long could not
     * express.
     */
    private Long rowId;
    private String accountName;
    private String title;
    private String summary;
    private String link;
    private String author;
    private String source;
    private String imageUrl;
    private String category;
    private String tag;
    private String contentKey;
    private String region;
    private String thumbnail;
    /**
     * Kept separately from timestamp and never derived from it here: each setter changes one field
     * without touching the other, so a caller that needs both to agree must set both.
     */
    private String dateText;
    /**
     * Defaults to 0 when unset, so an entry with no timestamp reads the same as one stamped 0.
     */
    private long timestamp;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
