/*
 * Drives a paged immersive video list. onCreate reads docid, postid and query source from the
 * host's params and keeps the entry item. buildRequestUrl turns these into refresh or next-page
 * URLs, and processResponseData passes each page through the collection-video use case. A refresh
 * request sets needsRefresh, which the pull-refresh listener from onViewReady clears when the
 * state returns to 0, repositioning the player if nothing is playing.
 */
package app.immersive2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.netease.cm.core.utils.DataUtils;
import com.netease.cm.ui.pullrefresh.AbsPullRefreshLayout;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.bean.ImmersiveResponse;
import com.netease.community.modules.video.immersive.biz.page.videoCollection.usecase.ImmersiveCollectionVideoUseCase;
import com.netease.community.modules.video.immersive.view.ImmersivePullRefreshRecyclerView;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.List;

import app.immersive3.GalroNoPresenter;
import feed.immersive.ImmersiveContract;
import app.res.ViewIds;
import app.card.holder.BaseViewHolder;

public class ImmersiveListFragment extends GalroNoPresenter {

    private String docid;
    private String postid;
    private String querySource;
    private ImmersivePullRefreshRecyclerView recyclerView;
    /**
     * 标记是否发起了刷新请求，用于刷新结束时重新定位播放条目。
     */
    private boolean needsRefresh;
    /**
     * 标记是否可以加载更多。
     */
    private boolean canLoadMore = true;
    /**
     * 记录刷新控件的当前状态。
     */
    private int scrollState;
    /**
     * 进入页面时的初始条目。
     */
    private NewsItemBean firstItem;


    public ImmersiveListFragment(@NonNull ImmersiveContract.ImmersiveHost host) {
        super(host);
    }

    @Override
    public boolean isRefreshing() {
        return false;
    }

    @Override
    public void onViewReady(@NonNull View view) {
        super.onViewReady(view);
        recyclerView = view.findViewById(ViewIds.list);
        // Only onStateChanged acts here; the header supplies no view and a zero refresh threshold.
        recyclerView.setRefreshStateListener(new AbsPullRefreshLayout.RefreshHeader() {

            @Override
            public View getView() {
                return null;
            }

            @Override
            public int getRefreshThreshold() {
                return 0;
            }

            @Override
            public void onTranslationChanged(float translation) {
            }

            @Override
            public void onPullProgress(float progress) {
            }

            @Override
            public void onStateChanged(int state) {
                scrollState = state;
                // 状态回到 0 且刚发起过刷新时，重新定位播放条目
                if (state == 0 && needsRefresh) {
                    if (shouldAutoPlay()) {
                        scrollToCurrentPosition();
                    }
                    // The flag is cleared even when autoplay does not apply, so each refresh
                    // repositions the player at most once.
                    needsRefresh = false;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        VideoPageParams params = ServiceLocator.getHost().getParams();
        docid = params.getDocid();
        postid = params.getPostid();
        querySource = params.getQuerySource();

        // Captured once here; buildRequestUrl uses it when a load-more starts with no loaded
        // items.
        firstItem = getCurrentItem();
    }

    @Override
    public void onDataLoaded(List<NewsItemBean> data, boolean isRefresh, boolean hasHeader, boolean isFirstPage) {
        super.onDataLoaded(data, isRefresh, hasHeader, isFirstPage);
    }

    private boolean shouldAutoPlay() {
        // True only when a biz context exists, it is not playing, and the action contract reports
        // no action enabled for the data contract's current item.
        return getBizContext() != null && !getBizContext().isPlaying()
                && !ServiceLocator.getContract(ImmersiveContract.ActionContract.class).isActionEnabled(
                ServiceLocator.getContract(ImmersiveContract.DataContract.class).getCurrentItem());
    }

    /**
     * 查找当前播放条目。
     *
     * @return 当前播放条目的位置，没有时返回 -1。
     */
    private int findCurrentPosition() {
        // The instanceof test also rejects a null holder. This check relies on the host returning
        // the same holder on both calls.
        if (!(ServiceLocator.getHost().getCurrentHolder() instanceof BaseViewHolder)) {
            return -1;
        }

        return ServiceLocator.getHost().getCurrentHolder().getAdapterPosition();
    }

    private List<NewsItemBean> requestCollectionVideos(List<NewsItemBean> oldVideoItems, List<NewsItemBean> newVideoItems, int pageIndex, boolean isRefresh) {
        ImmersiveCollectionVideoUseCase collectionVideoUseCase = getDataUseCaseHolder().getCollectionVideoUseCase();
        // The old items, the new page, the page index and the refresh flag go into the request,
        // with both string values empty and hasNext set to true. execute returns the list that
        // replaces the page.
        collectionVideoUseCase.setRequestValues(new ImmersiveCollectionVideoUseCase.RequestValues(oldVideoItems, newVideoItems, "", "")
                .setIsRefresh(isRefresh).setPageIndex(pageIndex).setHasNext(true));
        return collectionVideoUseCase.execute();
    }

    /**
     * 将当前条目位置交给播放器。
     */
    private void scrollToCurrentPosition() {
        int currentItemPos = findCurrentPosition();
        // When no BaseViewHolder is current, -1 is passed to seekPlayer.
        ServiceLocator.getContract(ImmersiveContract.PlayerContract.class).seekPlayer(currentItemPos);
    }

    @Override
    public NGBaseDataBean<ImmersiveResponse> processResponseData(int flag, NGBaseDataBean<ImmersiveResponse> bean) {
        // Uses the already loaded beans as the old items, along with the host's page index and
        // refresh flag. The same bean is returned with its data list replaced.
        List<NewsItemBean> collectionVideos = requestCollectionVideos(beans, bean.getData().getDataList(), ServiceLocator.getHost().getPageIndex(), ServiceLocator.getHost().isRefresh());
        bean.getData().setDataList(collectionVideos);
        return bean;
    }

    @Override
    protected boolean canLoadMore(final boolean isRefresh) {
        return canLoadMore;
    }

    @Override
    protected String buildRequestUrl(String requestId, String cacheKey, boolean isRefresh, boolean isFirstPage) {
        if (TextUtils.isEmpty(docid)) {
            return "";
        }
        String url = "";
        // A refresh marks needsRefresh for the state listener and requests with postid. The last
        // argument is 2 on the first request and 1 afterwards, because isFirstRequest is cleared
        // below.
        if (isRefresh) {
            needsRefresh = true;
            url = immersiveurl.UrlBuilder.build(docid, querySource, "", postid, isFirstRequest, isFirstRequest ? 2 : 1);
        } else {
            if (!DataUtils.valid(beans)) {
                // With no loaded items, a load-more requests postid again as a first request if
                // the entry item is valid; otherwise it returns an empty URL. Neither exit clears
                // isFirstRequest.
                if (DataUtils.valid(firstItem)) {
                    return immersiveurl.UrlBuilder.build(docid, querySource, "", postid, true, 1);
                }
                return url;
            } else {
                // 从已加载数据的末尾查找有效条目，用它的 docid 请求下一页。
                for (int position = beans.size() - 1; position >= 0; position--) {
                    NewsItemBean item = beans.get(position);
                    // An item qualifies by having a docid or a cursor, but only its docid is sent.
                    // For example, with beans [A (docid a1), B invalid], B is skipped and a1 is
                    // requested with false and 2.
                    if (DataUtils.valid(item) && (!TextUtils.isEmpty(item.getDocid()) || !TextUtils.isEmpty(item.getCursor()))) {
                        return immersiveurl.UrlBuilder.build(docid, querySource, "", item.getDocid(), false, 2);
                    }
                }
            }
        }
        // Reached after a refresh, or when no loaded item qualifies, in which case the empty URL
        // is returned.
        isFirstRequest = false;
        return url;
    }
}
