/*
 * Adapter for message sub-tab lists. Rows whose bean implements HintProvider get view type 301 and
 * a divider holder, and every other row gets a message holder. The header, the push guide, always
 * uses GuideHolder.
 */
package com.netease.community.biz.message.fragment;

import android.view.ViewGroup;

import com.netease.community.biz.message.bean.MessageSubTabBean;

import adapter.ListAdapter2;
import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;
import ui.item.HintProvider;
import ui.item.TitledItem;
import app.guide.GuideHolder;
import app.guide.HintDividerHolder;
import app.guide.SubTabMessageHolder;

public class MessageSubTabAdapter extends ListAdapter2<MessageSubTabBean, TitledItem> {

    MessageSubTabAdapter(ImageSession tracker) {
        super(tracker);
    }

    /**
     * Emptiness is judged only by getDataCount being zero.
     */
    @Override
    public boolean isDataEmpty() {
        return getDataCount() == 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ImageSession tracker, ViewGroup parent, int viewType) {
        // 301: 分隔提示条目
        if (viewType == 301) {
            return new HintDividerHolder(tracker, parent);
        } else {
            return new SubTabMessageHolder(tracker, parent);
        }
    }

    @Override
    public BaseViewHolder<TitledItem> createHeaderViewHolder(ImageSession tracker, ViewGroup parent, int viewType) {
        return new GuideHolder(tracker, parent);
    }

    /**
     * Divider rows are recognised by type, so any HintProvider bean becomes a divider row.
     */
    @Override
    public int getItemType(int position) {
        MessageSubTabBean bean = getItem(position);
        if (bean instanceof HintProvider) {
            return 301;
        }

        return super.getItemType(position);
    }
}
