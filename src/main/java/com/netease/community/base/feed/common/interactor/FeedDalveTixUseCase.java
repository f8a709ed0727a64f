/*
 * Handles a "not interested" action on one feed item. executeUseCase reads the item, its list
 * position and a report string from RequestValues, then hands them to handleDalveTixCallback with
 * a fixed tip. That method drops the item from local storage and from the list, sends a report
 * only when the string is non-empty, and shows a toast. DalveTixParams carries the injected Bundle
 * and adapter for the use case.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cm.core.Core;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.struct.FeedContract.IRequestValues;
import com.netease.community.base.feed.struct.FeedContract.IResponseValues;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.view.ToastUtils;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import params.ParamsInjection;
import params.UseCaseParams;

import org.jetbrains.annotations.NotNull;

import app.res.ResourceIds;

import app.feed.command.LocalLoadCommands;
import app.feed.command.ListDataCommands;

import text.escape.DecryptUtils;

import app.request.util.ApiRequestHelper;

/**
 * 处理点击列表不感兴趣后的逻辑
 */
@ViperRoute("ItemDalveTix")
public class FeedDalveTixUseCase extends
        AbstractFeedUseCase<FeedDalveTixUseCase.DalveTixParams, FeedDalveTixUseCase.RequestValues, FeedDalveTixUseCase.ResponseValues> {


    public FeedDalveTixUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }


    @Override
    @NotNull
    public DalveTixParams defaultParam() {
        return new DalveTixParams();
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        super.executeUseCase(requestValues);
        // The base executeUseCase runs first. A null item then stops here, so no command, report
        // or toast follows.
        NewsItemBean mNewsItemBean = requestValues.mNewsItemBean;
        if (mNewsItemBean != null) {
            // The tip text is fixed here; subclasses pass their own tipRes through
            // handleDalveTixCallback.
            handleDalveTixCallback(
                    mNewsItemBean,
                    requestValues.mBasicPosition,
                    requestValues.mInfo,
                    ResourceIds.biz_nointrest_tip
            );
        }
    }

    /**
     * 不感兴趣的统一处理
     *
     * @param info         上报给服务端的一个特征码
     * @param tipRes       不感兴趣的Toast提示语
     */
    protected void handleDalveTixCallback(NewsItemBean newsItemBean, int position, String info, @StringRes int tipRes) {
        if (newsItemBean == null) {
            return;
        }
        // The local copy is deleted first, then the list row at the given position is removed.
        // Both commands run even when no report is sent.
        dispatchCommand(LocalLoadCommands.DeleteDbNewsItem, newsItemBean);
        dispatchCommand(ListDataCommands.ListDataRemoveItemAndUpdate, position);
        // An empty or null info string skips only the server report. The item is still removed and
        // the toast is still shown.
        if (!DecryptUtils.isEmpty(info)) {
            ApiRequestHelper.send(3, info, newsItemBean.getSkipType(), newsItemBean.getSkipId());
        }
        // The toast uses the app-wide context from Core rather than getContext(), and it appears
        // every time a non-null item was handled.
        ToastUtils.showToastFromRes(Core.context(), tipRes);
    }


    /**
     * Each injected object is stored under the injection interface that delivered it, so the
     * Bundle and the adapter stay apart.
     */
    public static class DalveTixParams extends UseCaseParams implements ParamsInjection.AdapterInjectable, ParamsInjection.BundleInjectable {

        @Override
        public void injectBundle(Bundle bundle) {
            putInjected(ParamsInjection.BundleInjectable.class, bundle);
        }

        @Override
        public void injectAdapter(RecyclerView.Adapter adapter) {
            putInjected(ParamsInjection.AdapterInjectable.class, adapter);
        }

    }

    /**
     * The setters return this, so calls chain. If basicPosition is never called, mBasicPosition
     * stays 0 and that value is dispatched as is.
     */
    public static class RequestValues implements IRequestValues {
        public NewsItemBean mNewsItemBean;
        public int mBasicPosition;
        public String mInfo;

        public RequestValues newsItemBean(NewsItemBean newsItemBean) {
            this.mNewsItemBean = newsItemBean;
            return this;
        }

        public RequestValues basicPosition(int basicPosition) {
            this.mBasicPosition = basicPosition;
            return this;
        }

        public RequestValues info(String info) {
            this.mInfo = info;
            return this;
        }
    }

    public static class ResponseValues implements IResponseValues {
    }
}
