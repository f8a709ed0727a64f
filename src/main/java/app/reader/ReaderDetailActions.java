/*
 * Builds the action menus for a reader post and carries out the chosen action. showOwnerMenu and
 * showShareMenu fill a SnsSelectFragment builder with type keys chosen from the post's ownership,
 * edit, pin and schedule flags, and send each tap through dispatchMenuAction, which maps the key
 * to a page, a dialog or a network request. Delete goes through a confirmation dialog before
 * deleteContent sends its request, and pin, unpin and delete report success by posting change keys
 * to the support cache provider.
 */
package app.reader;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.pc.ProfileRepository;
import com.netease.community.biz.pc.ProfileRequests;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.reader.detail.share.DislikeManager;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.bean.CommentReward;
import com.netease.community.modules.welrevio.PublishWelreVioListFragment;
import com.netease.community.modules.welrevio.bean.WelreVioInfo;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.dialog.CornerDialogHelper;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import analytics.GalaxyReporter;

import app.config2.UrlConstants;
import app.counter.Counter;
import app.feedback.FeedbackReporter;

import app.history2.ViewHistory;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import app.request2.RequestDefine;

import app.res.ResourceIds;

import app.share4.ShareParamFactory;

import app.storage.MemoryCache2;

import request.ConfiguredRequest;

import request.helpers.ResponseCodeChecker;

import volley.VolleyManager;

public class ReaderDetailActions {

    public static void openCommentSettings(FragmentActivity activity, String docId) {
        AppRouter.openCommentSettings(activity, docId);
    }

    /**
     * Needs at least one of bean and barInfo; when bean is non-null it wins, so barInfo only
     * supplies the reward when bean is null.
     */
    public static void showDeleteDialog(FragmentActivity activity, ReaderDetailBean bean, NewsItemBean barInfo) {
        if (bean == null && barInfo == null) {
            return;
        }

        String dialogTitle;
        String dialogMessage;
        CommentReward reward = bean != null ? bean.getCommentReward() : barInfo.getCommentReward();
        // Reward status 1 or 2 switches to reward-aware wording. canModify true picks the return
        // strings, while false or null picks the not-return ones, both formatted with the reward's
        // total value. For example, status 2 with canModify null takes the not-return branch. Any
        // other status, or no reward, uses the plain title and message.
        if (reward != null && reward.getStatus() != null && (reward.getStatus() == 1 || reward.getStatus() == 2)) {
            if (reward.getCanModify() != null && reward.getCanModify()) {
                dialogTitle = Core.context().getString(ResourceIds.biz_reader_delete_dialog_title_with_comment_reward_return, reward.getTotalValue());
                dialogMessage = Core.context().getString(ResourceIds.biz_reader_delete_dialog_message_with_comment_reward_return);
            } else {
                dialogTitle = Core.context().getString(ResourceIds.biz_reader_delete_dialog_title_with_comment_reward_not_return, reward.getTotalValue());
                dialogMessage = Core.context().getString(ResourceIds.biz_reader_delete_dialog_message_with_comment_reward_not_return);
            }
        } else {
            dialogTitle = Core.context().getString(ResourceIds.biz_reader_delete_dialog_title);
            dialogMessage = Core.context().getString(ResourceIds.biz_reader_delete_dialog_message);
        }

        // The confirm action runs the delete request, and the cancel action does nothing but
        // return false.
        CornerDialogHelper.showCornerDialog(activity,
                dialogTitle,
                dialogMessage,
                Core.context().getString(ResourceIds.news_pc_history_delete_text),
                Core.context().getString(ResourceIds.app_cancel),
                () -> confirmDelete(bean, barInfo),
                () -> alwaysFalse());
    }

    /**
     * Passes the post's skip ID, skip type and unlike reason to the dislike dialog;
     * dispatchMenuAction has already rejected a null bean before this is reached.
     */
    private static void showDislike(FragmentActivity activity, ReaderDetailBean bean) {
        DislikeManager.INSTANCE.showDislikeDialog(activity, bean.getSkipID(), bean.getSkipType(), bean.getUnlikeReason());
    }

    public static void openPermissionSettings(FragmentActivity activity, String docId, IDetailBean bean, int allowDownload, int hasWaterMark) {
        AppRouter.openPermissionSettings(activity, docId, bean, allowDownload, hasWaterMark);
    }

    private static void reportContent(FragmentActivity activity, ReaderDetailBean bean) {
        if (bean != null) {
            // Opens the report page for the post, as the presenter's report entry does. It also
            // posts key_my_dynamic_changed with 0, 0 and the recommend ID (the page reloads the
            // post), while a successful delete posts the same key with 1.
            FeedbackReporter.openContentReport(activity, 1, bean.getRecTitle(),
                    "elreVan".equals(bean.getSkipType()) ? "互动内容" : "图文",
                    String.format(UrlConstants.readerPageUrl, bean.getRecommendID()), bean.getRecommendID(), bean.getContentType());
            Support.getInstance().getCacheProvider().notifyChangeDetailed("key_my_dynamic_changed", 0, 0, bean.getRecommendID());
        }
    }

    /**
     * A null or empty ID sends nothing. On a success code it posts key_pin_status_changed with 1
     * and shows the pinned toast. Otherwise it shows the server's message when present, or else
     * the default pin error text, which is also used on a network error.
     */
    public static void pinContent(String contentID) {
        if (TextUtils.isEmpty(contentID)) {
            return;
        }

        VolleyManager.addRequest(ProfileRequests.INSTANCE.requestPinRecommend(contentID, new ResponseListener<BaseCodeMsgBean>() {

            @Override
            public void onResponse(int key, BaseCodeMsgBean data) {
                if (ResponseCodeChecker.isSuccessCode(data)) {
                    Support.getInstance().getCacheProvider().notifyChange("key_pin_status_changed", 1);
                    ToastUtils.showToastFromRes(Core.context(), ResourceIds.pinned_success_in_detail);
                } else {
                    if (data == null || TextUtils.isEmpty(data.getMsg())) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.pinned_error_toast));
                    } else {
                        ToastUtils.showToast(Core.context(), data.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(int key, VolleyError error) {
                ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.pinned_error_toast));
            }
        }));
    }

    /**
     * Mirrors pinContent with the unpin request, notification value 2 and the unpin toasts.
     */
    public static void unpinContent(String contentID) {
        if (TextUtils.isEmpty(contentID)) {
            return;
        }

        VolleyManager.addRequest(ProfileRequests.INSTANCE.requestUnpinRecommend(contentID, new ResponseListener<BaseCodeMsgBean>() {

            @Override
            public void onResponse(int key, BaseCodeMsgBean data) {
                if (ResponseCodeChecker.isSuccessCode(data)) {
                    Support.getInstance().getCacheProvider().notifyChange("key_pin_status_changed", 2);
                    ToastUtils.showToastFromRes(Core.context(), ResourceIds.unpinned_success);
                } else {
                    if (data == null || TextUtils.isEmpty(data.getMsg())) {
                        ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.unpinned_error_toast));
                    } else {
                        ToastUtils.showToast(Core.context(), data.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(int key, VolleyError error) {
                ToastUtils.showToast(Core.context(), Core.context().getString(ResourceIds.unpinned_error_toast));
            }
        }));
    }

    /**
     * Either argument may be null, and bean takes priority. With a video, vid is the video's vid;
     * otherwise it falls back to bean's docid, or for barInfo to the recommend info's docid or an
     * empty string. recommendID comes from bean.getRecommendID() but from barInfo.getDocid().
     */
    public static void deleteContent(ReaderDetailBean bean, NewsItemBean barInfo) {
        String vid = "";
        String recommendID = "";
        CommentReward commentReward = null;
        WelreVioInfo welreVioInfo = null;

        if (bean != null) {
            vid = bean.getVideoInfo() != null ? bean.getVideoInfo().getVid() : bean.getDocid();
            recommendID = bean.getRecommendID();
            commentReward = bean.getCommentReward();
            welreVioInfo = bean.getWelreVioInfo();
        } else {
            if (barInfo != null) {
                vid = barInfo.getVideoInfo() != null ? barInfo.getVideoInfo().getVid() : (barInfo.getRecommendInfo() != null ? barInfo.getRecommendInfo().getDocid() : "");
                recommendID = barInfo.getDocid();
                commentReward = barInfo.getCommentReward();
                welreVioInfo = barInfo.getWelreVioInfo();
            }
        }

        BaseRequest request = new ConfiguredRequest<>(RequestDefine.reportRecommendTarget(vid, recommendID), BaseCodeMsgBean.class);
        // The locals are reassigned above, so final copies are needed for the anonymous listener
        // to capture them.
        final String finalRecommendID = recommendID;
        final CommentReward finalCommentReward = commentReward;
        final WelreVioInfo finalWelreVioInfo = welreVioInfo;
        request.setListener(new ResponseListener<BaseCodeMsgBean>() {

            @Override
            public void onResponse(int key, BaseCodeMsgBean data) {
                // Unlike pinContent, success here is only the literal code "0". A null body or any
                // other code shows the server message when there is one, or else the default
                // failure text.
                if (data == null || !"0".equals(data.getCode())) {
                    if (data == null || TextUtils.isEmpty(data.getMsg())) {
                        ToastUtils.makeToastWithText(Core.context(), Core.context().getString(ResourceIds.biz_reader_delete_dynamic_failure), Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeToastWithText(Core.context(), data.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtils.makeToastWithText(Core.context(), Core.context().getString(ResourceIds.biz_reader_delete_dynamic_success), Toast.LENGTH_SHORT).show();
                    // On success, two notifications go out: one carries the recommend ID and one
                    // carries whichever object was passed, bean first. The view history entry for
                    // that ID is then removed.
                    Support.getInstance().getCacheProvider().notifyChangeDetailed("key_my_dynamic_changed", 1, 0, finalRecommendID);
                    Support.getInstance().getCacheProvider().notifyChangeDetailed("key_my_dynamic_changed_data", 1, 0, bean != null ? bean : barInfo);
                    ViewHistory.deleteByContentId(finalRecommendID);
                    // The account refresh uses the same status 1 or 2 test as the delete dialog's
                    // reward wording. The count is decremented whenever the welreVio info has any
                    // non-null status.
                    if (finalCommentReward != null && finalCommentReward.getStatus() != null && (finalCommentReward.getStatus() == 1 || finalCommentReward.getStatus() == 2)) {
                        ProfileRepository.INSTANCE.refreshAccount();
                    }
                    if (finalWelreVioInfo != null && finalWelreVioInfo.getStatus() != null) {
                        PublishWelreVioListFragment.Companion.decrementWelreVioCount();
                    }
                }
            }

            @Override
            public void onErrorResponse(int key, VolleyError error) {
                ToastUtils.makeToastWithText(Core.context(), Core.context().getString(ResourceIds.biz_reader_delete_dynamic_failure), Toast.LENGTH_SHORT).show();
            }
        });
        VolleyManager.addRequest(request);

        // This is reported right after the request is queued, before any response arrives, so it
        // fires whether or not the delete succeeds.
        GalaxyReporter.reportEntranceWithId("个人主页_删除笔记", recommendID);
    }

    private static Boolean confirmDelete(ReaderDetailBean bean, NewsItemBean barInfo) {
        deleteContent(bean, barInfo);
        return false;
    }

    private static Boolean alwaysFalse() {
        return false;
    }

    /**
     * Shows nothing for a null or finishing activity or a null bean. Entries are added in a fixed
     * order: delete, then edit unless forbidEdit is 1, then permission and comment settings, then
     * pin or unpin.
     */
    public static void showOwnerMenu(FragmentActivity activity, ReaderDetailBean bean) {
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }

        SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder()
                .setParamProvider(type -> buildMoreShareParam(bean, type));

        builder.setTitle(Core.context().getString(ResourceIds.biz_host_editor_menu_title));
        builder.setShowRecentContact(false);
        // 删除笔记
        builder.addNormalType("delete");

        if (bean.getForbidEdit() != 1) {
            builder.addNormalType("edit");
        }

        builder.addNormalType("permission_setting");

        builder.addNormalType("comment_setting");

        // A pinned item offers unpin and an unpinned one pin. Any other status, or an anonymous
        // value equal to Counter.increment, shows neither.
        if (bean.getPinStatus() == ReaderDetailBean.PIN_STATUS_PINED && bean.getAnonymous() != Counter.increment) {
            builder.addNormalType("content_un_pin");
        } else if (bean.getPinStatus() == ReaderDetailBean.PIN_STATUS_UN_PINED && bean.getAnonymous() != Counter.increment) {
            builder.addNormalType("content_pin");
        }

        // Taps go to dispatchMenuAction with no barInfo, so a delete from this menu takes its
        // reward data and IDs from bean alone.
        builder.setInterceptor(type -> handleMenuAction(activity, bean, type));
        builder.build(activity);
    }

    public static void showShareMenu(FragmentActivity activity, ReaderDetailBean bean, NewsItemBean barInfo) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        SnsSelectFragment.Builder builder = new SnsSelectFragment.Builder()
                .setParamProvider(type -> buildNormalShareParam(bean, type));

        // A scheduled post gets a title and no recent contacts, default share types or make_card.
        // Any other post shows the default types, make_card and recent contacts.
        if (bean.isScheduledIng()) {
            builder.setShowRecentContact(false);
            builder.setTitle(Core.context().getString(ResourceIds.biz_sns_normal_share_more));
        } else {
            builder.loadDefaultTypes();
            // 图卡
            builder.addNormalType("make_card");
            builder.setShowRecentContact(true);
        }


        // Owners get the same management entries, in the same order, as showOwnerMenu. Other
        // viewers get dislike when the author is known, is not the signed-in user and an unlike
        // reason exists, and they get report in every case.
        if (bean.isMine()) {
            // 删除笔记
            builder.addNormalType("delete");

            if (bean.getForbidEdit() != 1) {
                builder.addNormalType("edit");
            }
            builder.addNormalType("permission_setting");

            builder.addNormalType("comment_setting");

            if (bean.getPinStatus() == ReaderDetailBean.PIN_STATUS_PINED && bean.getAnonymous() != Counter.increment) {
                builder.addNormalType("content_un_pin");
            } else if (bean.getPinStatus() == ReaderDetailBean.PIN_STATUS_UN_PINED && bean.getAnonymous() != Counter.increment) {
                builder.addNormalType("content_pin");
            }
        } else {
            if (bean.getUser() != null && !ProfileManager.INSTANCE.isCurrentUser(bean.getUser().getUserId()) && (bean.getUnlikeReason() != null)) {
                builder.addNormalType("dislike");
            }

            builder.addNormalType("report");
        }

        builder.setInterceptor(type -> handleMoreMenuAction(activity, bean, barInfo, type));
        builder.build(activity);
    }

    /**
     * Both share-param builders produce the same reader share parameters with the same page label,
     * and only the menu that uses them differs.
     */
    private static ShareParam buildNormalShareParam(ReaderDetailBean bean, String shareId) {
        return ShareParamFactory.readerShareParam(bean, shareId, "图文详情页");
    }

    private static ShareParam buildMoreShareParam(ReaderDetailBean bean, String shareId) {
        return ShareParamFactory.readerShareParam(bean, shareId, "图文详情页");
    }

    private static boolean handleMenuAction(FragmentActivity activity, ReaderDetailBean bean, String type) {
        return dispatchMenuAction(activity, type, bean, null);
    }

    private static boolean handleMoreMenuAction(FragmentActivity activity, ReaderDetailBean bean, NewsItemBean barInfo, String type) {
        return dispatchMenuAction(activity, type, bean, barInfo);
    }

    /**
     * Returns true when the type is handled here. Returns false for an invalid type, a null bean,
     * or any type not listed, such as make_card or a default share channel.
     */
    private static boolean dispatchMenuAction(FragmentActivity activity, String type, ReaderDetailBean bean, NewsItemBean barInfo) {
        if (!DataUtils.valid(type) || bean == null) {
            return false;
        }
        switch (type) {
            case "report": {
                reportContent(activity, bean);
                return true;
            }
            case "edit": {
                // Stores the post's IP location before the publish flow starts, with null or empty
                // becoming "#".
                MemoryCache2.put("KEY_PUBLISH_SETTING_IP_ADDRESS_B4_EDIT", TextUtils.isEmpty(bean.getIpLocation()) ? "#" : bean.getIpLocation());
                PublishFlowManager.getInstance().startGamePublish(activity, bean.getRecommendID(), bean.getGameInfo());
                return true;
            }
            case "delete": {
                showDeleteDialog(activity, bean, barInfo);
                return true;
            }
            case "comment_setting": {
                openCommentSettings(activity, bean.getRecommendID());
                return true;
            }
            case "permission_setting": {
                openPermissionSettings(activity, bean.getRecommendID(), bean, bean.getAllowDownload(), bean.getHasWaterMark());
                return true;
            }
            case "dislike": {
                showDislike(activity, bean);
                return true;
            }
            case "content_pin": {
                pinContent(bean.getRecommendID());
                return true;
            }
            case "content_un_pin": {
                unpinContent(bean.getRecommendID());
                return true;
            }
            default:
                return false;
        }
    }
}
