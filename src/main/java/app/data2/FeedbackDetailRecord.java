/*
 * Holds one feedback detail row's text fields, timestamp and retry count as a mutable bean, plus a
 * nested interface giving the content Uri under which such rows are addressed. Accessors read and
 * write fields directly, with no checks or derived values.
 */
package app.data2;

import android.net.Uri;
import app.database.ListUtils;

public class FeedbackDetailRecord {
    private Long id;
    private String title;
    private String body;
    private String author;
    private String attachment;
    private String note;
    /**
     * timestamp and retryCount are primitives, so on a fresh object they read 0, whereas the boxed
     * id reads null.
     */
    private long timestamp;
    private int retryCount;

    public String getTitle() {
        return this.title;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getBody() {
        return this.body;
    }

    public Long getId() {
        return this.id;
    }

    public String getAttachment() {
        return this.attachment;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getNote() {
        return this.note;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public void setBody(String value) {
        this.body = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setAttachment(String value) {
        this.attachment = value;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setRetryCount(int value) {
        this.retryCount = value;
    }

    public void setNote(String value) {
        this.note = value;
    }

    /**
     * Interface fields are implicitly public static final, so contentUri is computed once by
     * ListUtils.buildUri from the literal name when the interface is first initialized, then
     * shared by all callers.
     */
    public interface FeedbackDetailUris {
        Uri contentUri = ListUtils.buildUri("feedback_details");

    }
}
