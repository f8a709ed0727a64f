package com.netease.community.biz.reader.detail.views;

import com.netease.community.biz.bean.SwitchesBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;

/**
 * The post page as ReaderDetailPresenter drives it: loading and error states, the loaded detail
 * and the page switches.
 */
public interface ReaderDetailView {
    void setLoading(boolean loading);

    void showErrorView(boolean show, String code);

    void setDetailContent(ReaderDetailBean detailBean);

    void showDetail(ReaderDetailBean detailBean, boolean isFromCache);

    void onDetailShown();

    void updateSwitches(SwitchesBean switchesBean);
}
