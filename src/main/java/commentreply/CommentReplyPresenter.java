/*
 * Drives the comment bar under an immersive video or music-photo item. On Video_Started,
 * refreshFooter finds the footer container, skips the rebuild when the media id is unchanged, and
 * calls showComments, which records the item's skip id, registers a delete listener under a per-id
 * cache key and builds the input view through bindReplyView. bindReplyView fills counts, hints and
 * menu handlers, while the shared publish listener and the delete listener keep the shown reply
 * count in step as comments are added or removed. onCreate registers the publish listener, and
 * onDestroy removes it and every delete listener registered so far.
 */
package commentreply;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.bean.CommentSummaryBean;
import com.netease.community.biz.bean.SwitchesBean;
import com.netease.community.biz.gift.GiftFragment;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.comment.api.data.CommentPublishTaskInfo;
import com.netease.community.modules.comment.api.data.SendCommentResultBean;
import com.netease.community.modules.comment.api.post.InputUIParams;
import com.netease.community.modules.comment.publish.CommentPublishManager;
import com.netease.community.modules.comment.reply.view.BottomTriggersView;
import com.netease.community.modules.publish.api.bean.VisibleRangeInfo;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.vote.bean.VoteInfo;
import com.netease.community.modules.vote.vm.NoteVoteVM;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.support.Support;

import analytics.GalaxyReporter;
import app.comment.binding.CommentLayoutHelper;
import comment.CommentPanelView;
import comment.CommentPublishAdapter;
import comment.PublishInterceptor;
import app.counter.Counter;
import app.factory.ComponentFactory2;
import ui.immersive.GalroNoHolder;
import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewState;
import feed.immersive.ViewStateProvider;
import comment.reply.api.CommentInputView;
import app.listener.ChangeListener;
import comment3.EmptyCommentListener;
import push.errorcode.PushErrorCodes;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.share4.ShareParamFactory;
import comment.CommentStatus;
import app.text2.StringUtils;
import app.theme.ThemeManager2;
import app.util2.ObjectDefaults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommentReplyPresenter extends BaseImmersivePresenter implements ImmersiveContract.CommentContract {

	/**
	 * Replaced on every successful bindReplyView and null before the first one, so most entry
	 * points check it first.
	 */
	protected CommentInputView bizView;
	/**
	 * A docid paired with switches; bindReplyView applies them only when the bound item's docid
	 * equals first.
	 */
	private android.util.Pair<String,SwitchesBean> pendingSwitches;
	/**
	 * Media id last rendered into the footer; refreshFooter skips a rebuild for the same id, and
	 * Video_Behavior_Detach resets it to empty so the next start rebuilds.
	 */
	private String lastMediaId;
	/**
	 * Skip id of the most recently shown item, used when reporting the edit menu entry.
	 */
	private String skipId;
	/**
	 * Every skip id shown, duplicates included, so onDestroy can remove each delete-key listener.
	 */
	private List<String> skipIds = new ArrayList<>();
	public CommentReplyPresenter(@NonNull ImmersiveContract.ImmersiveHost host) {
		super(host);
	}

	/**
	 * Shows the visibility entry only when the item is the user's own (isMine, or its author id is
	 * the current profile); otherwise hides it. The label falls back to the public text when it is
	 * empty and the range is null or 1. For example, range 4 with no text gives the friend icon
	 * and an empty label.
	 */
	private void updateVisibleRange(NewsItemBean item) {
		if(item == null) return;

		if(item.isMine() || (item.getUser()!=null&&ProfileManager.INSTANCE.isCurrentUser(item.getUser().getUserId()))){
			VisibleRangeInfo visibleRangeInfo = item.getVisibleRangeInfo();
			Integer visibleRange = visibleRangeInfo != null ? item.getVisibleRangeInfo().getVisibleRange():null;
			int resId = getVisibleRangeIcon(visibleRange);
			String visibllRangeTxt = item.getVisibleRangeInfo() != null ? item.getVisibleRangeInfo().getVisibleRangeText():null;
			if(TextUtils.isEmpty(visibllRangeTxt) && (visibleRange==null || visibleRange == 1)) {
				visibllRangeTxt = Core.context().getString(ResourceIds.biz_visible_public);
			}
			if (this.bizView == null) {
				return;
			}
			View entryView = bizView.getInputController().getTriggersView();
			if (entryView instanceof BottomTriggersView) {
				((BottomTriggersView) entryView).showEditorEntry(resId, visibllRangeTxt == null ? "" : visibllRangeTxt);
			}
		}else{
			if (this.bizView == null) {
				return;
			}
			View entryView = bizView.getInputController().getTriggersView();
			if (entryView instanceof BottomTriggersView) {
				((BottomTriggersView) entryView).hideEditorEntry();
			}
		}
	}

	/**
	 * Maps range codes to icons: 2 and 3 private, 4 friends, 5 only-to, 6 not-to; null, 1 and any
	 * other value get the default icon.
	 */
	private int getVisibleRangeIcon(Integer visibleRange) {
		if(visibleRange == null) return DrawableIds.biz_visible_range_immersive_icon_default;
		switch (visibleRange) {
			case 2,3:
				return DrawableIds.biz_visible_range_immersive_icon_private;
			case 4:
				return DrawableIds.biz_visible_range_immersive_icon_friend;
			case 5:
				return DrawableIds.biz_visible_range_immersive_icon_only_to;
			case 6:
				return DrawableIds.biz_visible_range_immersive_icon_not_to;
			case 1:
			default:
				return DrawableIds.biz_visible_range_immersive_icon_default;
		}
	}

	/**
	 * Builds a new input view into parent for a valid item and fills it with the gift count,
	 * favorite entry, reply count with badge, hint, text, error, disabled state, scheduled-release
	 * blockers, share theme and publish listener. It then applies matching pending switches and
	 * vote info, installs the menu handlers, calls onBack on the page-control contract and hides
	 * the panel. An invalid item returns at once and keeps the previous bizView.
	 */
	private void bindReplyView(NewsItemBean newsItem, ViewGroup parent, ImmersiveContract.CommentContract.CommentCallback callback) {
		if (!DataUtils.valid(newsItem)) {
			return;
		}
		bizView = null;
		bizView = ComponentFactory2.createVideoCardWithSize((FragmentActivity) host.getActivity(), parent, getBizType(), 1);
		bizView.getInputController().bindNewsItem(newsItem);
		// likeRP is true unless the anonymity flag equals Counter.increment.
		bizView.getInputController().updateGiftCount(newsItem.getTotalGiftNum(), newsItem.getAnonymous() != Counter.increment);
		bizView.getInputController().bindEntry(newsItem,newsItem.getSkipType());
		// Badge choice: 1 when the comment reward status is 1, otherwise 2 when the other status
		// is 1, otherwise 0; the reward wins when both are 1.
		int rewardType = 0;
		if(newsItem.getCommentReward() != null && newsItem.getCommentReward().getStatus() != null && newsItem.getCommentReward().getStatus() == 1){
			rewardType = 1;
		}else if(newsItem.getWelreVioInfo() != null && newsItem.getWelreVioInfo().getStatus() != null && newsItem.getWelreVioInfo().getStatus() == 1){
			rewardType = 2;
		}
		bizView.getInputController().updateReplyCount(StringUtils.formatCount(newsItem.getReplyCount()),rewardType);
		bizView.setHint(newsItem.getDocid());
		bizView.setText(newsItem.getSkipType());
		bizView.showError(newsItem.getReplyid());
		// Only the DISABLED status turns replies off here.
		if(newsItem.getCommentStatus() == CommentStatus.DISABLED){
			bizView.getInputController().setReplyEnabled(false);
		}
		if (newsItem.isScheduledIng()) {
			bizView.getInputController().setErrorStatus(CommentReplyPresenter::showScheduleFavoriteTip);
			bizView.getInputController().setEmptyStatus(CommentReplyPresenter::showScheduleRewardTip);
		}
		bizView.getInputController().setShareInfo(ThemeManager2.getInstance());
		// onCancel tells the callback the comment was closed; onPublishResult forwards only
		// successful results that carry valid task info.
		bizView.setListener(new CommentPublishAdapter() {
			@Override
			public void onCancel() {
				super.onCancel();
				if (callback != null) {
					callback.onCommentClose();
				}
			}

			@Override
			public void onPublishResult(boolean success, CommentPublishTaskInfo taskInfo) {
				if (success && DataUtils.valid(taskInfo)) {
					if (callback != null) {
						callback.onCommentPublished(taskInfo);
					}
				}
			}
		});
		// Switches recorded for another docid are ignored.
		if (pendingSwitches != null) {
			if (newsItem.getDocid().equals(pendingSwitches.first)) {
				applySwitches(newsItem, pendingSwitches.second);
			}
		}

		applyVoteInfo(newsItem);
		bindActionMenu(newsItem, callback);
		ImmersiveContract.PageControlContract closer = host.getContract(ImmersiveContract.PageControlContract.class);
		closer.onBack();
		bizView.getInputController().hidePanel();
	}

	/**
	 * False when no view is bound; otherwise reads the flag from the current input params.
	 */
	private boolean isEmojiSelectorEnabled() {
		if (this.bizView == null) {
			return false;
		}
		return bizView.getInputController().getInputParams().isEmojiSelectorEnable();
	}

	/**
	 * Both tips show a toast and return true; they are installed as blockers only while the item
	 * is scheduled.
	 */
	private static boolean showScheduleFavoriteTip(){
		ToastUtils.showToast(Core.context(),Core.context().getString(ResourceIds.biz_schedule_release_favorite_tip));
		return true;
	}

	private static boolean showScheduleRewardTip(){
		ToastUtils.showToast(Core.context(),Core.context().getString(ResourceIds.biz_schedule_release_prise_tip));
		return true;
	}

	/**
	 * Prefers the vote info held by the activity's NoteVoteVM and falls back to the item's own.
	 * Any vote info found is set on the input params with the checkbox cleared. Lookup errors are
	 * logged and count as no view-model value.
	 */
	private void applyVoteInfo(NewsItemBean item) {
		if(bizView == null || bizView.getInputController() == null){
			return;
		}
		InputUIParams paramsUI = bizView.getInputController().getInputParams();
		if(paramsUI == null) {
			return;
		}

		VoteInfo voteInfo = null;
		try {
			Activity activity = host.getActivity();
			// Only an activity that owns a ViewModelStore can supply the shared view model.
			if (activity instanceof ViewModelStoreOwner) {
				NoteVoteVM vote = new ViewModelProvider((ViewModelStoreOwner) activity).get(NoteVoteVM.class);
				voteInfo = vote.getVoteInfoLiveData().getValue();
			}
		} catch (Exception e) {
			NTLog.e("CommentReplyBizImpl", e);
		}
		if(voteInfo == null && item != null) {
			voteInfo = item.getVoteInfo();
		}
		if(voteInfo != null) {
			paramsUI.setVoteInfo(voteInfo);
			paramsUI.setVoteCheckboxChecked(false);
		}
	}

	/**
	 * Needs a bound view and comment switches; it disables replies and passes the switches and the
	 * comment count to the view's selection.
	 */
	private void applySwitches(NewsItemBean newsItem ,SwitchesBean switches) {
		if(bizView == null || switches == null ||switches.getComment() ==null) return;
		CommentSummaryBean comment = switches.getComment();
		PushErrorCodes.isRetryableCode(String.valueOf(comment.getCode()));
		bizView.getInputController().setReplyEnabled(false);
		bizView.setSelection(comment.getSwitches(),comment.getCmtCount());
	}

	/**
	 * Ignored when no view is bound or the user is null.
	 */
	@Override
	public void onAtUser(AtUserInfo at){
		if (this.bizView == null || at==null) return;
		bizView.getInputController().insertAtUser(at);
	}

	/**
	 * Business type passed to the view factory; subclasses can override it.
	 */
	protected int getBizType(){
		return 3;
	}

	/**
	 * A model update refreshes only the visibility entry.
	 */
	public void onBeanUpdated(NewsItemBean newModel){
		updateVisibleRange(newModel);
	}

	/**
	 * Installs handlers that block opening, sending and gifting with a toast while the item is
	 * scheduled for release, then sets the reply hint and refreshes the visibility entry. bizView
	 * must already be bound, as bindReplyView ensures.
	 */
	protected void bindActionMenu(NewsItemBean newsItem, ImmersiveContract.CommentContract.CommentCallback callback) {
		bizView.getInputController().setInputListener(new PublishInterceptor() {

			@Override
			public boolean shouldIntercept() {
				// Returning true stops the panel from opening; otherwise onCommentOpen runs before
				// the default decision.
				if(newsItem!=null && newsItem.isScheduledIng()){
					ToastUtils.showToast(Core.context(),Core.context().getString(ResourceIds.biz_schedule_release_reply_tip));
					return true;
				}
				if (callback != null) {
					callback.onCommentOpen();
				}
				return super.shouldIntercept();
			}

			@Override
			public void onSendClick() {
				if(newsItem!=null && newsItem.isScheduledIng()){
					ToastUtils.showToast(Core.context(),Core.context().getString(ResourceIds.biz_schedule_release_reply_tip));
					return;
				}
				if (callback != null) {
					callback.onCommentSend();
				}
				// The default send runs only after the callback has been told.
				super.onSendClick();
			}

			@Override
			public void onMenuClick() {
				if (newsItem == null) {
					return;
				}
				// Delete, permission and comment settings are always offered. Edit is added unless
				// forbidEdit is 1, and pin or unpin (by pin status 1) is added only when the
				// anonymity flag differs from Counter.increment.
				ArrayList<String> options = new ArrayList<>();
				options.add("delete");
				if(newsItem.getForbidEdit() != 1){
					options.add("edit");
				}
				options.add("permission_setting");
				options.add("comment_setting");
				if(newsItem.getAnonymous() != Counter.increment){
					if(newsItem.getPinStatus() ==1){
						options.add("content_un_pin");
					}else {
						options.add("content_pin");
					}
				}
				// Page name for share params and reporting: music photo sets get one label, every
				// other skip type the video detail label.
				String fromPage = "recMusicPhotos".equals(newsItem.getSkipType()) ? "音乐图集详情页" : "视频详情页";
				SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder()
						.setParamProvider(s -> ShareParamFactory.newsShareParam(newsItem, s, fromPage))
						.setInterceptor(s -> {
							host.getContract(ImmersiveContract.SearchContract.class).hasResult(s, newsItem);
							return true;
						});
				builder.setTitle(Core.context().getString(ResourceIds.biz_host_editor_menu_title));
				builder.setShowRecentContact(false);
				builder.addAllNormalTypes(options);
				builder.build((FragmentActivity) bizView.getContext());
				// Reports with the presenter's skipId, the id of the item shown most recently.
				GalaxyReporter.reportEntranceWithFrom("编辑和权限设置", getSkipId(CommentReplyPresenter.this), fromPage);
			}

			@Override
			public void onGiftClick() {
				if(newsItem!=null && newsItem.isScheduledIng()){
					ToastUtils.showToast(Core.context(),Core.context().getString(ResourceIds.biz_schedule_release_gift_tip));
					return;
				}
				// Opens the gift panel for this item's skip id and type, then reports the entry.
				GiftFragment.Launcher.open(bizView.getContext(), "giftReward", newsItem.getSkipId(), newsItem.getSkipType());
				GalaxyReporter.reportEntranceWithFrom("送礼物", newsItem.getSkipId(), "视频详情页");
			}
		} );
		CommentLayoutHelper.setReplyHint(bizView);
		updateVisibleRange(newsItem);
	}

	/**
	 * Static accessors that let the anonymous callbacks reach presenter state.
	 */
	static String getSkipId(CommentReplyPresenter presenter) {
		return presenter.skipId;
	}

	static boolean isEmojiEnabled(CommentReplyPresenter presenter) {
		return presenter.isEmojiSelectorEnabled();
	}

	/**
	 * Reapplies vote info to the current view without rebuilding it.
	 */
	public void refreshVoteInfo(NewsItemBean newsItem) {
		applyVoteInfo(newsItem);
	}

	/**
	 * Forwards the new count to updateGiftCount; nothing happens before a view is bound.
	 */
	@Override
	public void onCommentChanged(long count, boolean likeRP) {
		if (bizView == null || bizView.getInputController() == null) return;
		bizView.getInputController().updateGiftCount(count, likeRP);
	}

	/**
	 * Null until the first bind.
	 */
	@Override
	public CommentPanelView getCommentInput() {
		return bizView == null ? null : bizView.getInputController();
	}

	/**
	 * Video_Started rebuilds the footer when the media has changed; Video_Behavior_Detach clears
	 * lastMediaId so the next start rebuilds even for the same media. Other events only reach the
	 * base class.
	 */
	@Override
	public void onBizEvent(IBizEventContract.IEventType event, ViewStateProvider state) {
		super.onBizEvent(event, state);
		switch (event) {
			case Video_Started:
				refreshFooter();
				break;
			case Video_Behavior_Detach:
				lastMediaId = "";
				break;
		}
	}

	/**
	 * Returns early without a biz context, footer or media id. The player's footer is the default
	 * container, but music photo sets use comment_reply_container in the GalroNoHolder item view.
	 * lastMediaId is recorded before the rebuild, so a second Video_Started for the same media
	 * does nothing.
	 */
	private void refreshFooter() {
		if (getBizContext() == null) return;
		ViewGroup viewGroup = getBizContext().getPlayer().getComponent(ImmersiveComponent.class).getFooter();
		String mediaId = ObjectDefaults.orDefault(getBizContext().getPlayer().getMedia()).getOption().getId();
		if (viewGroup == null || TextUtils.isEmpty(mediaId)) {
			return;
		}
		if (TextUtils.equals(lastMediaId, mediaId)) {
			return;
		}

		NewsItemBean news = host.getModel(NewsItemBean.class);
		if (news != null && news.isMusicPhotoSet()) {
			viewGroup = (ViewGroup) host.getService(GalroNoHolder.class)
					.itemView.findViewById(ViewIds.comment_reply_container);
		}

		lastMediaId = mediaId;
		// Clears the container so it holds only the new input view.
		viewGroup.removeAllViews();
		showComments(news, viewGroup);
	}

	/**
	 * Registered with the publish manager in onCreate and removed in onDestroy.
	 */
	private CommentSendListener sendListener = new CommentSendListener();
	/**
	 * Runs when a comment delete key fires: subtracts the deleted comment and its replies from the
	 * reply count and redraws it with the badge. For example, count 10 and a bundle replyCount of
	 * 3 give 10 - 3 - 1 = 6; without a Pair whose second is a Map, only 1 is taken off.
	 */
	private ChangeListener deleteListener = new ChangeListener(){

		@Override
		public void onListenerChange(String key, int state, int suggested, Object bundle) {
			NewsItemBean newsItem = host.getModel(NewsItemBean.class);
			if(newsItem == null || bizView == null) {
				return;
			}
			int replyCount = 0 ;
			if(bundle instanceof Pair && ((Pair)bundle).second instanceof Map){
				// The number of replies under the deleted comment is read from the map's
				// replyCount entry.
				replyCount = ( Integer ) ( (Map) (((Pair)bundle).second) ).get("replyCount") ;
			}
			newsItem.setReplyCount(newsItem.getReplyCount() - replyCount -1);
			int rewardType = 0;
			if(newsItem.getCommentReward() != null && newsItem.getCommentReward().getStatus() != null && newsItem.getCommentReward().getStatus() == 1){
				rewardType =  1;
			}else if(newsItem.getWelreVioInfo() != null && newsItem.getWelreVioInfo().getStatus() != null && newsItem.getWelreVioInfo().getStatus() == 1){
				rewardType = 2;
			}
			bizView.getInputController().updateReplyCount(StringUtils.formatCount(newsItem.getReplyCount()),rewardType);
		}
	};
	/**
	 * The key is key_comment_delete plus the skip id, the same key that showComments builds.
	 */
	private void unregisterDeleteKey(String skipId){
		Support.getInstance().getCacheProvider().removeListener("key_comment_delete" + skipId,deleteListener);

	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		CommentPublishManager.INSTANCE.addCommentPublishListener(sendListener);
	}

	@Override
	public void onDestroy() {
		// Removes the publish listener and each per-item delete listener before the base teardown.
		CommentPublishManager.INSTANCE.removeCommentPublishListener(sendListener);
		skipIds.forEach(e ->{
			unregisterDeleteKey(e);
		});
		super.onDestroy();
	}

	/**
	 * Non-news beans are ignored. Each call adds a delete listener for the item's skip id and
	 * rebinds the input view with callbacks wired to host events.
	 */
	@Override
	public void showComments(IListBean bean, ViewGroup parent) {
		if (!(bean instanceof NewsItemBean)) return;
		NewsItemBean newsItem = (NewsItemBean) bean;
		skipId = newsItem.getSkipId();
		skipIds.add(skipId);
		Support.getInstance().getCacheProvider().addListener("key_comment_delete" + skipId,deleteListener);
		bindReplyView(newsItem, parent, new ImmersiveContract.CommentContract.CommentCallback() {
			@Override
			public void onCommentOpen() {
				ImmersiveContract.PlayerContract playerContract = host.getContract(ImmersiveContract.PlayerContract.class);
				// The edit-clicked event is posted only while the player is muted, and it carries
				// whether the emoji selector is enabled.
				if (!playerContract.isPlayerMuted()) {
					return;
				}
				ViewState state = new ViewState.Builder().setEnabled(isEmojiEnabled(CommentReplyPresenter.this)).build();
				host.postEvent(IBizEventContract.IEventType.Comment_Reply_Edit_Clicked, state);
			}

			@Override
			public void onCommentPublished(@NonNull CommentPublishTaskInfo taskInfo) {

			}

			@Override
			public void onCommentClose() {
				host.dispatchEvent(IBizEventContract.IEventType.Comment_Reply_Edit_Done);
			}

			@Override
			public void onCommentSend() {
				// Reports the docid, then tells the load contract that loading has finished for
				// this bean, passing false.
				GalaxyReporter.reportEntranceWithId("底部评论", ((NewsItemBean) bean).getDocid());

				host.getContract(ImmersiveContract.LoadContract.class).onLoadFinish(bean, false);
			}
		});
	}

	/**
	 * On each publish success, takes the document id from the post id as the text before the first
	 * underscore (123_456 gives 123; with no underscore the whole id is kept). If that id matches
	 * the shown item's skip id and a view is bound, it adds one to the reply count and redraws it.
	 */
	private class CommentSendListener extends EmptyCommentListener {

		@Override
		public void onPublishSucceeded(String taskId, CommentPublishTaskInfo commentPublishTaskBean, SendCommentResultBean bean) {
			super.onPublishSucceeded(taskId,commentPublishTaskBean,bean);
			String postId = bean.getPostId();
			String docId;
			if(postId != null && postId.contains("_")){
				docId = postId.split("_")[0];
			}else {
				docId = postId;
			}
			NewsItemBean newsItem = host.getModel(NewsItemBean.class);
			// Only a success for the item now shown updates its count.
			if (newsItem != null && TextUtils.equals(docId, newsItem.getSkipId())) {
				if(bizView != null) {
					newsItem.setReplyCount(newsItem.getReplyCount() + 1);
					int rewardType = 0;
					if (newsItem.getCommentReward() != null && newsItem.getCommentReward().getStatus() != null && newsItem.getCommentReward().getStatus() == 1) {
						rewardType = 1;
					} else if (newsItem.getWelreVioInfo() != null && newsItem.getWelreVioInfo().getStatus() != null && newsItem.getWelreVioInfo().getStatus() == 1) {
						rewardType = 2;
					}
					bizView.getInputController().updateReplyCount(StringUtils.formatCount(newsItem.getReplyCount()), rewardType);
				}
			}
		}
	}
}
