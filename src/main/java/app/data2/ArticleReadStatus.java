/*
 * Holds one article read-status record as a mutable bean: a nullable boxed row id, one primitive
 * long time value and ten string fields. Each field has a plain getter and setter that store and
 * return it unchanged. A nested constant gives the table's content Uri.
 */
package app.data2;

import android.net.Uri;

import app.database.ListUtils;

/**
 * Entity of table "article_read_status_list", as ReadStatusDao reads and binds it.
 */
public class ArticleReadStatus {
    /**
     * Interface fields are implicitly public static final, so ListUtils.buildTableUri runs once
     * with the table name when the interface is first initialized, and every caller reads that one
     * shared Uri.
     */
    public interface ArticleReadStatusUris {
        Uri articleReadStatusUri = ListUtils.buildTableUri("article_read_status_list");
    }

    /**
     * Boxed so it can be null while no row id has been assigned, which the primitive readTime
     * below cannot express.
     */
    private Long rowId;
    private String articleId;
    private String sourceName;
    /**
     * A primitive long starts at 0, so an entry whose read time was never set cannot be told apart
     * from one set to 0.
     */
    private long readTime;
    private String channel;
    private String title;
    private String status;
    private String url;
    private String imageUrl;
    private String author;
    private String publishDate;
    private String body;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
