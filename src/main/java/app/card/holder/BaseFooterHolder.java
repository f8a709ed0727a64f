/*
 * Base for list footer holders: every bind goes through setData2, which replaces null FooterData
 * with a LOADING one and passes the result to renderFooter for subclasses to draw. Footers are
 * built with a null adapter and given explicit layout params.
 */
package app.card.holder;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.netease.community.biz.feed.common.FeedCardListener;
import com.netease.newsreader.chat.base.list.FooterData;
import com.netease.newsreader.chat.base.list.FooterState;

/**
 * 列表底部加载状态栏
 */

public abstract class BaseFooterHolder extends BaseViewHolder<FooterData> implements FeedCardListener {
    private FooterData footerData;

    public BaseFooterHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // MATCH_PARENT width and WRAP_CONTENT height, so the footer spans the list and sizes to its
        // content.
        this(parent, layoutId, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void setData2(FooterData data) {
        super.setData2(data);

        // With null data, getData2 still returns null while renderFooter gets a fresh LOADING
        // footer, so bind(null, 3) draws the loading state.
        if (data == null) {
            footerData = new FooterData();
            footerData.setValue(FooterState.LOADING);
        } else {
            this.footerData = data;
        }
        renderFooter(footerData);
    }

    public BaseFooterHolder(ViewGroup parent, @LayoutRes int layoutId, ViewGroup.LayoutParams lp) {
        super(null, parent, layoutId);
        itemView.setLayoutParams(lp);
    }

    abstract protected void renderFooter(FooterData footerData);

}
