/*
 * Turns deep-link URIs in the app's custom scheme into Android Intents for in-app pages.
 * communityProtocolIntent accepts only that scheme with host "nc". It switches on the first path
 * segment and hands the URI to one private builder per page. Most builders read query parameters
 * through UriUtils.getQueryParam and pass them to the target page's intent factory. They return
 * null when input is missing, or EmptyIntentHolder.EMPTY_INTENT when they act directly, such as
 * opening the publish panel or a popup; unknown page names fall back to a fixed update web page.
 * The public helpers encode scheme URLs, derive cache keys, read single parameters and dispatch
 * URIs to SchemeHandlers after an analytics report.
 */
package app.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.collection.detail.CollectionDetailFragment;
import com.netease.community.biz.hive.HiveDetailFragment;
import com.netease.community.biz.hive.apply.HiveJoinApplyListFragment;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.biz.message.bean.MessageSubTabBean;
import com.netease.community.biz.message.fragment.MessageSubCommentTabFragment;
import com.netease.community.biz.message.fragment.MessageSubSupportTabFragment;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.pc.EditProfileSettingFragment;
import com.netease.community.biz.pc.ProfileFragment;
import com.netease.community.biz.qrcode.QRCodeFragment;
import com.netease.community.biz.report.fragment.ContentReportFragment;
import com.netease.community.biz.setting.datamodel.list.AccountSettingListDM;
import com.netease.community.biz.setting.datamodel.list.EditProfileListDM;
import com.netease.community.biz.setting.datamodel.list.NotificationSettingListDM;
import com.netease.community.biz.setting.datamodel.list.PrivacySettingListDM;
import com.netease.community.biz.setting.datamodel.list.SettingPageListDM;
import com.netease.community.biz.setting.fragment.ProfileIMSwitchFragment;
import com.netease.community.biz.square.evalib.EvaLibDetailFragment;
import com.netease.community.biz.square.rankcollection.RankCollectionFragment;
import com.netease.community.biz.square.rankdetail.RankDetailFragment;
import com.netease.community.biz.square.brilenia.BrileNiaCollectionFragment;
import com.netease.community.biz.topic.bean.TopicDetailInfoBean;
import com.netease.community.modules.welrevio.PublishWelreVioListFragment;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.PublishNavigator;
import com.netease.community.modules.publishnew.PublishHelper;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.scoreobj.relate.ScoreObjCollectionFragment;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.video.video_api.route.VideoPageParams;
import com.netease.community.multiplatform.rn.NtesRNFragment;
import com.netease.community.user.UserListNewFansFragment;
import com.netease.community.utils.EmptyIntentHolder;
import com.netease.newsreader.chat.album.GroupAlbumPage;
import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.newsreader.chat.session.group.chat.cream.CreamListFragment;
import com.netease.newsreader.chat.session.group.info.GroupChatInfoFragment;
import com.netease.newsreader.chat.session.group.manager.join.GroupChatManageAuditListFragment;
import com.netease.newsreader.chat.session.personal.chat.DissatisfactionPopupFragment;
import com.netease.newsreader.chat_api.router.PrivateChatPageArgs;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.search.SearchNavigator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

import app.callback2.FragmentIntentHelper;
import app.lifecycle.ActivityTracker;
import app.invite.InviteCodeHelper;
import app.res.ResourceIds;
import app.setting.SettingNavigator;
import app.storage.MemoryCache2;
import app.util3.JsonUtils;
import analytics.GalaxyReporter;
import chatconfig.ChatConfig;
import com.netease.newsreader.chat.session.group.create.CreateGroupChatFragment;
import app.handler.SchemeHandlers;

public class SchemeRouter {

    /**
     * Toast text shared by the three group-chat builders; it is shown when ChatConfig reports
     * group chat as disabled, and those builders then return null.
     */
    private static String unavailableTip = "群聊功能暂不可用";

    /**
     * Builds the video page intent for "recVideo". The id and the optional comment anchors are
     * copied into VideoPageParams. A missing id is passed on as it is rather than rejected here,
     * unlike recMusicPhotosIntent.
     */
    private static Intent recVideoIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String id = UriUtils.getQueryParam(uri, "id");
        String topCommentId = UriUtils.getQueryParam(uri, "topCommentId");
        String topUserId = UriUtils.getQueryParam(uri, "encPassport");
        String actionType = UriUtils.getQueryParam(uri, "action");
        String topReplyCommentId = UriUtils.getQueryParam(uri, "topReplyCommentId");
        String topRootCommentId = UriUtils.getQueryParam(uri, "topRootCommentId");
        String scrollToComment = UriUtils.getQueryParam(uri, "scrollToComment");
        // Opens tab index 2 only when scrollToLikeFav is exactly "1"; any other value, or no
        // parameter, gives 0. So "?scrollToLikeFav=1" gives 2, while "?scrollToLikeFav=true" gives
        // 0.
        int tabIndex = "1".equals(UriUtils.getQueryParam(uri, "scrollToLikeFav")) ? 2 : 0;
        VideoPageParams params=new VideoPageParams(id);
        // Only the exact string "1" turns on scrolling to comments; a null parameter compares
        // false without throwing, because the literal is the receiver.
        params.scrollToComment("1".equals(scrollToComment));
        params.topCommentId(topCommentId);
        params.topReplyCommentId(topReplyCommentId);
        params.topRootCommentId(topRootCommentId);
        params.tabIndex(tabIndex);
        params.topUserId(topUserId);
        params.topActionType(actionType);

        return VideoNavigator.buildIntent(context, params);
    }

    /**
     * Both gameId and draftId are required. If either is empty the method returns null, so
     * communityProtocolIntent yields no intent for "aiGame". Note that the factory takes draftId
     * before gameId.
     */
    private static Intent gameDraftIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String gameId = UriUtils.getQueryParam(uri, "gameId");
        String draftId = UriUtils.getQueryParam(uri, "draftId");
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(draftId)) {
            return null;
        }
        return PublishFlowManager.getInstance().createGameDraftIntent(context, draftId, gameId);
    }

    /**
     * Passes id and hiveName through unchecked, so a missing value reaches the join-apply list
     * factory as null.
     */
    private static Intent hiveJoinApplyIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String id = UriUtils.getQueryParam(uri, "id");
        String hiveName = UriUtils.getQueryParam(uri, "hiveName");
        return HiveJoinApplyListFragment.Companion.createStartIntent(context, id, hiveName);
    }

    /**
     * Only the null checks use the arguments; the wallet intent needs no parameters from the URI.
     */
    private static Intent walletIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return AppRouter.createMyWalletIntent(context);
    }

    /**
     * The fans list is opened with null as its second argument, so no URI parameter influences it.
     */
    private static Intent fansIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return UserListNewFansFragment.Companion.createStartIntent(context,null);
    }

    /**
     * Builds the feedback creation intent, which is a different factory from feedbackIntent's
     * feedback list.
     */
    private static Intent newFeedbackIntent(Context context, Uri uri) {
        return context == null || uri == null ? null : AppRouter.createFeedBackIntent(context);
    }

    /**
     * SettingNavigator builds a generic settings page from a list data-model class plus a resource
     * id; this pairing selects the notification settings content.
     */
    private static Intent notificationSettingIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return SettingNavigator.buildSettingIntent(context, NotificationSettingListDM.class, ResourceIds.biz_pc_push_setting);
    }

    /**
     * Used for the "praiseMe" page name; the URI is only null-checked.
     */
    private static Intent supportTabIntent(Context context, Uri uri) {
        return context == null || uri == null ? null : MessageSubSupportTabFragment.createIntent(context);
    }

    /**
     * Same SettingNavigator pattern as the other setting builders, here with the privacy list data
     * model.
     */
    private static Intent privacySettingIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return SettingNavigator.buildSettingIntent(context, PrivacySettingListDM.class, ResourceIds.biz_setting_privacy);
    }

    /**
     * Serves both "privateChat" and "officialServiceChat". When ChatConfig reports private chat
     * disabled, it shows a maintenance toast and returns null instead of opening the chat.
     */
    private static Intent privateChatIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (!ChatConfig.getInstance().isPrivateChatEnabled()) {
            ToastUtils.showToast(context, "私信功能升级维护中，暂停使用");
            return null;
        }
        String sessionId = UriUtils.getQueryParam(uri, "id");
        String senderName = UriUtils.getQueryParam(uri, "");
        String senderAvatar = UriUtils.getQueryParam(uri, "");
        // The session id from "id" goes into the page arguments with an empty first value, a null
        // third value and FALSE.
        PrivateChatPageArgs pageArgs = new PrivateChatPageArgs("", sessionId, null, Boolean.FALSE);
        // Contact info is attached only when a name or an avatar is present. Null halves are
        // replaced with "" so SubmitContactInfo always receives two non-null strings.
        if (!TextUtils.isEmpty(senderName) || !TextUtils.isEmpty(senderAvatar)) {
            pageArgs.setSubmitContact(new PrivateChatPageArgs.SubmitContactInfo(senderName == null ? "" : senderName, senderAvatar == null ? "" : senderAvatar));
        }
        return ChatMsgActivity.createPrivateChatIntent(context, pageArgs);
    }

    /**
     * Opens a profile page. The availability flag passed along is false when "id" is empty, when
     * it equals "0", or when "docId" is empty. For example, id=0 with any docId gives false, and
     * id=7 with docId=x gives true.
     */
    private static Intent userProfileIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String accountId = UriUtils.getQueryParam(uri, "id");
        String nickName = UriUtils.getQueryParam(uri, "docId");
        boolean available = !TextUtils.isEmpty(accountId) && !TextUtils.equals("0", accountId) && !TextUtils.isEmpty(nickName);
        return ProfileFragment.Companion.createIntent(context, accountId, nickName, available);
    }

    /**
     * Unlike the other setting builders, this one names a specific fragment class,
     * EditProfileSettingFragment, together with its list data model.
     */
    private static Intent profileEditIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return SettingNavigator.buildSettingIntentFor(context, EditProfileSettingFragment.class, EditProfileListDM.class, ResourceIds.biz_profile_edit);
    }

    /**
     * Does not return a page intent. If a publishing activity already exists, it only shows a
     * "publishing" toast. Otherwise it seeds the shared PublishFlowManager publish data with the
     * topic title, session id and optional hive, then opens the publish panel 300 ms later on the
     * main thread.
     */
    private static Intent publishIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String topicName = UriUtils.getQueryParam(uri, "topicName");
        String sessionId = UriUtils.getQueryParam(uri, "sessionid");
        String hiveCode = UriUtils.getQueryParam(uri, "hiveCode");
        if (PublishHelper.hasPublishingActivity()) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_reader_publish_publishing);
        } else {
            TopicDetailInfoBean topicBean = new TopicDetailInfoBean();
            topicBean.setTitle(topicName);
            // createPublishData starts the publish data that the following setHiveInfo call reads
            // back through getPublishData, so this call must run first.
            PublishFlowManager.getInstance().createPublishData().setTopicBean(topicBean).setSessionId(sessionId);
            // A hive is attached only when hiveCode is non-empty; otherwise the publish data keeps
            // no HiveInfo from this link.
            if (!TextUtils.isEmpty(hiveCode)) {
                HiveInfo info = new HiveInfo();
                info.setHiveCode(hiveCode);
                PublishFlowManager.getInstance().getPublishData().setHiveInfo(info);
            }
            // The panel opens after a 300 ms delay on the main looper. openPublishPanel uses
            // whatever activity ActivityTracker reports at that moment, not the context passed in
            // here.
            new Handler(Looper.getMainLooper()).postDelayed(() -> openPublishPanel(), 300L);
        }
        // The publish panel is opened directly, so the placeholder intent is returned: it counts as
        // handled but is not started
        return EmptyIntentHolder.EMPTY_INTENT;
    }

    /**
     * Opens the QR code fragment in a generic fragment host. The class name is passed twice and
     * the Bundle is empty, because the page takes no URI parameters; status-bar type 3 is then
     * applied to the intent.
     */
    private static Intent qrCodeIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        Intent intent = FragmentIntentHelper.createIntent(context, QRCodeFragment.class.getName(), QRCodeFragment.class.getName(), new Bundle());
        FragmentIntentHelper.applyStatusBarType3(intent);
        return intent;
    }

    /**
     * Handles "rankCollections". The "code" and "name" query values go straight to
     * BrileNiaCollectionFragment's intent factory.
     */
    private static Intent brileNiaIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String rankCode = UriUtils.getQueryParam(uri, "code");
        String rankName = UriUtils.getQueryParam(uri, "name");
        return BrileNiaCollectionFragment.Companion.createIntent(context, rankCode, rankName);
    }

    /**
     * Only the "tab" value comes from the URI; the second argument to the rank collection factory
     * is always "".
     */
    private static Intent rankSquareIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String rankTab = UriUtils.getQueryParam(uri, "tab");
        return RankCollectionFragment.Companion.createIntent(context, rankTab, "");
    }

    /**
     * Opens the reader detail page for a post and returns null when "id" is empty. Missing
     * optional anchors are stored as "" rather than null. For example, "?id=5&scrollToComment=1"
     * yields empty anchor strings, default_page_index 0 and a scroll-to-comment flag of true.
     */
    private static Intent recImgIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String postId = UriUtils.getQueryParam(uri, "id");
        if (TextUtils.isEmpty(postId)) {
            return null;
        }
        Bundle bundle = new Bundle();
        String topCommentId = UriUtils.getQueryParam(uri, "topCommentId");
        String topUserId = UriUtils.getQueryParam(uri, "encPassport");
        String actionType = UriUtils.getQueryParam(uri, "action");
        String topReplyCommentId = UriUtils.getQueryParam(uri, "topReplyCommentId");
        String topRootCommentId = UriUtils.getQueryParam(uri, "topRootCommentId");
        bundle.putString("topCommentId", TextUtils.isEmpty(topCommentId) ? "" : topCommentId);
        bundle.putString("topReplyCommentId", TextUtils.isEmpty(topReplyCommentId) ? "" : topReplyCommentId);
        bundle.putString("topRootCommentId", TextUtils.isEmpty(topRootCommentId) ? "" : topRootCommentId);
        bundle.putString("topUserId", TextUtils.isEmpty(topUserId) ? "" : topUserId);
        bundle.putString("action", TextUtils.isEmpty(actionType) ? "" : actionType);
        // default_page_index is 2 only for scrollToLikeFav exactly "1", otherwise 0, matching the
        // tabIndex rule of the video builders.
        bundle.putInt("default_page_index", "1".equals(UriUtils.getQueryParam(uri, "scrollToLikeFav")) ? 2 : 0);
        return AppRouter.createReaderDetailIntentWithOptions(context, postId, TextUtils.equals("1", UriUtils.getQueryParam(uri, "scrollToComment")), bundle);
    }

    /**
     * Handles "elreVan". It uses the same Bundle keys, the same empty-string defaults and the same
     * reader-detail factory as recImgIntent, with a required "id".
     */
    private static Intent elreVanIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String postId = UriUtils.getQueryParam(uri, "id");
        if (TextUtils.isEmpty(postId)) {
            return null;
        }
        Bundle bundle = new Bundle();
        String topCommentId = UriUtils.getQueryParam(uri, "topCommentId");
        String topUserId = UriUtils.getQueryParam(uri, "encPassport");
        String actionType = UriUtils.getQueryParam(uri, "action");
        String topReplyCommentId = UriUtils.getQueryParam(uri, "topReplyCommentId");
        String topRootCommentId = UriUtils.getQueryParam(uri, "topRootCommentId");
        bundle.putString("topCommentId", TextUtils.isEmpty(topCommentId) ? "" : topCommentId);
        bundle.putString("topReplyCommentId", TextUtils.isEmpty(topReplyCommentId) ? "" : topReplyCommentId);
        bundle.putString("topRootCommentId", TextUtils.isEmpty(topRootCommentId) ? "" : topRootCommentId);
        bundle.putString("topUserId", TextUtils.isEmpty(topUserId) ? "" : topUserId);
        bundle.putString("action", TextUtils.isEmpty(actionType) ? "" : actionType);
        bundle.putInt("default_page_index", "1".equals(UriUtils.getQueryParam(uri, "scrollToLikeFav")) ? 2 : 0);
        return AppRouter.createReaderDetailIntentWithOptions(context, postId, TextUtils.equals("1", UriUtils.getQueryParam(uri, "scrollToComment")), bundle);
    }

    /**
     * Handles "recMusicPhotos". It builds the same VideoPageParams as recVideoIntent, except that
     * an empty "id" returns null before any parameters are read.
     */
    private static Intent recMusicPhotosIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String id = UriUtils.getQueryParam(uri, "id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String topCommentId = UriUtils.getQueryParam(uri, "topCommentId");
        String topUserId = UriUtils.getQueryParam(uri, "encPassport");
        String actionType = UriUtils.getQueryParam(uri, "action");
        String topReplyCommentId = UriUtils.getQueryParam(uri, "topReplyCommentId");
        String topRootCommentId = UriUtils.getQueryParam(uri, "topRootCommentId");
        String scrollToComment = UriUtils.getQueryParam(uri, "scrollToComment");
        int tabIndex = "1".equals(UriUtils.getQueryParam(uri, "scrollToLikeFav")) ? 2 : 0;
        VideoPageParams params=new VideoPageParams(id);
        params.scrollToComment("1".equals(scrollToComment));
        params.topCommentId(topCommentId);
        params.topReplyCommentId(topReplyCommentId);
        params.topRootCommentId(topRootCommentId);
        params.tabIndex(tabIndex);
        params.topUserId(topUserId);
        params.topActionType(actionType);
        return VideoNavigator.buildIntent(context, params);
    }

    /**
     * Opens the reply/comment message tab; the URI is only null-checked.
     */
    private static Intent replyMeIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return MessageSubCommentTabFragment.createIntent(context);
    }

    /**
     * Copies eight query parameters into a Bundle under PARAM_* keys for the content report
     * fragment. requestType is converted to an int by DataUtils.getInt, and every other value is
     * stored as the raw string, null included.
     */
    private static Intent reportIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String docid = UriUtils.getQueryParam(uri, "id");
        String commentId = UriUtils.getQueryParam(uri, "commentId");
        String reqtype = UriUtils.getQueryParam(uri, "requestType");
        String type = UriUtils.getQueryParam(uri, "type");
        String suspicid = UriUtils.getQueryParam(uri, "suspectId");
        String httpurl = UriUtils.getQueryParam(uri, "url");
        String contentType = UriUtils.getQueryParam(uri, "contentType");
        String reportTitle = UriUtils.getQueryParam(uri, "docTitle");
        Bundle bundle = new Bundle();
        bundle.putInt("PARAM_REQUEST_TYPE", DataUtils.getInt(reqtype));
        bundle.putString("PARAM_TYPE", type);
        bundle.putString("PARAM_CONTENT_ID", docid);
        bundle.putString("PARAM_URL", httpurl);
        bundle.putString("PARAM_COMMENT_ID", commentId);
        bundle.putString("PARAM_CONTENT_TYPE", contentType);
        bundle.putString("PARAM_SUSPECTS_ID", suspicid);
        bundle.putString("PARAM_TITLE", reportTitle);
        Intent intent = FragmentIntentHelper.createIntent(context, ContentReportFragment.class.getName(), "ContentReportFragment", bundle);
        // Transition type 1 is applied after creation, so it changes how the report page enters,
        // not its arguments.
        FragmentIntentHelper.applyTransitionType1(intent);
        return intent;
    }

    /**
     * Returns a MainActivity intent carrying the requested tab and column names as extras. Absent
     * parameters are stored as null extras.
     */
    private static Intent mainTabIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String tabName = UriUtils.getQueryParam(uri, "tab");
        String columnName = UriUtils.getQueryParam(uri, "column");
        Intent intent = MainActivity.createIntent(context);
        intent.putExtra("KEY_TAB_NAME", tabName);
        intent.putExtra("KEY_COLUMN_NAME", columnName);
        return intent;
    }

    /**
     * Forwards "code" and "name" to the score-object collection list factory without checks.
     */
    private static Intent scoreObjCollectionsIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String objCode = UriUtils.getQueryParam(uri, "code");
        String objName = UriUtils.getQueryParam(uri, "name");
        return ScoreObjCollectionFragment.Companion.createIntent(context, objCode, objName);
    }

    /**
     * Opens a score-object detail page. The "extra" query value is parsed as JSON into
     * MessageSubTabBean; when parsing gives null, both the guide flag and the hot comment count
     * default to 0.
     */
    private static Intent scoreObjIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String docId = UriUtils.getQueryParam(uri, "id");
        String topCommentId = UriUtils.getQueryParam(uri, "topCommentId");
        String topReplyCommentId = UriUtils.getQueryParam(uri, "topReplyCommentId");
        String topRootCommentId = UriUtils.getQueryParam(uri, "topRootCommentId");
        String extra = UriUtils.getQueryParam(uri, "extra");
        MessageSubTabBean messageSubTabBean = JsonUtils.fromJsonClass(extra, MessageSubTabBean.class);
        int guide = messageSubTabBean != null ? messageSubTabBean.getSyncRecGuideFlag() : 0;
        int hotCommentCount = messageSubTabBean != null ? messageSubTabBean.getCommentPraiseCount() : 0;
        return ScoreObjectDetailFragment.Companion.createIntent(context, docId, topCommentId, topReplyCommentId, topRootCommentId, guide, hotCommentCount);
    }

    /**
     * Maps "word", "entry" and "sourceId" to the search intent's keyword, scene and placeholder
     * arguments; the last argument is always "".
     */
    private static Intent searchIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String keyword = UriUtils.getQueryParam(uri, "word");
        String sence = UriUtils.getQueryParam(uri, "entry");
        String placeholder = UriUtils.getQueryParam(uri, "sourceId");
        return SearchNavigator.createSearchIntent(context, keyword, sence, placeholder, "");
    }

    /**
     * Handles "startup" only for its side effect and returns null in every path, so no page is
     * opened. A non-empty inviteCode is submitted at once when the user is logged in; otherwise it
     * is cached in MemoryCache2 under "invite_code".
     */
    private static Intent inviteCodeIntent(Context context, Uri uri) {
        String code = UriUtils.getQueryParam(uri, "inviteCode");
        if (!TextUtils.isEmpty(code)) {
            if (AccountManager.INSTANCE.isLogin2()) {
                InviteCodeHelper.submitInviteCode(code);
            } else {
                // Kept until the user has logged in
                MemoryCache2.put("invite_code", code);
            }
        }
        return null;
    }

    /**
     * Builds the system app-settings intent for the fixed package name given here; the URI is only
     * null-checked.
     */
    private static Intent appSettingsIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return AppRouter.createAppSettingsIntent(context, "com.netease.community");
    }

    /**
     * Keeps a URL only when its first path segment names one of the chat or message pages listed
     * below, and otherwise returns "". For example, a URL with path "/replyMe" is returned
     * unchanged, while one with path "/profile" gives "".
     */
    public static String filterChatUrl(String url) {
        String first = UriUtils.getPathSegment(Uri.parse(url), 0);
        if (first.equals("privateChat") || first.equals("groupChat") || first.equals("officialServiceChat") || first.equals("praiseMe") || first.equals("replyMe") || first.equals("newFans")) {
            return url;
        }
        return "";
    }

    /**
     * Forwards the "id" value as the topic id to the topic detail factory.
     */
    private static Intent topicIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String topicId = UriUtils.getQueryParam(uri, "id");
        return AppRouter.createTopicDetailIntent(context, topicId);
    }

    /**
     * Handles "immersecommentvideo". Both postId and docId are required; the video params then use
     * an empty id, carry the post and doc ids, and set biz type 3.
     */
    private static Intent galroNoIntent(Context context, Uri uri) {
        String postId = UriUtils.getQueryParam(uri, "postId");
        String docId = UriUtils.getQueryParam(uri, "docId");
        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(docId)) {
            return null;
        }
        VideoPageParams params = new VideoPageParams("");
        params.postId(postId);
        params.docId(docId);
        params.bizType(3);
        return VideoNavigator.buildIntent(context, params);
    }

    /**
     * Opens the URL held in the "url" query parameter. It reads the value with
     * Uri.getQueryParameter, which returns it already decoded.
     */
    private static Intent webIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Script urls are never opened
        if (url.toLowerCase().startsWith("javascript:")) {
            NTLog.i("SchemeUtils", "" + uri.toString());
            return null;
        }
        // DeepLinkRouter gets the first chance to map the URL to an in-app page; the generic URL
        // intent is used only when it returns null.
        Intent intent = DeepLinkRouter.route(context, url);
        if (intent == null) {
            intent = AppRouter.createUrlIntent(context, url);
        }
        return intent;
    }

    /**
     * Entry point for building an intent from a URI: it delegates to communityProtocolIntent. When
     * the result is non-null and the URI has a non-empty finish_callback_id, that value is copied
     * onto the intent as an extra of the same name.
     */
    protected static Intent buildIntentWithCallback(Context context, Uri uri) {
        Intent intent = SchemeRouter.communityProtocolIntent(context, uri);
        if (intent != null) {
            String value = UriUtils.getQueryParam(uri, "finish_callback_id");
            if (!TextUtils.isEmpty(value)) {
                intent.putExtra("finish_callback_id", value);
            }
        }
        return intent;
    }

    /**
     * Opens a page in NtesRNFragment, keyed by "id", and passes the whole URI string along. A
     * missing "route" is filled from "page". For example, "?id=abc&page=home" becomes
     * "?id=abc&page=home&route=home" before it is passed on.
     */
    private static Intent pageIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String id = UriUtils.getQueryParam(uri, "id");
        String page = UriUtils.getQueryParam(uri, "page");
        String route = UriUtils.getQueryParam(uri, "route");
        // The rebuilt URI replaces the local variable, so the appended route is part of the string
        // handed to NtesRNFragment.
        if (TextUtils.isEmpty(route) && !TextUtils.isEmpty(page)) {
            uri = uri.buildUpon().appendQueryParameter("route", page).build();
        }
        Set<String> set = uri.getQueryParameterNames();
        // When a "url" parameter is present, an id of the form "a@b" is cut to "a". An id with no
        // "@", or with two or more "@" such as "a@b@c", keeps its full value.
        if (DataUtils.valid(set) && set.contains("url") && id != null) {
            String[] segments = id.split("@");
            if (segments.length == 2) {
                id = segments[0];
            }
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return NtesRNFragment.newIntent(context, id, uri.toString(), false);
    }

    /**
     * Returns null unless the scheme is the app's custom scheme, the host is "nc" and a first path
     * segment exists. For a known segment, the builder's result is returned as is, null included.
     */
    private static Intent communityProtocolIntent(final Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (!"ntescommunity".equals(uri.getScheme())) {
            return null;
        }
        NTLog.i("SchemeUtils", "handleCommunityProtocolIntent uri:" + uri);
        if ("nc".equals(uri.getHost())) {
            String first = UriUtils.getPathSegment(uri, 0);
            if (!TextUtils.isEmpty(first)) {
                // The first path segment selects the target page
                switch (first) {
                    case "joinHiveApply": {
                        return hiveJoinApplyIntent(context, uri);
                    }
                    case "workEduAuth": {
                        return workEduAuthIntent(context, uri);
                    }
                    case "startup": {
                        return inviteCodeIntent(context, uri);
                    }
                    case "collection": {
                        return collectionDetailIntent(context, uri);
                    }
                    case "accountSetting": {
                        return accountSettingIntent(context, uri);
                    }
                    case "groupChat": {
                        return groupChatIntent(context, uri);
                    }
                    case "privacySetting": {
                        return privacySettingIntent(context, uri);
                    }
                    case "aiGame": {
                        return gameDraftIntent(context, uri);
                    }
                    case "praiseMe": {
                        return supportTabIntent(context, uri);
                    }
                    case "notificationSetting": {
                        return notificationSettingIntent(context, uri);
                    }
                    case "qrcode": {
                        return qrCodeIntent(context, uri);
                    }
                    case "recImg": {
                        return recImgIntent(context, uri);
                    }
                    case "report": {
                        return reportIntent(context, uri);
                    }
                    case "search": {
                        return searchIntent(context, uri);
                    }
                    case "recVideo": {
                        return recVideoIntent(context, uri);
                    }
                    case "groupChatInfo": {
                        return groupChatInfoIntent(context, uri);
                    }
                    case "myWallet": {
                        return walletIntent(context, uri);
                    }
                    case "scoreObj": {
                        return scoreObjIntent(context, uri);
                    }
                    case "hiveGroup": {
                        return hiveGroupIntent(context, uri);
                    }
                    case "profile": {
                        return userProfileIntent(context, uri);
                    }
                    case "publish": {
                        return publishIntent(context, uri);
                    }
                    case "feedback": {
                        return feedbackIntent(context, uri);
                    }
                    case "systemsettings": {
                        return appSettingsIntent(context, uri);
                    }
                    case "scoreObjRank": {
                        return rankDetailIntent(context, uri);
                    }
                    case "web": {
                        return webIntent(context, uri);
                    }
                    case "gift": {
                        return giftIntent(context, uri);
                    }
                    case "hive": {
                        return hiveIntent(context, uri);
                    }
                    case "page": {
                        return pageIntent(context, uri);
                    }
                    case "topic": {
                        return topicIntent(context, uri);
                    }
                    case "welreVio": {
                        return welreVioIntent(context, uri);
                    }
                    case "profileEdit": {
                        return profileEditIntent(context, uri);
                    }
                    case "topicRank": {
                        // "topicRank" has no builder and always opens a fixed downgrade web page.
                        return AppRouter.createUrlIntent(context, "https://web.app.example/html/community/downgrade/index.html");
                    }
                    // "officialServiceChat" falls through to the private chat builder, so both
                    // names share the same ChatConfig gate and arguments.
                    case "officialServiceChat":
                    case "privateChat": {
                        return privateChatIntent(context, uri);
                    }
                    case "rankCollections": {
                        return brileNiaIntent(context, uri);
                    }
                    case "chatPrivateSetting": {
                        return imSwitchIntent(context, uri);
                    }
                    case "immersecommentvideo": {
                        return galroNoIntent(context, uri);
                    }
                    case "evaluateLib": {
                        return evaluateLibIntent(context, uri);
                    }
                    case "newFeedback": {
                        return newFeedbackIntent(context, uri);
                    }
                    case "elreVan": {
                        return elreVanIntent(context, uri);
                    }
                    case "replyMe": {
                        return replyMeIntent(context, uri);
                    }
                    case "rankSquare": {
                        return rankSquareIntent(context, uri);
                    }
                    case "groupAlbum": {
                        return groupAlbumIntent(context, uri);
                    }
                    case "groupCream": {
                        return creamListIntent(context, uri);
                    }
                    case "scoreObjCollections": {
                        return scoreObjCollectionsIntent(context, uri);
                    }
                    case "recMusicPhotos": {
                        return recMusicPhotosIntent(context, uri);
                    }
                    case "createGroupChat": {
                        return newGroupChatIntent(context, uri);
                    }
                    case "groupChatApplyList": {
                        return groupChatApplyListIntent(context, uri);
                    }
                    case "clawProfileEdit": {
                        return clawProfileEditIntent(context, uri);
                    }
                    case "newFans": {
                        return fansIntent(context, uri);
                    }
                    case "newRoot": {
                        return mainTabIntent(context, uri);
                    }
                    case "commentSetting": {
                        return commentSettingIntent(context, uri);
                    }
                    case "aiBotFeedbackReason": {
                        return dissatisfactionIntent(context, uri);
                    }
                    case "appsettings": {
                        return settingIntent(context, uri);
                    }
                }
                // Unknown pages lead to the update hint page
                return AppRouter.createUrlIntent(context, "https://web.app.example/html/community/update/index.html");
            }
        }
        return null;
    }

    /**
     * Runs on the main looper from publishIntent's delayed post. It passes the activity that
     * ActivityTracker currently reports, with null as the second argument.
     */
    private static void openPublishPanel() {
        PublishNavigator.showRouterPanel(ActivityTracker.getCurrentActivity(), null);
    }

    /**
     * Maps "id" to the object code and "tab" to the initial tab, passing the comment anchors along
     * with an empty second argument.
     */
    private static Intent rankDetailIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String objCode = UriUtils.getQueryParam(uri, "id");
        String initTabCode = UriUtils.getQueryParam(uri, "tab");
        String topCommentId = UriUtils.getQueryParam(uri, "topCommentId");
        String topReplyCommentId = UriUtils.getQueryParam(uri, "topReplyCommentId");
        String topRootCommentId = UriUtils.getQueryParam(uri, "topRootCommentId");
        return RankDetailFragment.Companion.createRankDetailIntent(context, objCode, "", topCommentId, topReplyCommentId, topRootCommentId, initTabCode);
    }

    public static String encodeSchemeUrl(Uri uri) {
        if (uri == null) {
            return "";
        }
        String schemeUrl = uri.toString();
        if (!(DeepLinkRouter.isHttpUri(uri) || schemeUrl.startsWith("ntescommunity://") || uri.getScheme() == null)) {
            // replaceFirst swaps only the first occurrence of the scheme text, which is the
            // leading scheme because the string starts with it.
            schemeUrl = schemeUrl.replaceFirst(uri.getScheme(), "ntescommunity");
        }
        try {
            return URLEncoder.encode(schemeUrl, "utf-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the account settings page through the same SettingNavigator list pattern as the other
     * settings builders.
     */
    private static Intent accountSettingIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return SettingNavigator.buildSettingIntent(context, AccountSettingListDM.class, ResourceIds.biz_setting_account);
    }

    /**
     * Builds a key from the URI's main parameter. A URI with id=42 gives "scheme_42", one without
     * an id gives "scheme_", and a null URI gives "".
     */
    public static String schemeKeyOf(Uri uri) {
        return uri == null ? "" : "scheme_" + SchemeRouter.getMainParam(uri);
    }

    /**
     * Shows the AI-bot dissatisfaction popup directly and returns the placeholder intent, so the
     * caller starts nothing. A null nimMsgId is passed to the popup as "".
     */
    private static Intent dissatisfactionIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String id = UriUtils.getQueryParam(uri, "msgId");
        String android = UriUtils.getQueryParam(uri, "nimMsgId");
        long msgId = 0L;
        try {
            msgId = Long.parseLong(id);
        }
        catch (Exception exception) {
            // a missing or invalid id stays 0
        }
        // The popup needs a support FragmentManager, so it is shown only when the context is an
        // androidx FragmentActivity. With any other context nothing appears, yet EMPTY_INTENT is
        // still returned.
        if (context instanceof androidx.fragment.app.FragmentActivity) {
            DissatisfactionPopupFragment.Companion.create(msgId, android == null ? "" : android).show(((androidx.fragment.app.FragmentActivity)context).getSupportFragmentManager(), "DissatisfactionPopupFragment");
        }
        return EmptyIntentHolder.EMPTY_INTENT;
    }

    /**
     * Parses the string as a Uri and delegates to UriUtils. An empty or null string returns null
     * before parsing is tried.
     */
    public static String getQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return UriUtils.getQueryParam(uri, key);
    }

    /**
     * Builds the top-level settings page with the SettingPageListDM list data model, for the
     * "appsettings" page name.
     */
    private static Intent settingIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return SettingNavigator.buildSettingIntent(context, SettingPageListDM.class, ResourceIds.biz_setting);
    }

    /**
     * Returns the decoded "id" query value, or "" when the URI is null or the id is missing or
     * empty.
     */
    public static String getMainParam(Uri uri) {
        if (uri != null) {
            String param = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(param)) {
                return param;
            }
        }
        return "";
    }

    /**
     * Opens the private-chat switch settings page; the URI is only null-checked.
     */
    private static Intent imSwitchIntent(Context context, Uri uri) {
        return context == null || uri == null ? null : ProfileIMSwitchFragment.Companion.createIntent(context);
    }

    /**
     * Reports the open to GalaxyReporter and then dispatches through SchemeHandlers. HTTP URIs use
     * the full URI string as the dispatch key. Other URIs use their path without the leading
     * character, so a path of "/profile" gives "profile", and an empty or null path gives "".
     */
    public static void dispatchSchemeUri(Uri uri) {
        if (uri == null) {
            return;
        }
        if (DeepLinkRouter.isHttpUri(uri)) {
            GalaxyReporter.reportSchemeOpenUri(uri.toString(), null);
            SchemeHandlers.dispatch(uri.toString(), uri);
        } else {
            String path = "";
            if (!TextUtils.isEmpty(uri.getPath())) {
                path = uri.getPath().substring(1);
            }
            GalaxyReporter.reportSchemeOpenUri(path, uri);
            SchemeHandlers.dispatch(path, uri);
        }
    }

    /**
     * Forwards the "clawUserId" value as the account id for the profile-edit intent.
     */
    private static Intent clawProfileEditIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String accountId = UriUtils.getQueryParam(uri, "clawUserId");
        return AppRouter.createClawProfileEditIntent(context, accountId);
    }

    /**
     * Requires a non-empty "id" and returns null without it, so a bare "collection" link opens
     * nothing.
     */
    private static Intent collectionDetailIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String id = UriUtils.getQueryParam(uri, "id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return CollectionDetailFragment.Companion.createIntent(context, id);
    }

    /**
     * Forwards "replyId" unchecked to the comment settings factory.
     */
    private static Intent commentSettingIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String replyId = UriUtils.getQueryParam(uri, "replyId");
        return AppRouter.createCommentSettingIntent(context, replyId);
    }

    /**
     * The creator is the current profile's user id from ProfileManager, not a URI parameter; the
     * two other arguments are empty strings.
     */
    private static Intent newGroupChatIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return CreateGroupChatFragment.Companion.createIntent(context, ProfileManager.INSTANCE.getProfile().getUserId(), "", "");
    }

    /**
     * Opens the welreVio publish list; the URI is only null-checked.
     */
    private static Intent welreVioIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return PublishWelreVioListFragment.Companion.createIntent(context);
    }

    /**
     * Forwards the "tab" value to the work/education verification intent.
     */
    private static Intent workEduAuthIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String tab = UriUtils.getQueryParam(uri, "tab");
        return AppRouter.createWorkEduVerifyIntent(context, tab);
    }

    /**
     * Forwards "id" and "rankId" to the evaluation-library detail factory, which takes the rank
     * id.
     */
    private static Intent evaluateLibIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String docId = UriUtils.getQueryParam(uri, "id");
        String rankId = UriUtils.getQueryParam(uri, "rankId");
        return EvaLibDetailFragment.Companion.createIntentWithRank(context, docId, rankId);
    }

    /**
     * Opens the feedback list, unlike newFeedbackIntent, which opens the feedback creation page.
     */
    private static Intent feedbackIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        return AppRouter.createFeedBackListIntent(context);
    }

    /**
     * Forwards the "tab" value as the tab to show on the gift detail page.
     */
    private static Intent giftIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String gotoTab = UriUtils.getQueryParam(uri, "tab");
        return AppRouter.createGiftDetailIntent(context, gotoTab);
    }

    /**
     * Gated by ChatConfig like the other group-chat builders. When enabled, it passes the group
     * "id" and "msgId" to the platform intent factory.
     */
    private static Intent groupChatIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (!ChatConfig.getInstance().isGroupChatEnabled()) {
            ToastUtils.showToast(context, unavailableTip);
            return null;
        }
        String groupId = UriUtils.getQueryParam(uri, "id");
        String msgId = UriUtils.getQueryParam(uri, "msgId");
        return AppRouter.createPlatformIntent(context, groupId, msgId);
    }

    /**
     * Requires a non-empty "groupId"; the album opens with an empty second argument and 0.
     */
    private static Intent groupAlbumIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String groupId = UriUtils.getQueryParam(uri, "groupId");
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        return GroupAlbumPage.Companion.createIntent(context, groupId, "", 0);
    }

    /**
     * Gated by ChatConfig. When group chat is enabled, it forwards "groupId" and "groupName" to
     * the join-audit list.
     */
    private static Intent groupChatApplyListIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (!ChatConfig.getInstance().isGroupChatEnabled()) {
            ToastUtils.showToast(context, unavailableTip);
            return null;
        }
        String groupId = UriUtils.getQueryParam(uri, "groupId");
        String groupName = UriUtils.getQueryParam(uri, "groupName");
        return GroupChatManageAuditListFragment.Companion.buildIntent(context, groupId, groupName);
    }

    /**
     * Gated by ChatConfig. It maps "encPassport" to the token, "msgId" to the at-id and "source"
     * to the origin passed to the group info page.
     */
    private static Intent groupChatInfoIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (!ChatConfig.getInstance().isGroupChatEnabled()) {
            ToastUtils.showToast(context, unavailableTip);
            return null;
        }
        String groupId = UriUtils.getQueryParam(uri, "id");
        String token = UriUtils.getQueryParam(uri, "encPassport");
        String atId = UriUtils.getQueryParam(uri, "msgId");
        String title = UriUtils.getQueryParam(uri, "");
        String from = UriUtils.getQueryParam(uri, "source");
        return GroupChatInfoFragment.Companion.createIntent(context, groupId, token, atId, title, from);
    }

    /**
     * Requires a non-empty "groupId". Unlike the other group-chat pages it is not gated by
     * ChatConfig, and "msgId" is passed unchecked.
     */
    private static Intent creamListIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String groupId = UriUtils.getQueryParam(uri, "groupId");
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        String msgId = UriUtils.getQueryParam(uri, "msgId");
        String title = UriUtils.getQueryParam(uri, "");
        return CreamListFragment.Companion.createIntent(context, groupId, msgId, title);
    }

    /**
     * Passes the "id" value as the hive code to the hive detail page.
     */
    private static Intent hiveIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String hiveCode = UriUtils.getQueryParam(uri, "id");
        return HiveDetailFragment.Companion.createIntent(context, hiveCode);
    }

    /**
     * Reads "hiveCode" rather than "id", unlike hiveIntent, and opens the hive's chat group
     * intent.
     */
    private static Intent hiveGroupIntent(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String hiveCode = UriUtils.getQueryParam(uri, "hiveCode");
        return AppRouter.createHiveChatGroupIntent(context, hiveCode);
    }
}
