/*
 * Prepares a freshly received batch of news items before it joins a list. prepareNewsList copies
 * the batch and gives its items one shared refresh id. It stamps the column id and page arguments
 * on every item and, when clearArgs is set, removes duplicates within the batch and against the
 * stashed items. Removals act only on the copy. The item objects, the stashed list and the local
 * news table can still be changed.
 */
package newslist;

import android.os.Bundle;
import android.text.TextUtils;

import app.db.NewsTableManager;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NewsListHelper {


    /**
     * 只保留一个id相同的数据
     */
    private static void removeDuplicates(final String columnId, List<NewsItemBean> justArrived, List<NewsItemBean> bufferedNews, boolean networkRefresh, boolean isLoadMore, boolean hasDBRefreshed, boolean lastDBRefresh) {
        /**
         * 如果没有新数据来，那么就不需要做去重处理
         */
        if (null == justArrived || justArrived.isEmpty()) return;

        // Docids already kept from this batch; a later item with the same id is a repeat.
        HashSet<String> docidBuffer = new HashSet<>();//docid缓存池
        // Filled from bufferedNews only when this is not a network refresh, so a network refresh
        // never matches stashed items.
        HashSet<String> staleDocidBuffer = new HashSet<>();//已缓存数据的docid
        if (!networkRefresh && null != bufferedNews && !bufferedNews.isEmpty()) {
            for (NewsItemBean news : bufferedNews) {
                if (news != null && !TextUtils.isEmpty(news.getDocid())) {
                    staleDocidBuffer.add(news.getDocid());
                }
            }
        }

        // Example: batch [A, B, A] with stashed [B], no network refresh and no load-more. A is
        // kept, B is dropped as stale and the second A is dropped as a repeat, which leaves [A].
        for (Iterator<NewsItemBean> justArrivedIterator = justArrived.iterator(); justArrivedIterator.hasNext(); ) {
            NewsItemBean newsItemBean = justArrivedIterator.next();

            // Empty docids never enter either set, so null items and items without a docid are
            // always kept.
            String docid = null == newsItemBean? "": newsItemBean.getDocid();
            /**
             * 这里处理同一波重复数据的去重
             */
            if (docidBuffer.contains(docid)) {
                justArrivedIterator.remove();
                NTLog.i("NewsListModel", "Process data, remove net duplicated data: " + docid);
                continue;
            }
            //与已缓存的数据重复
            if (staleDocidBuffer.contains(docid)) {
                // Outside load-more the new copy is dropped. In load-more it stays, and when
                // lastDBRefresh is true and hasDBRefreshed false the stashed copy is dropped
                // instead.
                if (!isLoadMore) {
                    justArrivedIterator.remove();
                    NTLog.i("NewsListModel", "Process data, load more, remove net duplicated data: " + docid);
                } else if (lastDBRefresh && !hasDBRefreshed) {

                    // indexOf matches through NewsItemBean.equals. The new item inherits the
                    // stashed list-mode order when that order is not negative, and the stashed
                    // item is removed from the caller's list.
                    int index = bufferedNews != null ? bufferedNews.indexOf(newsItemBean) : -1;
                    if (index != -1) {
                        NewsItemBean staleItemBean = bufferedNews.get(index);
                        int staleOrder = staleItemBean.getListModeOrder();
                        if (staleOrder >= 0) newsItemBean.setListModeOrder(staleOrder);
                        bufferedNews.remove(index);
                        NTLog.i("NewsListModel", "Process data, pull refresh, remove stashed duplicated news: " + docid);
                    }
                    // The stored row for this column and docid is deleted in an enqueued task
                    // rather than on the calling thread.
                    Core.task().call(new Runnable() {
                        @Override
                        public void run() {
                            NewsTableManager.deleteNewsByKeys(columnId, docid);
                        }
                    }).enqueue();
                }
                /**
                 * 缓存本次新接收的数据docid，用于去重处理
                 */
                docidBuffer.add(docid);

            } else if (!TextUtils.isEmpty(docid)) {
                docidBuffer.add(docid);
            }
        }
    }

    /**
     * 为每条数据设置栏目id和页面参数
     */
    private static void applyColumnArgs(String columnId, List<NewsItemBean> justArrived, boolean netRefresh, boolean isLoadMore, Bundle pageArgs) {
        // Every item gets the same columnId and the same pageArgs object.
        if (null == justArrived || justArrived.isEmpty()) return;
        for (NewsItemBean newsItemBean : justArrived) {
            newsItemBean.setColumnId(columnId);
            newsItemBean.setPageArgs(pageArgs);
        }
    }

    /**
     * Example: refresh ids [null item, empty, r1, r2] give r1; the empty one becomes r1 and r2 is
     * kept. Without any non-empty id, the current time in milliseconds is used. If DataUtils.valid
     * rejects the list, nothing is changed and the timestamp is returned.
     */
    public static String resolveRefreshId(List<NewsItemBean> newsList) {
        String refreshid = String.valueOf(System.currentTimeMillis());
        if (DataUtils.valid(newsList)) {
            //使用第一个非空的 refreshid 作为这一组数据的 refreshid，并补给 refreshid 为空的 item
            for (NewsItemBean item : newsList) {
                if (null == item || TextUtils.isEmpty(item.getRefreshId()))
                    continue;
                refreshid = item.getRefreshId();
                break;
            }

            for (NewsItemBean nextNews : newsList) {
                if (null == nextNews) continue;
                if (TextUtils.isEmpty(nextNews.getRefreshId())) {
                    nextNews.setRefreshId(refreshid);
                }
                // Video info takes the item's final refresh id, which can be the item's own id
                // rather than the shared one.
                if (nextNews.getVideoInfo() != null) {
                    nextNews.getVideoInfo().setRefreshId(nextNews.getRefreshId());
                }
            }
        }
        return refreshid;
    }


    /**
     * @param clearArgs   是否进行去重
     */
    public static List<NewsItemBean> prepareNewsList(String columnId, List<NewsItemBean> justArrived, List<NewsItemBean> stashed, boolean isStale, boolean isLoadMore, boolean hasDBRefreshed, boolean lastDBRefresh, boolean clearArgs, Bundle pageArgs) {
        // Input that DataUtils.valid rejects is returned as given, without copying.
        if (!DataUtils.valid(justArrived)) return justArrived;
        List<NewsItemBean> newsList = new LinkedList<>(justArrived);
        // An empty copy yields null rather than an empty list.
        if (newsList.isEmpty()) return null;
        // Refresh ids and column arguments are set on the whole batch, including items that
        // deduplication removes later. isStale is passed on as the network-refresh flag.
        String refreshedId = resolveRefreshId(newsList);
        applyColumnArgs(columnId, newsList, isStale, isLoadMore, pageArgs);
        bindFirstItem(columnId, newsList.get(0), isLoadMore, refreshedId);
        if (clearArgs) removeDuplicates(columnId, newsList, stashed, isStale, isLoadMore, hasDBRefreshed, lastDBRefresh);
        return newsList;
    }

    private static void bindFirstItem(String columnId, NewsItemBean newsItemBean, boolean isLoadMore, String refreshedId) {

    }

}
