/*
 * Binds one row of the recent-contacts list: it reads avatar and display name from whichever of
 * three bean types it is given, loads them into the row's views, and shows the selection indicator
 * according to the SelectionListener. A tap asks the listener to toggle the bean and flips the
 * indicator locally, and the adapter can call refreshIndicator alone to redraw selection without a
 * full bind.
 */
package com.netease.community.biz.share;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import app.touch.ViewUtils;

public class RecentContactViewHolder extends BaseViewHolder<IListBean> {
    /**
     * Set once at construction; when null, isSelected is treated as false, so the indicator stays
     * hidden.
     */
    private SelectionListener listener;

    public RecentContactViewHolder(ImageSession imageSession, ViewGroup parent, SelectionListener listener) {
        super(imageSession, parent, AppLayouts.layout_recent_contact_share);
        this.listener = listener;
    }

    /**
     * toggleSelect is called on every click when a listener is set, even when the indicator is
     * then hidden. A visible indicator is always hidden; a hidden one is shown only if
     * toggleSelect returns true.
     */
    private void onItemClicked(IListBean bean, ImageView indicator, View view) {
        boolean selected = listener != null && listener.toggleSelect(bean);
        if (ViewUtils.isVisible(indicator) ) {
            ViewUtils.setGone(indicator);
        } else if (selected) {
            ViewUtils.show(indicator);
        }
    }

    @Override
    public void setData2(IListBean bean) {
        super.setData2(bean);
        // Beans of any other type, and chat items with no chat info, leave both strings empty.
        String avatar = "";
        String nick = "";
        if (bean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) bean;
            avatar = userInfo.getHead();
            // A non-empty remark wins over the nickname; for example a remark of "" or null falls
            // back to getNick().
            if (!TextUtils.isEmpty(userInfo.getNickRemark())) {
                nick = userInfo.getNickRemark();
            } else {
                nick = userInfo.getNick();
            }
        } else if (bean instanceof GroupInfo) {
            GroupInfo groupInfo = (GroupInfo) bean;
            avatar = groupInfo.getIcon();
            nick = groupInfo.getName();
        } else if (bean instanceof ChatListItemBean) {
            ChatListItemBean item = (ChatListItemBean) bean;
            if (item.getChatInfo() != null) {
                avatar = item.getChatInfo().getChatAvatar();
                nick = item.getChatInfo().getChatName();
            } else {
                avatar = "";
                nick = "";
            }
        }
        ViewUtils.setText((TextView) findView(ViewIds.name), nick);
        ((NTESImageView2) findView(ViewIds.avatar)).loadImage(getAdapter(), avatar);

        ImageView indicator = (ImageView) findView(ViewIds.indicator);
        // Selection is read from the listener on every bind because a recycled holder may still
        // show the previous bean's indicator.
        refreshIndicator(bean);

        // The click listener is replaced on each bind so the lambda captures the bean bound now,
        // not one from an earlier use of this holder.
        itemView.setOnClickListener(view -> onItemClicked(bean, indicator, view));
    }

    public void refreshIndicator(IListBean bean) {
        ImageView indicatorEle = (ImageView) findView(ViewIds.indicator);
        boolean selected = listener != null ? listener.isSelected(bean) : false;
        if (selected) {
            ViewUtils.show(indicatorEle);
        } else {
            ViewUtils.setGone(indicatorEle);
        }
    }

}
