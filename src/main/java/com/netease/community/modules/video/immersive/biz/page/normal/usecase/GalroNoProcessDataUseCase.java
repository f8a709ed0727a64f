/*
 * Prepares a newly loaded page of immersive feed items and merges it into the list already held.
 * processVideoList is the entry point. When the new list passes DataUtils.valid, it stamps a
 * refresh id and column on each item, assigns refer ids, and copies title and skip data onto each
 * video bean. Then, while holding the new list's lock, it drops auditing items and items already
 * held, appends the rest to the held list, and optionally chains the videos. Both lists in
 * RequestValues are changed in place.
 */
package com.netease.community.modules.video.immersive.biz.page.normal.usecase;

import android.text.TextUtils;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalroNoProcessDataUseCase extends UseCase<GalroNoProcessDataUseCase.RequestValues, GalroNoProcessDataUseCase.ResponseValues> {

    public GalroNoProcessDataUseCase() {
    }

    /**
     * Left empty: all work happens synchronously in processVideoList. That method reads
     * getRequestValues(), so the request values must be in place before it is called.
     */
    @Override
    protected void executeUseCase(RequestValues requestValues) {

    }

    public List<NewsItemBean> processVideoList() {

        // If the new list fails the valid check, nothing is changed and the list is returned as
        // given.
        if (DataUtils.valid(getRequestValues().mProcessingVideoList)) {

            // Runs before assignReferIds, the per-item loop and any removal, so every item that
            // survives filtering already carries a column and a refresh id.
            assignRefreshIdAndColumn();

            assignReferIds();

            for (NewsItemBean newsItem : getRequestValues().mProcessingVideoList) {
                if (newsItem == null) {
                    continue;
                }
                assignVideoTitle(newsItem);
                assignSkipInfo(newsItem);
            }

            // Removal, deduplication and appending all happen under the new list's monitor, so
            // code that synchronizes on the same list object never sees it half-filtered.
            synchronized (getRequestValues().mProcessingVideoList) {
                removeAuditingVideos(getRequestValues().mProcessingVideoList);

                // The order matters: duplicates are removed from the new list before appending,
                // otherwise items already held would be appended a second time.
                mergeVideoList(getRequestValues().mPreVideoList, getRequestValues().mProcessingVideoList);

                addAllVideos(getRequestValues().mPreVideoList, getRequestValues().mProcessingVideoList);

                // linkNextVideos walks the held list after the append, so the new items are
                // chained onto the end of the old ones.
                if (getRequestValues().mHasNext) {
                    linkNextVideos();
                }
            }

        }
        // Returns the new list object itself. After processing it holds only the items that were
        // appended, not the merged list.
        return getRequestValues().mProcessingVideoList;
    }

    /**
     * Links the video beans of consecutive valid items in list order: for [A, B, C], A's next
     * becomes B and B's next becomes C, while C's next is left unchanged. A valid item whose video
     * info is null sets the previous bean's next to null and breaks the chain at that point.
     */
    private void linkNextVideos() {
        BaseVideoBean prevVideo = null;
        for (NewsItemBean newsItemBean : getRequestValues().mPreVideoList) {
            if (DataUtils.valid(newsItemBean)) {
                if (prevVideo != null) {
                    prevVideo.setNext(newsItemBean.getVideoInfo());
                }
                prevVideo = newsItemBean.getVideoInfo();
            }
        }
    }


    /**
     * Computes refer ids for the new items from the held list. Example: with originVid V1,
     * originBizId B and an empty held list, lastReferId stays V1, so the item whose vid is V1 gets
     * originReferId and every other item gets V1_B. If the held list ends with an item whose skip
     * id is S7, every non-origin item gets S7.
     */
    private void assignReferIds() {

        // A subclass can override isProcessingEnabled to leave refer ids untouched.
        if (!isProcessingEnabled()) {
            return;
        }

        String lastReferId = getRequestValues().mOriginVid;

        // Reads the held list before the new items are appended. lastReferId therefore ends as the
        // skip id of the last held item with a valid vid, or as the origin vid if no item
        // qualifies.
        for (NewsItemBean newsItemRealBean : getRequestValues().mPreVideoList) {
            if (DataUtils.valid(newsItemRealBean)) {
                if (DataUtils.valid(newsItemRealBean.getVideoInfo())) {
                    if (DataUtils.valid(newsItemRealBean.getVideoInfo().getVid())) {
                        lastReferId = newsItemRealBean.getSkipId();
                    }
                }
            }
        }

        for (NewsItemBean newsItemRealBean : getRequestValues().mProcessingVideoList) {
            String referId;
            if (newsItemRealBean == null || newsItemRealBean.getVideoInfo() == null) {
                continue;
            }
            if (TextUtils.equals(getRequestValues().mOriginVid, newsItemRealBean.getVideoInfo().getVid())) {
                referId = getRequestValues().mOriginReferId;
                newsItemRealBean.getVideoInfo().setReferId(referId);
            } else if (TextUtils.equals(getRequestValues().mOriginVid, lastReferId)) {
                if(TextUtils.isEmpty(getRequestValues().mOriginBizId)){
                    referId = lastReferId;
                }else{
                    referId = lastReferId + "_" + getRequestValues().mOriginBizId;
                }
                newsItemRealBean.getVideoInfo().setReferId(referId);
            } else {
                referId = lastReferId;
                newsItemRealBean.getVideoInfo().setReferId(referId);
            }
        }
    }

    /**
     * Takes the first item's refresh id for the whole page, falling back to the current time in
     * milliseconds. It fills that id only into items that have no refresh id of their own, while
     * every non-null item gets the request's column id.
     */
    private void assignRefreshIdAndColumn() {
        String refreshId = null;
        // get(0) needs a non-empty list; this method is only reached after processVideoList's
        // valid check.
        if (DataUtils.valid(getRequestValues().mProcessingVideoList.get(0))) {
            refreshId = getRequestValues().mProcessingVideoList.get(0).getRefreshId();
        }

        if (TextUtils.isEmpty(refreshId)) {
            refreshId = String.valueOf(System.currentTimeMillis());
        }

        for (NewsItemBean newsItemRealBean : getRequestValues().mProcessingVideoList) {
            if (newsItemRealBean == null) {
                continue;
            }
            newsItemRealBean.setColumnId(getRequestValues().mColumnId);

            if (TextUtils.isEmpty(newsItemRealBean.getRefreshId())) {
                newsItemRealBean.setRefreshId(refreshId);
            }
        }
    }

    /**
     * Hook that returns true here; an override returning false makes assignReferIds return
     * immediately.
     */
    protected boolean isProcessingEnabled() {
        return true;
    }

    /**
     * Calls toString on getImmersiveTitle(), so any item with video info is expected to have a
     * non-null immersive title.
     */
    private void assignVideoTitle(NewsItemBean newsItem) {
        if (newsItem.getVideoInfo() != null) {
            newsItem.getVideoInfo().setTitle(newsItem.getImmersiveTitle().toString());
        }
    }

    private void assignSkipInfo(NewsItemBean newsItem) {
        if (newsItem.getVideoInfo() != null) {
            newsItem.getVideoInfo().setSkipType(newsItem.getSkipType());
            newsItem.getVideoInfo().setSkipID(newsItem.getSkipId());
        }
    }

    /**
     * With a null held list, deduplication is skipped and addAllVideos also does nothing. The new
     * list is then returned with only auditing items removed.
     */
    protected void mergeVideoList(List<NewsItemBean> prevVideoList, List<NewsItemBean> processingVideoList) {
        if (prevVideoList != null) {
            removeVideosInList(prevVideoList, processingVideoList);
        }
    }

    protected void addAllVideos(List<NewsItemBean> prevVideoList, List<NewsItemBean> processingVideoList) {
        if (prevVideoList != null && DataUtils.valid(processingVideoList)) {
            for (NewsItemBean bean : processingVideoList) {
                prevVideoList.add(bean);
            }
        }
    }

    /**
     * Drops items that have video info, are marked auditing, and whose content id differs from the
     * origin vid. The origin item is kept even while auditing, and items without video info are
     * never removed here.
     */
    protected void removeAuditingVideos(List<NewsItemBean> processingVideoList) {
        Iterator<NewsItemBean> iterator = processingVideoList.iterator();
        while (iterator.hasNext()) {
            NewsItemBean newsItemRealBean = iterator.next();
            if (newsItemRealBean != null && newsItemRealBean.getVideoInfo() != null && !TextUtils.equals(getRequestValues().mOriginVid, newsItemRealBean.getContentId())
                && TextUtils.equals(newsItemRealBean.getAuditStatus(), "auditing")) {
                iterator.remove();
            }
        }
    }

    /**
     * 移除的是在已经有的视频集合里面存在的视频，removeVideosMatching是移除列表newList的视频
     */
    protected void removeVideosInList(List<NewsItemBean> prevVideoList, List<NewsItemBean> processingVideoList) {
        // Matching uses List.contains, so it depends on BaseVideoBean.equals. Invalid items are
        // removed as well, but duplicates within the new list itself are not.
        List<BaseVideoBean> currentVideoInfos = extractVideoInfos(prevVideoList);
        Iterator<NewsItemBean> iterator = processingVideoList.iterator();
        while (iterator.hasNext()) {
            NewsItemBean newsItem = iterator.next();
            if (!DataUtils.valid(newsItem) || currentVideoInfos.contains(newsItem.getVideoInfo())) {
                iterator.remove();
            }
        }
    }

    protected void removeVideosMatching(
            List<NewsItemBean> cachedVideoList,
            List<NewsItemBean> newVideoList
    ) {
        // Returns early when the cached list is null or the new list is empty. Otherwise it
        // removes from the cached list every invalid item and every item whose video bean appears
        // in the new list.
        if (cachedVideoList == null || DataUtils.isEmpty(newVideoList)) {
            return;
        }
        List<BaseVideoBean> currentVideoInfos = extractVideoInfos(newVideoList);
        Iterator<NewsItemBean> iterator = cachedVideoList.iterator();
        while (iterator.hasNext()) {
            NewsItemBean newsItem = iterator.next();
            if (!DataUtils.valid(newsItem) || currentVideoInfos.contains(newsItem.getVideoInfo())) {
                iterator.remove();
            }
        }
    }

    /**
     * Collects the video beans in list order, nulls included. For an input that fails the valid
     * check it returns an empty list rather than null.
     */
    protected List<BaseVideoBean> extractVideoInfos(List<NewsItemBean> newsItemBeanList) {
        List<BaseVideoBean> videoBeanList = new ArrayList<>();
        if (DataUtils.valid(newsItemBeanList)) {
            for (NewsItemBean newsItemBean : newsItemBeanList) {
                videoBeanList.add(newsItemBean.getVideoInfo());
            }
        }

        return videoBeanList;
    }

    /**
     * Carries both lists and the origin identifiers. Column id and hasNext are set afterwards
     * through the chaining setters; hasNext defaults to false, so no linking happens unless it is
     * set.
     */
    public static class RequestValues implements UseCase.RequestValues {
        String mColumnId;
        boolean mHasNext;
        /**
         * The held list. It is appended to in place, so the caller's list object grows.
         */
        private final List<NewsItemBean> mPreVideoList;
        private List<NewsItemBean> mProcessingVideoList;
        private String mOriginVid;
        private String mOriginReferId;
        private String mOriginBizId;

        public RequestValues(
                List<NewsItemBean> preVideoList,
                List<NewsItemBean> processingVideoList,
                String originVid,
                String originReferId,
                String originBizId
        ) {
            this.mPreVideoList = preVideoList;
            this.mProcessingVideoList = processingVideoList;
            this.mOriginVid = originVid;
            this.mOriginReferId = originReferId;
            this.mOriginBizId = originBizId;

        }


        public RequestValues setColumnId(String columnId) {
            this.mColumnId = columnId;
            return this;
        }

        public RequestValues setHasNext(boolean hasNext) {
            this.mHasNext = hasNext;
            return this;
        }
    }

    static class ResponseValues implements UseCase.ResponseValues {

    }
}
