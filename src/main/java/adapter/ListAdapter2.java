package adapter;

import android.view.ViewGroup;

import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.chat.base.list.FooterState;

import app.card.holder.BaseViewHolder;
import app.card.holder.FooterLoadingHolder;
import glide.mediastore.ImageSession;

/**
 * A header/footer list adapter whose footer is the load-more row: its FooterData holds LOADING,
 * NO_MORE or RETRY, and the default footer holder is FooterLoadingHolder.
 */
public abstract class ListAdapter2<T, HD> extends EmojiBaseAdapter<T, HD, FooterData> {

    public ListAdapter2(ImageSession session) {
        super(session);
    }

    @Override
    public BaseViewHolder onCreateFooterViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        return new FooterLoadingHolder(parent);
    }

    /**
     * Sets the state on the footer that is shown (or on a new one) and redraws the footer row.
     */
    private void showFooter(FooterState state) {
        FooterData footer = getFooterData();
        if (footer == null) {
            footer = new FooterData();
        }
        footer.setValue(state);
        setFooterData(footer);
    }

    private boolean isFooterIn(FooterState state) {
        FooterData footer = getFooterData();
        return footer != null && footer.getValue() == state;
    }

    public void showFooterLoading() {
        showFooter(FooterState.LOADING);
    }

    public void showFooterNoMore() {
        showFooter(FooterState.NO_MORE);
    }

    public void showFooterError() {
        showFooter(FooterState.RETRY);
    }

    public void retryFooter() {
        showFooterLoading();
    }

    public void hideFooter() {
        setFooterData(null);
    }

    /**
     * More can be loaded while the footer shows LOADING.
     */
    public boolean canLoadMore() {
        return isFooterIn(FooterState.LOADING);
    }

    public boolean isRetryAvailable() {
        return isFooterIn(FooterState.RETRY);
    }
}
