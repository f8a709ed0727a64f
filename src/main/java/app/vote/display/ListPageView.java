/*
 * Contract for a list page display: it takes updated list data with status flags, exposes its
 * adapter and hears of each bound item.
 */
package app.vote.display;

import com.netease.newsreader.common.base.list.IListBean;

import adapter.ListAdapter2;

import java.util.List;

public interface ListPageView<HD> {


    void updateList(List<IListBean> list, boolean refresh, boolean isClosed, boolean hasFilterBlock, boolean hasDeleteByAuthor, boolean hasHiddenItem, int hiddenCount);

    ListAdapter2 getListParams();

    void onItemBound(HD item);
}
