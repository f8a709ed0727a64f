/*
 * After the base view setup, replaces the adapter's footer event listener with one whose click and
 * child-event handlers do nothing, so taps on the footer of the search note list are ignored.
 */
package com.netease.community.base.feed.common.interactor;

import android.content.Context;
import android.view.View;

import com.netease.newsreader.chat.base.list.FooterData;

import app.viper.ActionDispatcher;
import app.viper.ViperRoute;

import app.card.holder.BaseViewHolder;
import app.card.holder.OnItemEventListener;

/**
 * 处理搜索noteList的footer列表相关逻辑
 */
@ViperRoute("ListFooterView")
public class SearchNoteListFooterViewUseCase extends FeedListFooterViewUseCase {

    public SearchNoteListFooterViewUseCase(Context context, ActionDispatcher mDispatcher) {
        super(context, mDispatcher);
    }

    @Override
    public void onInitView(View view) {
        super.onInitView(view);

        // getAdapter is null when the params are not a ParamsContainer; in that case the listener
        // set by the base class stays in place.
        if (getAdapter() != null) {
            getAdapter().setOnFooterEventListener(new OnItemEventListener<FooterData>() {
                @Override
                public void onItemChildEvent(BaseViewHolder<FooterData> holder, Object data, int payloads) {
                }

                @Override
                public void onItemClick(BaseViewHolder<FooterData> holder, int location) {
                }
            });
        }
    }
}
