/*
 * Describes the source item that a comment list belongs to: link, type, title, icon, ids, source
 * and product. It also holds flags for reader, article and video items, a board id and a comment
 * count. It has no logic. Each getter returns the stored field, so unset strings are null, flags
 * are false and the count is 0.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * 评论列表的新闻原文相关的Bean
 */

public class CommentNewsOrigBean implements IPatchBean, Serializable{
    private String url;
    private String type;
    private String title;
    private String icon;
    /**
     * docId and contentId are separate ids, and nothing here derives one from the other.
     */
    private String docId;
    private String contentId;
    private String source;
    private String productId;

    private boolean isReader;//是否是阅读器文章
    private boolean isArticle;//是否是Article
    private String boardId; //版块id
    /**
     * Only stored; this class never changes it when comments are added.
     */
    private long cmtCount; //文章评论数量
    private boolean isVideo; //视频文章

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDocId() {
        return docId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSource() {
        return source;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isReader() {
        return isReader;
    }

    public boolean isArticle() {
        return isArticle;
    }

    public String getBoardId() {
        return boardId;
    }

    public long getCmtCount() {
        return cmtCount;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Setters for the is-prefixed flags drop the prefix: setReader writes isReader, and setArticle
     * and setVideo work the same way.
     */
    public void setReader(boolean reader) {
        isReader = reader;
    }

    public void setArticle(boolean article) {
        isArticle = article;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setCmtCount(long cmtCount) {
        this.cmtCount = cmtCount;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
