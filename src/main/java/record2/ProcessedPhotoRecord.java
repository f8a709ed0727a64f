/*
 * Record for one processed photo result with optional text, url, score and thumbnail. The full
 * constructor stamps createTime with the current clock, while the no-argument one leaves it at 0
 * until set. ProcessedPhotoUris holds the content Uri for these records.
 */
package record2;

import android.net.Uri;

import androidx.annotation.Nullable;

import app.database.ListUtils;

public class ProcessedPhotoRecord {
    private String name;
    private long startTime;
    @Nullable
    private byte[] thumbnail;
    private long createTime;

    @Nullable
    private String text;
    @Nullable
    private String url;

    /**
     * Boxed so that a missing score is null and stays distinct from a score of 0.
     */
    @Nullable
    private Float score;

    public long getStartTime() {
        return startTime;
    }

    @Nullable
    public byte[] getThumbnail() {
        return thumbnail;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Nullable
    public Float getScore() {
        return score;
    }

    public boolean hasContent() {
        // Only nullness is checked: empty text counts as content, and the name and times are
        // ignored.
        return text != null || url != null || score != null || thumbnail != null;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setThumbnail(@Nullable byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setScore(@Nullable Float score) {
        this.score = score;
    }

    public void setUrl(@Nullable String url) {
        this.url = url;
    }

    public ProcessedPhotoRecord() {

    }

    public ProcessedPhotoRecord(String name, long startTime, @Nullable String text, @Nullable String url, @Nullable Float score, @Nullable byte[] thumbnail) {
        this.name = name;
        this.startTime = startTime;
        // createTime is milliseconds since the epoch from System.currentTimeMillis, independent of
        // startTime.
        this.createTime = System.currentTimeMillis();
        this.text = text;
        this.url = url;
        this.score = score;
        // The array is stored as passed, so later changes made by the caller show through
        // getThumbnail.
        this.thumbnail = thumbnail;
    }
    public interface ProcessedPhotoUris {
        Uri PROCESSED_PHOTO_URI = ListUtils.buildUri("ai_record_processed_photo");

    }
}
