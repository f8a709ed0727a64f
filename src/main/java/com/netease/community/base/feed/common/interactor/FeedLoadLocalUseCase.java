/*
 * Loads a feed column's news items from the local database and reports them through the use-case
 * callback, after dropping entries without a docid. onInit reads the column id from the fragment
 * arguments and builds a timed refresh state. It writes that state's key back into the same
 * bundle. Later actions use the state to record or reset refresh time. Another action deletes a
 * single stored item by column id and docid.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.db.NewsTableManager;
import app.refresh.RefreshState;
import app.refresh.TimedRefreshState;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import params.BaseParams;
import params.ParamListeners;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidRequestValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import action.ActionLabel;

@ViperRoute("LoadLocal")
public class FeedLoadLocalUseCase extends AbstractFeedUseCase<FeedLoadLocalUseCase.LoadLocalParams, VoidRequestValues, FeedLoadLocalUseCase.ResponseValues> {

    @ActionLabel("LoadLocalDeleteDBNewsItem")
    public void deleteDBNewsItem(NewsItemBean newsItem) {
        if (newsItem == null) {
            return;
        }
        Core.task().call(() -> {
            NewsTableManager.deleteNewsByKeys(newsItem.getColumnId(), newsItem.getDocid());
        });
    }

    @ActionLabel("LoadLocalClearRefreshTime")
    public void clearRefreshTime() {
        // Does nothing if onInit found no arguments, because the cache strategy is only created
        // there.
        if (getCacheStrategy() != null) {
            getCacheStrategy().resetTimer();
        }
    }

    public FeedLoadLocalUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    @NotNull
    public LoadLocalParams defaultParam() {
        return new LoadLocalParams();
    }

    @Override
    public void onInit() {
        super.onInit();
        // Without arguments, columnId and the cache strategy stay null, so the refresh-time
        // actions become no-ops and the query runs with a null column id.
        if (getArguments() != null) {
            String columnId = getArguments().getString("columnId");
            RefreshState newRefreshHelper = new TimedRefreshState(columnId);
            getParams().setColumnId(columnId).setCacheStrategy(newRefreshHelper);
            // Writes the refresh state's key into the shared arguments bundle so that other
            // readers of that bundle can look it up.
            getArguments().putString("NTESFeedRefreshKey", newRefreshHelper.getKey());
        }
    }

    public RefreshState getCacheStrategy() {
        return LoadLocalParams.getCacheStrategy2(getParams());
    }

    /**
     * Reads a flag that defaults to true; nothing shown here sets it to false.
     */
    public boolean shouldLoadForFirstTime() {
        return LoadLocalParams.isFirstTime(getParams());
    }

    public String getColumnId() {
        return LoadLocalParams.getColumnId2(getParams());
    }

    @ActionLabel("LoadLocalUpdateRefreshTime")
    public void updateRefreshTime() {
        if (getCacheStrategy() != null){
            //设置刷新时间戳
            getCacheStrategy().recordRefresh();
        }
    }

    @Override
    protected void executeUseCase(VoidRequestValues requestValues) {
        // With no callback there is nobody to receive the result, so the database query is skipped
        // entirely.
        if (getUseCaseCallback() == null){
            return;
        }
        // The query runs synchronously inside executeUseCase. The filtered list itself, not a
        // copy, goes to the callback.
        List<NewsItemBean> localData = NewsTableManager.queryNewsById(getColumnId());
        // remove invalid data
        removeInvalidData(localData);
        logLocalNewsList(localData);
        getUseCaseCallback().onSuccess(new FeedLoadLocalUseCase.ResponseValues(localData));
    }

    /**
     * Filters in place through the iterator to avoid ConcurrentModificationException; for example,
     * [A(docid "x"), null, B(docid "")] becomes [A].
     */
    private void removeInvalidData(List<NewsItemBean> localData) {
        if (!DataUtils.valid(localData)){
            return;
        }
        for (Iterator<NewsItemBean> it = localData.iterator(); it.hasNext(); ) {
            NewsItemBean data = it.next();
            if (data == null || TextUtils.isEmpty(data.getDocid())) {
                it.remove();
            }
        }
    }

    private void logLocalNewsList(List<NewsItemBean> localData){
        if(localData == null || localData.size() == 0) {
            return;
        }
        StringBuilder list = new StringBuilder();
        for(NewsItemBean bean:localData){
            // Null entries contribute nothing; each other entry appears as "docid-title ".
            list.append(bean == null ? "" : bean.getDocid() + "-" + bean.getTitle() + " ");
        }
        NTLog.d(TAG, "localData: " + list.toString());
    }

    public static class ResponseValues implements FeedContract.IResponseValues {

        private List<NewsItemBean> mDataList;

        public ResponseValues(List<NewsItemBean> dataList) {
            mDataList = dataList;
        }

        public List<NewsItemBean> getDataList() {
            return mDataList;
        }
    }


    /**
     * The column id and cache strategy are set together in onInit through the chained setters;
     * firstTime starts as true.
     */
    public static class LoadLocalParams extends BaseParams implements ParamListeners.BundleListener {

        private String columnId;

        private RefreshState cacheStrategy;

        private boolean firstTime = true;

        static RefreshState getCacheStrategy2(LoadLocalParams p) {
            return p.cacheStrategy;
        }

        static String getColumnId2(LoadLocalParams p) {
            return p.columnId;
        }

        static boolean isFirstTime(LoadLocalParams p) {
            return p.firstTime;
        }

        @Override
        public void setBundle(Bundle arguments) {
            register(ParamListeners.BundleListener.class, arguments);
        }

        public LoadLocalParams setCacheStrategy(RefreshState cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        public LoadLocalParams setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }
    }
}
