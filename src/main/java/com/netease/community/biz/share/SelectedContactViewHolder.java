/*
 * Binds one entry of the selected-contacts list, which shows only an avatar taken from a UserInfo,
 * GroupInfo or ChatListItemBean. Tapping the entry hands the bean back to the SelectionListener's
 * toggleSelect. This holder keeps no selection state and draws no indicator, so any visible change
 * after a tap depends on the listener and the adapter's data.
 */
package com.netease.community.biz.share;

import android.view.View;
import android.view.ViewGroup;

import com.netease.community.biz.account.data.UserInfo;
import com.netease.community.biz.share.RecentContactAdapter.SelectionListener;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import glide.mediastore.ImageSession;

import app.card.holder.BaseViewHolder;
import res.AppLayouts;
import app.res.ViewIds;

public class SelectedContactViewHolder extends BaseViewHolder<IListBean> {
    private SelectionListener listener;

    public SelectedContactViewHolder(ImageSession imageSession, ViewGroup parent, SelectionListener listener) {
        super(imageSession, parent, AppLayouts.layout_selected_contact_item);
        this.listener = listener;
    }

    /**
     * The only action on click is the toggleSelect call; its return value is not used here.
     */
    private void onItemClicked(IListBean bean, View view) {
        if (listener != null) {
            listener.toggleSelect(bean);
        }
    }

    @Override
    public void setData2(IListBean bean) {
        super.setData2(bean);
        // Stays empty for other bean types and for chat items without chat info, and the empty
        // string is still passed to loadImage.
        String avatar = "";
        if (bean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) bean;
            avatar = userInfo.getHead();
        } else if (bean instanceof GroupInfo) {
            GroupInfo groupInfo = (GroupInfo) bean;
            avatar = groupInfo.getIcon();
        } else if (bean instanceof ChatListItemBean) {
            ChatListItemBean item = (ChatListItemBean) bean;
            if (item.getChatInfo() != null) {
                avatar = item.getChatInfo().getChatAvatar();
            } else {
                avatar = "";
            }
        }

        ((NTESImageView2) findView(ViewIds.avatar)).loadImage(getAdapter(), avatar);

        // Re-set on every bind so the click acts on the bean currently bound to this recycled
        // holder.
        itemView.setOnClickListener(view -> onItemClicked(bean, view));
    }
}
