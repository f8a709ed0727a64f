/*
 * Refreshes one feed row when a read-status change arrives for the item it holds. The use case
 * registers with the cache provider for "key_read_action" in onCreate and unregisters in
 * onDestroy. Each change is sent to onListenerChange, which compares the changed docid with the
 * item in the last RequestValues. On a match it calls notifyItemChanged on the adapter for that
 * item's position.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;
import com.netease.community.base.feed.struct.FeedContract.IRequestValues;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.bean.ReadStatusBean;
import com.netease.newsreader.support.Support;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import params.ParamsInjection;
import params.UseCaseParams;

import org.jetbrains.annotations.NotNull;

/**
 * 更新列表item的已读状态
 */
@ViperRoute("ReadStatus")
public class FeedReadStatusUseCase
        extends AbstractFeedUseCase<FeedReadStatusUseCase.ReadStatusParams, FeedReadStatusUseCase.RequestValues, VoidResponseValues> {
    public FeedReadStatusUseCase(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    @NotNull
    public ReadStatusParams defaultParam() {
        return new ReadStatusParams();
    }

    @Override
    public void onListenerChange(String key, int refInCode, int repOutCode, Object newValue) {
        // Other keys, and values that are not a ReadStatusBean, are ignored.
        if ("key_read_action".equals(key) && newValue instanceof ReadStatusBean) {
            updateItemReadStatus((ReadStatusBean) newValue);
        }
    }

    private void updateItemReadStatus(@NotNull ReadStatusBean readStatusBean) {
        // Only the single item from the most recent request values is checked; there is no search
        // of the list.
        NewsItemBean newsItemBean = getRequestValues() == null ? null : getRequestValues().mItemBean;
        // A position of -1 means itemPosition was never set, so nothing is refreshed.
        if (newsItemBean == null || getRequestValues().mItemPosition == -1) {
            return;
        }
        // skipId is used first, and docid is the fallback when it is empty. If both are empty, the
        // method returns.
        String skipId = newsItemBean.getSkipId();
        if (TextUtils.isEmpty(skipId)) {
            skipId = newsItemBean.getDocid();
        }
        if (TextUtils.isEmpty(skipId)) return;
        if (!TextUtils.equals(readStatusBean.getDocid(), skipId)) {
            return;
        }
        // The position must be below the current item count. For example, with 10 items, position
        // 10 is skipped rather than notified.
        if (getAdapter() != null && getRequestValues().mItemPosition < getAdapter().getItems().size()) {
            getAdapter().notifyItemChanged(getRequestValues().mItemPosition);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Registration here must be matched by removeListener in onDestroy, or the provider keeps
        // calling this instance.
        Support.getInstance().getCacheProvider().addListener("key_read_action", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Support.getInstance().getCacheProvider().removeListener("key_read_action", this);
    }

    public static class ReadStatusParams extends UseCaseParams implements ParamsInjection.AdapterInjectable {
        @Override
        public void injectAdapter(RecyclerView.Adapter adapter) {
            putInjected(ParamsInjection.AdapterInjectable.class, adapter);
        }

    }

    public static class RequestValues implements IRequestValues {
        NewsItemBean mItemBean;
        /**
         * The default of -1 marks an unset position. updateItemReadStatus returns early while it
         * holds.
         */
        int mItemPosition = -1;//itemBean 在列表中的位置

        public RequestValues itemBean(NewsItemBean newsItemBean) {
            this.mItemBean = newsItemBean;
            return this;
        }

        public RequestValues itemPosition(int itemPosition) {
            this.mItemPosition = itemPosition;
            return this;
        }
    }
}
