/*
 * Keeps the header rows of a feed list in step with the adapter. updateHeaderParams, also
 * reachable by action label, stores a ListBeanHolder; updateHeaderData then wraps its items in a
 * new CommonHeaderData for the adapter, or clears the header when there are no items. The column
 * id is read from the fragment arguments in onInit and exposed to subclasses, which can also
 * supply header view holders through createHeaderViewHolder.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import action.ActionLabel;
import app.header.model.ListBeanHolder;
import feed.helper.FeedBundleUtils;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import adapter.EmojiBaseAdapter;
import params.BaseParams;
import params.ParamBinders.AdapterBinder;
import params.ParamBinders.BundleBinder;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract;
import com.netease.newsreader.common.bean.CommonHeaderData;

import org.jetbrains.annotations.NotNull;

/**
 * HeaderView的添加和删除操作Usecase，同时也为子类提供创建HeaderViewHolder的接口。
 *
 */
@ViperRoute("ListHeaderView")
public class FeedListHeaderViewUseCase extends AbstractFeedUseCase<FeedListHeaderViewUseCase.HeaderParams, FeedListHeaderViewUseCase.RequestValues, VoidResponseValues> {

    public static class HeaderParams extends BaseParams implements BundleBinder, AdapterBinder {

        @Override
        public void bindBundle(Bundle b) {
            putParam(BundleBinder.class, b);
        }

        @Override
        public void bindAdapter(RecyclerView.Adapter adapter) {
            putParam(AdapterBinder.class, adapter);
        }
    }


    /**
     * Carries only a refresh flag, which executeUseCase here passes to the base class without
     * reading it.
     */
    public static class RequestValues implements FeedContract.IRequestValues {
        boolean isRefresh;

        public boolean getIsRefresh() {
            return isRefresh;
        }

        public RequestValues isRefresh(boolean isRefresh) {
            this.isRefresh = isRefresh;
            return this;
        }
    }

    /**
     * Last holder given to updateHeaderParams; it is null until the first update.
     */
    private ListBeanHolder mHeaderParams;


    /**
     * Null until onInit has run.
     */
    private String mColumnId;

    public FeedListHeaderViewUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    /**
     * Returns null here, so no header holder is created unless a subclass overrides this method.
     */
    public BaseViewHolder createHeaderViewHolder(ImageSession imageSession, ViewGroup parent, int viewType) {
        return null;
    }

    public boolean isHeaderDataEmpty() {
        // True for a missing holder, a null item list, or an empty one.
        return mHeaderParams == null || mHeaderParams.items == null || mHeaderParams.items.isEmpty();
    }

    protected final String getColumnId() {
        return mColumnId;
    }

    @Override
    public void onInit() {
        super.onInit();
        mColumnId = FeedBundleUtils.getColumnId(getArguments());
    }

    protected final void updateHeaderData() {
        EmojiBaseAdapter adapter = getAdapter();

        // Without an adapter nothing is pushed, but the holder stays stored in mHeaderParams for
        // the next call.
        if (adapter != null) {
            // A new CommonHeaderData is built on every call. Null or empty items set null header
            // data, which clears the header; otherwise the items become the custom header data.
            CommonHeaderData headerData = new CommonHeaderData();
            if (mHeaderParams != null && mHeaderParams.items != null && !mHeaderParams.items.isEmpty()) {
                headerData.setCustomHeaderData(mHeaderParams.items);
                adapter.setHeaderData(headerData);
            } else {
                adapter.setHeaderData(null);
            }

        }
    }

    @ActionLabel("ListHeaderViewUpdateHeaderList")
    public void updateHeaderParams(@NonNull ListBeanHolder mergedHeaderParams) {
        // Replaces the whole stored holder rather than merging into it, then pushes it to the
        // adapter at once.
        this.mHeaderParams = mergedHeaderParams;
        updateHeaderData();
    }

    @NotNull
    @Override
    public HeaderParams defaultParam() {
        return new HeaderParams();
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        super.executeUseCase(requestValues);
    }
}
