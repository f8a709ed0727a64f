/*
 * Bean holding one document's status strings for read, support, down, recommend, tag and up, plus
 * a read timestamp and a numeric id. The bean's identity is the docid alone: equals and hashCode
 * compare only that field, so two beans with the same docid but different statuses are equal.
 */
package com.netease.newsreader.common.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReadStatusBean implements IPatchBean{
    /**
     * Defaults to -1 rather than 0 until setId is called.
     */
    private long id =-1;
    private String docid;
    private String readStatus;
    private String supportStatus;
    private String downStatus;
    private String recommendStatus;
    private long readDate;
    private String tagStatus;
    private String upStatus;

    @Override
    public int hashCode() {
        // Calls docid.hashCode directly, so docid must be set before the bean is hashed; with a
        // null docid this throws NullPointerException.
        return docid.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ReadStatusBean bean = (ReadStatusBean) obj;
        // The same precondition holds here: this bean's docid must be non-null. The other bean's
        // docid may be null, in which case the result is false.
        return docid.equals(bean.docid);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getSupportStatus() {
        return supportStatus;
    }

    public void setSupportStatus(String supportStatus) {
        this.supportStatus = supportStatus;
    }

    public String getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(String downStatus) {
        this.downStatus = downStatus;
    }

    public String getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(String recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public long getReadDate() {
        return readDate;
    }

    public void setReadDate(long readDate) {
        this.readDate = readDate;
    }

    public String getTagStatus() {
        return tagStatus;
    }

    public void setTagStatus(String tagStatus) {
        this.tagStatus = tagStatus;
    }

    public String getUpStatus() {
        return upStatus;
    }

    public void setUpStatus(String upStatus) {
        this.upStatus = upStatus;
    }
}
