/*
 * Plain holder for a document looked up by target id: doc type and id, an image source, skip id,
 * skip type and a title. Each field has a getter and setter with no further logic. It implements
 * IPatchBean and IGsonBean like DraftResultInfosBean. docType is an int code, while skipType is a
 * string.
 */
package com.netease.community.modules.publish.api.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReaderParseByTargetIdBean implements IPatchBean, IGsonBean {

    private int docType;
    private String docid;
    private String imgsrc;
    private String skipID; //对应targetId
    private String skipType;
    private String title; //跳转页中间部分的文本显示

    public int getDocType() {
        return docType;
    }

    public String getDocid() {
        return docid;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public String getSkipID() {
        return skipID;
    }

    public String getSkipType() {
        return skipType;
    }

    public String getTitle() {
        return title;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setSkipID(String skipID) {
        this.skipID = skipID;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
