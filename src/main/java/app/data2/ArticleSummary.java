/*
 * Holds one article summary as a mutable bean: a nullable boxed id, a list of tags and ten string
 * fields. Each field has a plain getter and setter with no checks, defaults or conversion.
 */
package app.data2;

import java.util.List;

/**
 * Entity of table "photo_list", as PhotoSetDao reads and binds it.
 */
public class ArticleSummary {
    /**
     * Boxed Long, so it stays null until set; every other field is an object reference too, so a
     * fresh instance holds only nulls.
     */
    private Long id;
    private String name;
    private String icon;
    private String date;
    private String title;
    private String url;
    private String description;
    private String cover;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made through either side show in both; a null list is stored as is.
     */
    private List<String> tags;
    private String source;
    private String author;
    private String category;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
