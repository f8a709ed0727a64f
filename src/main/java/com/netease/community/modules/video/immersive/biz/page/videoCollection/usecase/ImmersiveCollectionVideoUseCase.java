/*
 * Merges a freshly processed page of collection videos into the list already shown. It picks how
 * to drop overlapping entries by page index, and whether the new page goes at the front or the
 * back by the refresh flag. The nested RequestValues carries both flags through chained setters.
 * The overridden hooks read them back through requestValues().
 */
package com.netease.community.modules.video.immersive.biz.page.videoCollection.usecase;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.biz.page.normal.usecase.GalroNoProcessDataUseCase;

import java.util.List;

public class ImmersiveCollectionVideoUseCase extends GalroNoProcessDataUseCase {

    @Override
    protected boolean isProcessingEnabled() {
        return false;
    }

    @Override
    public List<NewsItemBean> processVideoList() {
        return super.processVideoList();
    }

    @Override
    protected void mergeVideoList(List<NewsItemBean> preVideoList, List<NewsItemBean> processedVideoList) {
        // With no previous list there is nothing to merge into, so the merge and the later add are
        // both skipped.
        if (preVideoList == null) {
            return;
        }
        // The first page goes through removeVideosMatching and every later page through
        // removeVideosInList. pageIndex defaults to 0 when setPageIndex is never called.
        if (requestValues().pageIndex == 0) {
            removeVideosMatching(preVideoList, processedVideoList);
        } else {
            removeVideosInList(preVideoList, processedVideoList);
        }
    }

    @Override
    protected void addAllVideos(List<NewsItemBean> preVideoList, List<NewsItemBean> processedVideoList) {
        if (preVideoList == null || !DataUtils.valid(processedVideoList)) {
            return;
        }
        // Refresh prepends and paging appends. For example, previous [A, B] with new [C] gives [C,
        // A, B] on refresh, otherwise [A, B, C].
        if (requestValues().isRefresh) {
            preVideoList.addAll(0, processedVideoList);
        } else {
            preVideoList.addAll(processedVideoList);
        }
    }

    private RequestValues requestValues() {
        // Requires the request values given to this use case to be this subclass's RequestValues,
        // or the cast throws.
        return (RequestValues) getRequestValues();
    }

    public static class RequestValues extends GalroNoProcessDataUseCase.RequestValues {

        private boolean isRefresh;

        private int pageIndex;

        public RequestValues(List<NewsItemBean> videoList, List<NewsItemBean> preVideoList, String lastRefreshId, String showingDocId) {
            // The fifth base argument is always an empty string for collection requests.
            super(videoList, preVideoList, lastRefreshId, showingDocId, "");
        }

        public RequestValues setIsRefresh(boolean isRefresh) {
            this.isRefresh = isRefresh;
            return this;
        }

        public RequestValues setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }
    }
}
