/*
 * Keeps a list's last-read position in a ReadHistoryAdapter that reaches the params through the
 * adapter listener. executeUseCase stores a new position, and removing an item at or before that
 * position clears the history. A click on the middle divider dispatches a pull-refresh command
 * with refreshing set.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.item.transform.ItemDivider;
import app.feed.command.PullRefreshViewCommands;
import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import params.BaseParams;
import params.ParamListeners;

import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.interactor.usecase.VoidResponseValues;

import org.jetbrains.annotations.NotNull;

import action.ActionLabel;
import feedlist.ReadHistoryAdapter;

/**
 * Summary: 列表已阅读位置UseCase
 */
@ViperRoute("ListReadHistoryView")
public class FeedListReadHistoryViewUseCase
        extends AbstractFeedUseCase<FeedListReadHistoryViewUseCase.ReadHistoryParams,
        Integer, VoidResponseValues> {

    @ActionLabel("ListReadHistoryViewUpdateOnRemoveItem")
    public void updateReadHistoryOnRemoveItem(int positionAfterRemove) {
        // Clears the history when the removal lands at or before the last-read position; for
        // example, with a last-read position of 5, a position of 3 or 5 clears it and 7 keeps it.
        if (ReadHistoryParams.getReadHistoryAdapter(getParams()) != null && positionAfterRemove <= ReadHistoryParams.getReadHistoryAdapter(getParams()).getLastReadPosition()) {
            ReadHistoryParams.getReadHistoryAdapter(getParams()).clearReadHistory();
        }
    }

    public FeedListReadHistoryViewUseCase(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    protected void onMiddleDividerClick() {
        // 已阅读中间位置点击刷新
        dispatchCommand(PullRefreshViewCommands.PullRefreshView, new FeedListPullRefreshViewUseCase.RequestValues().refreshing(true));
    }

    @Override
    @NotNull
    public ReadHistoryParams defaultParam() {
        // The anonymous subclass has an empty body, so the divider behaves as a plain ItemDivider.
        return new ReadHistoryParams()
                .setItemDecoration(new ItemDivider() {
                });
    }

    @Override
    protected void executeUseCase(Integer lastReadPosition) {
        super.executeUseCase(lastReadPosition);
        // If no ReadHistoryAdapter was registered, the position is silently dropped.
        if (ReadHistoryParams.getReadHistoryAdapter(getParams()) != null) {
            // 保存更新滚动位置
            ReadHistoryParams.getReadHistoryAdapter(getParams()).updateReadPosition(lastReadPosition);
        }
    }

    static class ReadHistoryParams extends BaseParams implements ParamListeners.AdapterListener {

        private ReadHistoryAdapter adapter;

        private ItemDivider itemDecoration;

        static ReadHistoryAdapter getReadHistoryAdapter(ReadHistoryParams params) {
            return params.adapter;
        }

        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            // Any other adapter type is ignored, which leaves every read-history operation a
            // no-op. The divider must already be set before this call to reach the adapter;
            // defaultParam ensures that.
            if (adapter instanceof ReadHistoryAdapter) {
                this.adapter = (ReadHistoryAdapter) adapter;
                this.adapter.setItemDecoration(itemDecoration);
            }
        }

        public ReadHistoryParams setItemDecoration(ItemDivider itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }
    }
}
