/*
 * Holds the footer row of an expanded floor's nested reply list: the floor it belongs to and a
 * loading flag, plus the code and message fields of BaseCodeMsgBean.
 */
package com.netease.community.modules.comment.bean;

import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * 评论详情，楼中楼列表的 footer
 */
public class CommentSubFooterBean extends BaseCodeMsgBean implements IListBean {

    private CommentItemBean floor; // 被展开的楼层
    private boolean loading; // 是否正在加载中

    public CommentItemBean getFloor() {
        return floor;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Both setters return this so calls can chain, as in new
     * CommentSubFooterBean().setFloor(item).setLoading(true).
     */
    public CommentSubFooterBean setFloor(CommentItemBean floor) {
        this.floor = floor;
        return this;
    }

    public CommentSubFooterBean setLoading(boolean loading) {
        this.loading = loading;
        return this;
    }

}
