/*
 * Carries the values a publish-success dialog shows. Everything is fixed at construction except
 * articleId, which setArticleId can replace. The class implements Serializable, so every field it
 * holds must stay serializable.
 */
package com.netease.community.modules.publish.api.bean;

import java.io.Serializable;

public class PublishSuccessDialogBean implements Serializable {

    /**
     * type takes TYPE_ARTICLE (0) or TYPE_VIDEO (1), but the constructor accepts any int.
     */
    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_VIDEO = 1;
    private String articleId;
    private String title;
    private String message;
    private int type;
    private boolean isPublish;

    /**
     * Arguments come in the order articleId, type, title, message, isPublish, which differs from
     * the field order, so callers must pass type second.
     */
    public PublishSuccessDialogBean(String articleId, int type, String title, String message, boolean isPublish) {
        this.articleId = articleId;
        this.type = type;
        this.title = title;
        this.message = message;
        this.isPublish = isPublish;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isPublish() {
        return isPublish;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
