/*
 * Callbacks a detail view sends to its host: retry requests, detail loaded (from cache or network)
 * or updated, switches loaded, verification outcome and error-view refresh.
 */
package com.netease.community.biz.reader.detail.views;

import com.netease.community.biz.bean.SwitchesBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;

public interface DetailViewListener {
        void onRetry();
        void onDetailUpdated(ReaderDetailBean result);
        void onDetailLoaded(ReaderDetailBean detailBean, boolean isFromCache);
        void onSwitchesLoaded(SwitchesBean switchesBean);

        void onVerifyResult(boolean removed, String verifyReason);

        void updateErrorView(boolean foreCheck);
    }
