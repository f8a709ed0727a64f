/*
 * Wraps a TipInfo as a list bean; EasyRecFeedLoadNetUseCase builds one on refresh to update the
 * list header.
 */
package com.netease.community.biz.feed.easyrec;

import com.netease.community.biz.reader.rank.TipInfo;
import com.netease.newsreader.common.base.list.IListBean;

public class EasyRecHeaderData implements IListBean {
    private TipInfo tipInfo;

    public EasyRecHeaderData(TipInfo tipInfo) {
        this.tipInfo = tipInfo;
    }

    public TipInfo getTipInfo() {
        return tipInfo;
    }
}
