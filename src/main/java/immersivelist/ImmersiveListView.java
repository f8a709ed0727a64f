package immersivelist;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.bean.CommonHeaderData;

import adapter.ListAdapter2;

/**
 * The list side of the immersive video page, as the immersive helper sees it: the paged list,
 * its adapter and data, and the paging switches.
 */
public interface ImmersiveListView {

    RecyclerView getRecyclerView();

    ListAdapter2<IListBean, CommonHeaderData<Void>> getListAdapter();

    /**
     * The holder at the snap position, or null before the list is laid out.
     */
    RecyclerView.ViewHolder getPlayingHolder();

    VideoPageParams getParams();

    int getCurrentPage();

    boolean isLoadMoreEnabled();

    boolean isNotRefreshing();

    /**
     * playNext: the user reached the end of the loaded items.
     */
    void onLoadMoreTriggered(boolean playNext);

    void onScrollToTopChanged(boolean hasScrollToTop);

    /**
     * Turns paging by swipe on or off.
     */
    void setScrollEnable(boolean enable);

    boolean requestData(boolean refreshing);
}
