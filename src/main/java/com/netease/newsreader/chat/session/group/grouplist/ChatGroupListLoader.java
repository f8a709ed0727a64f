package com.netease.newsreader.chat.session.group.grouplist;

import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.newsreader.chat.session.group.bean.ChatGroupTitleInfo;

import adapter.ListAdapter2;
import app.card.holder.BaseViewHolder;
import chat.group.ChatGroupViewHolder;
import content.ContentTyped;
import glide.mediastore.ImageSession;
import res.AppLayouts;

/**
 * Adapter of the created and joined group lists: group rows (ChatGroupInfo) and title rows
 * (ChatGroupTitleInfo). tabType names the tab the list belongs to ("TAB_CREATED" unless set).
 */
public class ChatGroupListLoader extends ListAdapter2<ContentTyped, Void> {

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_TITLE = 1;

    private final boolean guest;
    private final String keyword;
    private String tabType = "TAB_CREATED";

    public ChatGroupListLoader(ImageSession session, boolean guest, String keyword) {
        super(session);
        this.guest = guest;
        this.keyword = keyword;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public int getItemType(int basicPos) {
        return getItem(basicPos) instanceof ChatGroupTitleInfo ? TYPE_TITLE : TYPE_GROUP;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ImageSession session, ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(session, parent);
        }
        return new ChatGroupViewHolder(session, parent);
    }

    /**
     * Shows the section title when the row layout holds a TextView at its root.
     */
    private static class TitleHolder extends BaseViewHolder<ChatGroupTitleInfo> {

        TitleHolder(ImageSession session, ViewGroup parent) {
            super(session, parent, AppLayouts.layout_chat_group_create_list_title_item);
        }

        @Override
        public void setData2(ChatGroupTitleInfo data) {
            super.setData2(data);
            if (data != null && itemView instanceof TextView) {
                ((TextView) itemView).setText(data.getTitle());
            }
        }
    }
}
