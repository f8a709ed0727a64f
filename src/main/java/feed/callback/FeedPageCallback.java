/*
 * Contract a news feed page offers its host for binding a RecyclerView, reloading, switching
 * columns and following the view's lifecycle. The nested interfaces describe a column, a feed item
 * and a source of a RecyclerView.
 */
package feed.callback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 新闻Feed流页面回调接口
 */
public interface FeedPageCallback {
    /**
     * 执行绑定
     */
    void bindRecyclerView(RecyclerView recyclerView);

    /**
     * 执行刷新
     */
    void reload();

    /**
     * 选择列表，改变当前数据
     *
     * @param columnId 标签的ID
     */
    void selectColumn(String columnId);

    void onDestroyView();

    void onResume();

    void onPause();

    /**
     * 标签信息
     */
    interface ColumnInfo {
        /**
         * 标签名称
         */
        String getColumnName();

        /**
         * 标签对应ID
         */
        String getColumnId();
    }

    /**
     * Feed流条目接口
     */
    interface FeedItemInfo {
        /**
         * 条目类型
         */
        String getItemType();

        /**
         * 条目ID
         */
        String getItemId();

        /**
         * 条目是否为本地条目，非服务端
         */
        boolean isLocal();

        boolean isEnabled();

        String getTitle();

        boolean isRefreshable();

        String getSubtitle();

        String getSource();
    }

    /**
     * Anything able to hand out its RecyclerView through one getter.
     */
    interface RecyclerProvider {
        RecyclerView getRecyclerView();
    }
}
