/*
 * Adapter for the middle-page list, whose row types come from each bean's own getType value.
 * onCreateViewHolder maps types 1 to 5 to the history-delete, try-ask header, try-ask item,
 * AI-help header and AI-help item holders. Binding is left entirely to ListAdapter2.
 */
package app.search.ui2;

import android.view.ViewGroup;

import com.netease.newsreader.search.api.bean.MiddlePage;

import glide.mediastore.ImageSession;

import adapter.ListAdapter2;

import search2.AiHelpHeaderViewHolder;
import search2.AiHelpItemViewHolder;
import search2.SearchHistoryDeleteHolder;
import search2.TryAskHeaderViewHolder;
import search2.TryAskItemViewHolder;

import app.card.holder.BaseViewHolder;

public class MiddlePageAdapter extends ListAdapter2<MiddlePage.BaseMiddlePageBean, Void> {
    public MiddlePageAdapter(ImageSession session) {
        super(session);
    }

    @Override
    public void onBindBasicItemViewHolder(BaseViewHolder<MiddlePage.BaseMiddlePageBean> holder, int position) {
        super.onBindBasicItemViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // A viewType outside 1 to 5 leaves holder null, and that null is returned. Only the
        // history-delete holder receives the adapter itself.
        switch (viewType) {
            case 1:
                holder = new SearchHistoryDeleteHolder(session, parent, this);
                break;
            case 2:
                holder = new TryAskHeaderViewHolder(session, parent);
                break;
            case 3:
                holder = new TryAskItemViewHolder(session, parent);
                break;
            case 4:
                holder = new AiHelpHeaderViewHolder(session, parent);
                break;
            case 5:
                holder = new AiHelpItemViewHolder(session, parent);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // There is no bounds or null check here, so position must index an existing, non-null
        // bean.
        return getItems().get(position).getType();
    }
}
