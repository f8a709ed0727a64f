/*
 * Shows one selectable group chat row. The constructor inflates the list item layout through data
 * binding and hands its root view to the base holder. setData2 then fills in the avatar, a
 * formatted line with the name and member count, and the selection state.
 */
package chat.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.netease.newsreader.chat.session.group.bean.ChatGroupInfo;
import com.netease.newsreader.chat.session.group.bean.GroupInfo;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import glide.mediastore.ImageSession;

import app.res.ViewIds;
import res.AppLayouts;
import app.res.ResourceIds;

import app.card.holder.BaseViewHolder;

public class ChatGroupViewHolder extends BaseViewHolder<ChatGroupInfo> {

    public ChatGroupViewHolder(ImageSession session, ViewGroup parent) {
        super(
                session,
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        AppLayouts.layout_chat_group_select_list_normal_item,
                        parent,
                        false
                ).getRoot()
        );
    }


    @Override
    public void setData2(ChatGroupInfo data) {
        // The base class receives the data even when it is null; only the view binding below is
        // skipped.
        super.setData2(data);
        if (data == null) {
            return;
        }
        NTESImageView2 imgAvatar = (NTESImageView2) findView(ViewIds.chat_group_avatar);
        TextView tvName = (MyTextView) findView(ViewIds.chat_group_name);
        View imgSelect = findView(ViewIds.group_select_checkbox);

        GroupInfo groupInfo = data.getGroupInfo();
        imgAvatar.loadImage(groupInfo.getIcon());
        // The format string takes the group name and the member count converted to a string as its
        // two arguments.
        tvName.setText(String.format(getContext2().getString(ResourceIds.biz_group_chat_created_name), groupInfo.getName(), String.valueOf(groupInfo.getMemberNum())));

        // Selection is shown through the view's selected state.
        imgSelect.setSelected(data.isSelected());
    }
}
