/*
 * Builds the share menu entries, each pairing a channel type string with a localized name and an
 * icon, and filters them by a list of wanted types. The constructor fixes the entry order once;
 * the only variation is whether save_image comes first (news detail) or sits just before more. The
 * static helpers return type lists in their own order, but filterItems keeps the order of the
 * built entries, not of the list passed in.
 */
package share8;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.sns.bean.ActionItemBean;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableIds;
import app.res.ResourceIds;

public class ShareItemList {
	/**
	 * Filled once by populate in the constructor; no method in this class changes it afterwards.
	 */
	private List<ActionItemBean> mItems;

	public ShareItemList(boolean isNewsDetail) {
		mItems = new ArrayList<>();
		mItems.clear();
		populate(isNewsDetail);
	}

	public ShareItemList() {
		this(false);
	}

	private void addItem(String type, @StringRes int nameId, @DrawableRes int iconId) {
		// The name is resolved from the application context when the entry is created, so it
		// reflects the locale at construction time.
		ActionItemBean item = new ActionItemBean(Core.context().getString(nameId), iconId, type);
		mItems.add(item);
	}

	public List<ActionItemBean> filterItems(List<String> channelTypes) {
		// Null or empty input returns null, not an empty list, so callers must check for null.
		// Input that matches no entry gives an empty list.
		if(channelTypes == null || channelTypes.isEmpty()) {
			return null;
		}
		List<ActionItemBean> filterItems = new ArrayList<>();
		for(ActionItemBean item:mItems) {
			// Matching uses List.contains, so duplicate types in the input do not produce
			// duplicate entries.
			if(channelTypes.contains(item.getType())) {
				filterItems.add(item);
			}
		}
		return filterItems;
	}

	/**
	 * Gives save_image first and share_chat only for news detail, then the default types. For
	 * example, getChannelTypes(false) returns save_image followed by the six default types, with
	 * no share_chat.
	 */
	public static ArrayList<String> getChannelTypes(boolean isNewsDetail) {
		ArrayList<String> channelTypes = new ArrayList<>();
		channelTypes.add("save_image");
		if(isNewsDetail) {
			channelTypes.add("share_chat");
		}
		channelTypes.addAll(getDefaultChannelTypes());
		return channelTypes;
	}

	public static ArrayList<String> getDefaultChannelTypes() {
		ArrayList<String> channelTypes = new ArrayList<>();
		channelTypes.add("weixin");
		channelTypes.add("weixin_timeline");
		channelTypes.add("qq");
		channelTypes.add("qzone");
		channelTypes.add("sina");
		channelTypes.add("more");
		return channelTypes;
	}

	private void populate(boolean isNewsDetail) {

		// The flag moves save_image rather than adding or removing it, so either way one
		// save_image entry exists. For example, new ShareItemList(true) orders the entries
		// save_image, share_chat, weixin, weixin_timeline, qq, qzone, sina, more.
		if(isNewsDetail) {
			addItem("save_image", ResourceIds.biz_sns_type_name_save_image, DrawableIds.news_share_save_image);
		}

		// share_chat is built in both modes. Whether it shows depends on the type list passed to
		// filterItems.
		addItem("share_chat", ResourceIds.biz_sns_type_name_share_to_chat, DrawableIds.news_share_chat_icon);

		addItem("weixin", ResourceIds.biz_sns_type_name_weixin, DrawableIds.news_share_wx_icon);

		addItem("weixin_timeline", ResourceIds.biz_sns_type_name_weixin_timeline, DrawableIds.news_share_wx_timeline_icon);

		addItem("qq", ResourceIds.biz_sns_type_name_qqfriends, DrawableIds.news_share_qq_icon);

		addItem("qzone", ResourceIds.biz_sns_type_name_qzone, DrawableIds.news_share_qq_zone_icon);

		addItem("sina", ResourceIds.biz_sns_type_name_sina, DrawableIds.news_share_sina_icon);

		if(!isNewsDetail) {
			addItem("save_image", ResourceIds.biz_sns_type_name_save_image, DrawableIds.news_share_save_image);
		}

		addItem("more", ResourceIds.bis_sns_type_name_more, DrawableIds.news_share_other_icon);
	}


}
