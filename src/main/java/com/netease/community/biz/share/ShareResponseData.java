/*
 * Holder for the share panel's recent-contacts items; items is null until set or parsed, since the
 * field has no default.
 */
package com.netease.community.biz.share;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 分享面板最近联系人接口的数据：私聊和群聊条目。
 */
public class ShareResponseData implements IGsonBean, IPatchBean {

    private List<ShareItem> items;

    public List<ShareItem> getItems() {
        return items;
    }

    public void setItems(List<ShareItem> items) {
        this.items = items;
    }
}
