/*
 * Represents one feedback entry with its content, reply and integer status as a mutable bean, and
 * pairs it with a shared content Uri built from the literal name passed to ListUtils.buildUri.
 */
package app.data2;

import android.net.Uri;
import app.database.ListUtils;

public class FeedbackRecord {
    private Long id;
    private String title;
    private String content;
    /**
     * createdAt is a String while timestamp is a separate primitive long; nothing here keeps the
     * two in step, so each must be set on its own.
     */
    private String createdAt;
    private String reply;
    private int status;
    private long timestamp;

    public String getTitle() {
        return this.title;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getContent() {
        return this.content;
    }

    public Long getId() {
        return this.id;
    }

    public int getStatus() {
        return this.status;
    }

    public String getReply() {
        return this.reply;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setCreatedAt(String value) {
        this.createdAt = value;
    }

    public void setContent(String value) {
        this.content = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setReply(String value) {
        this.reply = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    /**
     * contentUri is an implicit static final constant, built once when this interface is first
     * used.
     */
    public interface FeedbackUris {
        Uri contentUri = ListUtils.buildUri("feedbacks");

    }
}
