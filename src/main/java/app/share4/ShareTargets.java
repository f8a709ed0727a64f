/*
 * Static helpers for the share UI: fixed channel lists, a cancel-follow confirmation dialog, and
 * parsing of a server response into chat share targets, which are users and groups. Each list
 * method builds a new list on every call, so callers may change the result freely.
 */
package app.share4;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.Core;
import com.netease.community.biz.share.ShareItem;
import com.netease.community.biz.share.ShareResponseData;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;
import app.serverconfig.ServerConfigManager2;
import app.util3.JsonUtils;
import dialog.DialogCallback;
import alert.DialogHelper;
import request.helpers.ResponseCodeChecker;

public class ShareTargets {
    /**
     * Contains only "copy_url", which ShareChannelCodes maps to 400.
     */
    public static List<String> getCopyOnlyChannels() {
        List<String> channels = new ArrayList<>();
        channels.add("copy_url");
        return channels;
    }

    /**
     * Six channels in a fixed order. "share_chat" has no code in ShareChannelCodes, so
     * channelToCode gives "" for it and parseChannelCode gives 0.
     */
    public static List<String> getDefaultChannels() {
        List<String> list = new ArrayList<>();
        list.add("share_chat");
        list.add("weixin");
        list.add("weixin_timeline");
        list.add("qq");
        list.add("qzone");
        list.add("sina");
        return list;
    }

    /**
     * All three texts are read from string resources through Core.context(), and the callback is
     * handed to the dialog builder.
     */
    public static void showCancelFollowDialog(FragmentActivity activity, NewsItemBean newsItemBean, DialogCallback positiveClickCallback) {
        DialogHelper.builder().message(Core.context().getResources().getString(ResourceIds.biz_confirm_dialog_cancel_follow_message))
                .positiveText(Core.context().getResources().getString(ResourceIds.biz_confirm_dialog_cancel_follow_positive_msg))
                .negativeText(Core.context().getResources().getString(ResourceIds.app_cancel))
                .callback(positiveClickCallback)
                .show(activity);
    }

    /**
     * Never returns null. A non-success response code, null data or a null item list all give an
     * empty list.
     */
    public static List<IListBean> parseShareTargets(String json) {
        List<IListBean> list = new ArrayList<>();
        NGBaseDataBean<ShareResponseData> dataBean = JsonUtils.fromJsonToken(json, new TypeToken<NGBaseDataBean<ShareResponseData>>() {
        });
        if (!ResponseCodeChecker.isSuccessNgCode(dataBean) || dataBean.getData() == null) {
            return list;
        }
        List<ShareItem> items = dataBean.getData().getItems();
        if (items == null) {
            return list;
        }

        for (ShareItem item : items) {
            if (item != null) {
                // Private chats add their user info, and group chats add their group info only
                // when the server config flag is on. Null entries, entries missing their info and
                // other chat types are dropped.
                if (item.getChatType() == ShareItem.TYPE_PRIVATE && item.getUserInfo() != null) {
                    list.add(item.getUserInfo());
                } else if (item.getChatType() == ShareItem.TYPE_GROUP && item.getGroupInfo() != null) {
                    if (ServerConfigManager2.getInstance().isEnabledByDefault()) {
                        list.add(item.getGroupInfo());
                    }
                }
            }
        }
        return list;
    }

}
