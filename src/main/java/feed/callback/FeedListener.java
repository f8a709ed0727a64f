/*
 * Callbacks a feed takes from the view that shows it, covering list binding, first-page loading
 * and reset, column switching, the view's pause, resume, destruction and visibility, and requests
 * for data of a FeedNetRequestType.
 */
package feed.callback;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.feed.constant.FeedNetRequestType;

/**
 * 来自视窗对于Feed事件的回调
 */
public interface FeedListener {

    /**
     * 绑定视窗
     */
    void bindRecyclerView(RecyclerView listView);

    /**
     * 加载第一页
     */
    void loadFirstPage();

    /**
     * 页面重置
     */
    void onPageReset();

    /**
     * 当选中某个Tab的时候调用这个方法
     *
     * @param columnId 栏目的ID
     */
    void onColumnSelected(String columnId);

    /**
     * 视窗被销毁
     */
    void onDestroyView();

    void onPause();

    void onResume();

    /**
     * 视窗可见性发生变化
     */
    void onUserVisibleHintChanged(boolean visible);

    /**
     * 通知Feed流开始请求数据
     */
    void requestFeed(FeedNetRequestType requestType);
}
