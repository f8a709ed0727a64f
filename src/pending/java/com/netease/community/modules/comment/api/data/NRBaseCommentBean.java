/*
 * Base for comment list items, keeping the board, document, item type and offset each entry needs;
 * it is serializable, readable by Gson and implements Praisable and IListBean.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import praise2.Praisable;

import java.io.Serializable;

public class NRBaseCommentBean implements IPatchBean, IGsonBean, Serializable, Praisable,IListBean {

    private int itemType;
    private String boardId;
    private String docId;
    /**
     * Protected, unlike the other fields, so subclasses can set it without going through the
     * setter.
     */
    protected int offset;

    public String getBoardId() {
        return boardId;
    }

    public String getDocId() {
        return docId;
    }

    public int getItemType() {
        return itemType;
    }

    public int getOffset() {
        return offset;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }


    /**
     * Returns an empty string here, never null.
     */
    public CharSequence getGroupTitle() {
        return "";
    }
}
