/*
 * Callbacks for selection-mode changes, changed item sets, id loading through a Callback2, and
 * refresh requests.
 */
package app.sysavan;

import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.Set;

import callback.Callback2;

public interface ItemSelectionListener {
    void onSelectModeChanged(boolean selectMode);
    void onItemsChanged(Set<NewsItemBean> itemSet);
    void onIdsLoaded(Callback2<Long> callback);
    void onRefresh();
}
