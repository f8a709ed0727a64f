/*
 * Turns ids, URLs and feed items into started screens. Most methods build an Intent for a fragment
 * host through FragmentIntentHelper or SettingNavigator and start it. The create* variants return
 * that Intent instead, or null when the context or a required id is missing, so callers can add to
 * it or start it themselves. Feed clicks go through openNewsItemTarget, which picks URL routing,
 * video navigation or createDetailIntent by skip type. Opening a URL tries DeepLinkRouter first
 * and falls back to WebLauncher, and openResolvedUrl can first expand a short link on a background
 * task. The album and camera pickers configure builder chains. Two paths store objects in
 * MemoryCache2 under fixed keys before building their Intent.
 */
package com.netease.community.biz;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.newsreader.chat.session.basic.ChatMsgActivity;
import com.netease.cm.core.Core;
import com.netease.cm.core.call.ICallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.App;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.feedback.CreateNewFeedBack;
import com.netease.community.biz.feedback.FeedBackList;
import com.netease.community.biz.feedback.bean.FeedBackParamsBean;
import com.netease.community.biz.gift.GiftDetailFragment;
import com.netease.community.biz.hive.HiveDetailFragment;
import com.netease.community.biz.hive.bean.HiveInfo;
import com.netease.community.biz.hive.grouplist.HiveChatGroupListFragment;
import com.netease.community.biz.pc.EditClawProfileFragment;
import com.netease.community.biz.pc.EditProfileSettingFragment;
import com.netease.community.biz.pc.ProfileFragment;
import com.netease.community.biz.pc.history.MilkHistoryFragment;
import com.netease.community.biz.pc.wallet.MyDiamondFragment;
import com.netease.community.biz.pc.wallet.MyWalletHomeFragment;
import com.netease.community.biz.pc.wallet.auth.fragment.CashOutManagementFragment;
import com.netease.community.biz.pc.wallet.auth.fragment.WalletGotoAuthAndBindBankFragment;
import com.netease.community.biz.pc.wallet.cashout.CashOutFragment;
import com.netease.community.biz.pc.wallet.cashout.CashOutResultFragment;
import com.netease.community.biz.pc.wallet.cashout.bean.CashOutResultBean;
import com.netease.community.biz.qrcode.QRCodeFragment;
import com.netease.community.biz.reader.detail.ReaderDetailFragment;
import com.netease.community.biz.reader.detail.beans.IDetailBean;
import com.netease.community.biz.setting.datamodel.list.CommentSettingListDM;
import com.netease.community.biz.setting.datamodel.list.EditClawProfileListDM;
import com.netease.community.biz.setting.datamodel.list.EditProfileListDM;
import com.netease.community.biz.setting.datamodel.list.MessageBadgeSettingListDM;
import com.netease.community.biz.setting.datamodel.list.SettingPageListDM;
import com.netease.community.biz.setting.fragment.MessageCenterBadgeSettingFragment;
import com.netease.community.biz.setting.fragment.CommentCardSettingFragment;
import com.netease.community.biz.setting.fragment.RecCardSettingFragment;
import com.netease.community.biz.pc.account.avatar_decoration.AvatarDecorationSettingFragment;
import com.netease.community.biz.reader.motif.bean.GoMotifBean;
import com.netease.community.biz.reader.motif.fragment.MotifDetailFragment;
import com.netease.community.biz.square.evalib.EvaLibDetailFragment;
import com.netease.community.biz.square.rankdetail.RankDetailFragment;
import com.netease.community.biz.topic.fragment.TopicDetailFragment;
import com.netease.community.biz.update.InstallApkCallbackActivity;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.publish.draft.DraftFragment;
import com.netease.community.modules.publishnew.advanced.PermissionSettingListDM;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.PublishNavigator;
import com.netease.community.modules.scoreobj.detail.ScoreObjectDetailFragment;
import com.netease.community.modules.video.VideoNavigator;
import com.netease.community.modules.web.fragment.HalfWebViewFragmentH5;
import com.netease.community.multiplatform.rn.NtesRNFragment;
import com.netease.community.user.UserListTabFragment;
import com.netease.community.verify.WorkEduVerifyFragment;
import com.netease.newsreader.chat.session.group.grouplist.ChatCreatedJoinedTabFragment;
import com.netease.newsreader.chat.session.group.grouplist.ChatGroupCreatedListFragment;
import com.netease.newsreader.chat.session.group.info.GroupChatInfoFragment;
import com.netease.newsreader.common.album.AlbumCallback;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumPicker;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.app.album.AlbumMediaResConfig;
import com.netease.newsreader.common.album.app.album.CameraSelectDialog;
import com.netease.newsreader.common.album.util.AlbumMediaUtils;
import com.netease.newsreader.support.utils.sys.SdkVersion;
import com.netease.newsreader.ui.setting.fragment.LegoSettingFragment;
import com.netease.newsreader.ui.setting.fragment.SettingFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import album.builder.AlbumBuilder;
import album.builder.CameraBuilder;
import album.builder.CameraResult;
import album.builder.MultiAlbumBuilder;
import album.builder.MultiAlbumBuilder2;
import album.builder.PreviewAlbumBuilder;
import album.builder.SingleAlbumBuilder2;
import album.builder.SingleAlbumBuilder;

import app.callback2.FragmentIntentHelper;
import app.card.holder.BaseViewHolder;
import app.res.ResourceIds;
import app.scheme.DeepLinkRouter;
import app.setting.SettingNavigator;
import app.storage.MemoryCache2;
import app.util3.SystemUtils;
import app.web.WebLauncher;

import analytics.GalaxyReporter;

import functional.Func0;


import widget.AlbumWidget;

import share7.SystemShareHandler;

import app.theme.ThemeManager2;

/**
 * Has only static methods and no fields, so it holds no state of its own. State shared between
 * calls lives in MemoryCache2 and in the PublishFlowManager singleton.
 */
public class AppRouter {

    /**
     * 应用设置
     */
    public static void openAppSettings(Context context) {
        // A null context returns here, because openPackageSettings would otherwise call
        // startActivity on it and throw.
        if (context == null) {
            return;
        }
        // The package name is a fixed literal rather than read from the context, so the same
        // details page opens whichever context calls.
        openPackageSettings(context, "com.netease.community");
    }


    /**
     * 组块列表点击跳转
     */
    public static void openNewsItem(Context context, NewsItemBean newsItem) {
        // The null third argument means that for video skip types VideoNavigator receives no view
        // holder.
        openNewsItemTarget(context, newsItem, null);
    }

    public static void openPackageSettings(Context context, String packageName) {
        // createAppSettingsIntent adds FLAG_ACTIVITY_NEW_TASK when the context is an Application.
        Intent intent = createAppSettingsIntent(context, packageName);
        if (intent != null) {
            try {
                // If no activity handles the application-details action, the catch tries the
                // general settings screen instead.
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                try {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    // An Application context has no task of its own, so an activity started from
                    // it needs NEW_TASK. Activity contexts start the screen in their own task.
                    if (context instanceof Application) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // If the general settings screen cannot be resolved either, the second
                    // ActivityNotFoundException is swallowed and no screen opens.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anotherAnfe) {
                    // oh well, I was trying...
                }
            }
        }
    }

    /**
     * 组块列表点击跳转
     */
    public static void openNewsItemTarget(Context context, NewsItemBean newsItem, Object obj) {
        // A null item does nothing. The context is not checked here; openLink and openUrlIfValid
        // guard it themselves, while the other branches pass it on.
        if (newsItem == null) {
            return;
        }
        // The skip types are compared as literal.equals(value), so a null skip type matches no
        // branch. It reaches the else branch, where createDetailIntent returns null for an empty
        // type, and nothing starts.
        if ("banner".equals(newsItem.getSkipType())) {
            // For banners the skip id is itself the URL. It goes to openUrl without an emptiness
            // check.
            openUrl(context, newsItem.getSkipId());
        } else if ("ency".equals(newsItem.getSkipType())) {
            // Only the first entry of the list is used. When the list is invalid or its first
            // element is null, the entry id stays an empty string.
            String entryId = "";
            if (DataUtils.valid(newsItem.getEntryList()) && newsItem.getEntryList().get(0) != null) {
                entryId = newsItem.getEntryList().get(0).getEntryId();
            }
            // Example: skipId "12" with entry id "7" opens the wiki deep link with
            // encyId=12&entryId=7.
            openWikiEntry(context, newsItem.getSkipId(), entryId);
        } else if ("league".equals(newsItem.getSkipType())) {
            // The league and commonActivity branches need their nested info object; when it is
            // missing nothing opens. Both helpers also skip a null context or an empty URL.
            if (newsItem.getLeagueInfo() != null) {
                openLink(context, newsItem.getLeagueInfo().getSkipUrl());
            }
        } else if ("commonActivity".equals(newsItem.getSkipType())) {
            if (newsItem.getActivityInfo() != null) {
                openUrlIfValid(context, newsItem.getActivityInfo().getSkipUrl());
            }
        } else if ("recVideo".equals(newsItem.getSkipType()) || "recMusicPhotos".equals(newsItem.getSkipType())) {
            // The holder is passed only when obj is a BaseViewHolder. Any other object, or null,
            // yields null.
            VideoNavigator.openVideo(context, newsItem, obj instanceof BaseViewHolder ? (BaseViewHolder) obj : null);
        } else {
            // For these two types, the item converted to a ReaderDetailBean is put into
            // MemoryCache2 before the intent is built, so the cached value is in place when the
            // detail screen is started below.
            if ("recImg".equals(newsItem.getSkipType()) || "elreVan".equals(newsItem.getSkipType())) {
                // 封装为 ReaderDetailBean
                MemoryCache2.put("PARAM_REC_DETAIL_INFO_PRELOAD", ReaderDetailBean.convert2ReaderDetail(newsItem));
            }
            // All remaining skip types go through createDetailIntent, including recImg and
            // elreVan. There, any type it does not list falls back to the reader detail screen.
            Intent intent = AppRouter.createDetailIntent(context, newsItem.getSkipType(), newsItem.getSkipId(), null);
            // The intent is null when the context is null or when the skip type or id is empty.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }


    /**
     * 群聊详情
     */
    public static void openGroupChatInfo(Context ctx, String groupId) {
        // Only the group id is supplied; the other four arguments are passed as null.
        GroupChatInfoFragment.Companion.start(ctx, groupId, null, null, null, null);
    }

    public static void openApkInstallCallback(Context context, String link) {
        // Both an empty link and a null context skip the install flow.
        if (!TextUtils.isEmpty(link) && context != null) {
            InstallApkCallbackActivity.startInstall(context, link);
        }
    }


    /**
     * 评论设置页
     */
    public static void openCommentSettings(Context context, String replyId) {
        // createCommentSettingIntent returns null only for a null context. An empty replyId still
        // yields an intent, just without an arguments bundle.
        Intent intent = createCommentSettingIntent(context, replyId);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openResolvedUrl(final Context context, final String url, final Func0 callback) {
        // resolveRedirectUrl may do network I/O, so it runs as a Core task and the result arrives
        // in the callback below. It catches exceptions itself and returns the input URL, so the
        // success path receives either the original URL or a redirect target.
        Core.task().call(() -> resolveRedirectUrl(url)).enqueue(new ICallback<String>() {
            @Override
            public void onSuccess(String resUrl) {
                AppRouter.openUrl(context, resUrl);
                // The callback is called without a null check, after the URL is opened, in both
                // branches. Callers must pass a non-null Func0.
                callback.call();
            }

            @Override
            public void onFailure(Failure f) {
                // On failure the original, unresolved URL is opened, so the user still reaches
                // some destination.
                AppRouter.openUrl(context, url);
                callback.call();
            }
        });
    }


    public static void openUrlIfValid(Context context, String url) {
        // Guards against a null context and an empty URL, which openUrl itself does not check.
        if (context != null && !TextUtils.isEmpty(url)) {
            AppRouter.openUrl(context, url);
        }
    }


    /**
     * <p>
     * try to open url in a) deep link b) web
     */
    public static void openUrl(Context context, String url) {
        // A null title lets WebLauncher use its own title when the URL is not a deep link.
        AppRouter.openUrlWithTitle(context, url, null);
    }

    public static void openDraft(Context context) {
        // A null context returns before DraftFragment is asked to start.
        if (context == null) {
            return;
        }
        DraftFragment.Companion.start(context);
    }

    public static void openUrlWithTitle(Context context, String url, String title) {
        // A null bundle means a web fallback starts without extra arguments.
        AppRouter.openUrlWithBundle(context, url, title, null);
    }


    /**
     * 百科词条页
     */
    public static void openWikiEntry(Context context, String encyId, String entryId) {
        // String.format writes each id verbatim. A null id becomes the text "null", and an empty
        // entry id gives "...&entryId=" with nothing after it.
        AppRouter.openUrl(context, String.format("ntescommunity://nc/page?id=rn-wiki-database&encyId=%s&entryId=%s", encyId, entryId));
    }


    public static void openUrlWithBundle(Context context, String url, String title, Bundle bundle) {
        // Only when DeepLinkRouter.open reports false is the same URL, title and bundle handed to
        // the web launcher. A handled deep link never opens a web page.
        if (!DeepLinkRouter.open(context, url)) {
            WebLauncher.startWeb(context, url, title, bundle);
        }
    }


    /**
     * 粉丝列表
     */
    public static void openFansList(Context context, String userId, boolean followListHide, boolean fansListHide) {
        // openFansList and openFollowList build the same bundle except for PARAM_TAB. The same
        // UserListTabFragment opens on the fans tab here and on the follow tab in the other
        // method, with both hide flags passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_USERID", userId);
        bundle.putBoolean("PARAM_FOLLOW_LIST_HIDE", followListHide);
        bundle.putBoolean("PARAM_FANS_LIST_HIDE", fansListHide);
        bundle.putString("PARAM_TAB", "TAB_FANS");
        Intent intent = FragmentIntentHelper.createIntent(context,
                UserListTabFragment.class.getName(),
                UserListTabFragment.class.getSimpleName(), bundle);
        // There is no null check, so a null context throws here.
        context.startActivity(intent);
    }

    /**
     * 关注列表
     */
    public static void openFollowList(Context context, String userId, boolean followListHide, boolean fansListHide) {
        // Mirrors openFansList; only the TAB_FOLLOW value differs.
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_USERID", userId);
        bundle.putBoolean("PARAM_FOLLOW_LIST_HIDE", followListHide);
        bundle.putBoolean("PARAM_FANS_LIST_HIDE", fansListHide);
        bundle.putString("PARAM_TAB", "TAB_FOLLOW");
        Intent intent = FragmentIntentHelper.createIntent(context,
                UserListTabFragment.class.getName(),
                UserListTabFragment.class.getSimpleName(), bundle);
        context.startActivity(intent);
    }

    public static void selectImages(Context context, ArrayList<AlbumFile> checkedList, int maxCount, int columnCount, Callback2 result, Callback2 cancel) {
        // Checking stays enabled and no per-selection listener is attached.
        AppRouter.selectImagesFull(context, checkedList, maxCount, columnCount, true, result, cancel, null);
    }

    public static void selectImagesFull(Context context, ArrayList<AlbumFile> checkedList, int maxCount, int columnCount,
                                        boolean checkEnable,
                                        Callback2 result,
                                        Callback2 cancel, AlbumCallback onSelectCallback) {
        // checkedList preselects items, maxCount caps the selection and columnCount sets the grid
        // width.
        AlbumBuilder builder = AlbumFactory.createMediaStore(context)
                .setChecked(checkedList)
                .setLimit(maxCount)
                .setColumnCount(columnCount)
                .setCheckable(checkEnable)
                .setCheckable(checkEnable);
        // Dark or light widget styling is chosen from ThemeManager2's mode at the moment of the
        // call. A theme change while the picker is open does not restyle it.
        if (ThemeManager2.getInstance().isDarkMode()) {
            builder.setStorage(AlbumWidget.dark(context)
                    .build());
        } else {
            builder.setStorage(AlbumWidget.light(context)
                    .build());
        }
        // start() comes last, after the result, cancel and selection callbacks are attached, so
        // the picker never runs without its callbacks.
        builder.setResultCallback(result)
                .setCancelCallback(cancel)
                .setOnSelectListener(onSelectCallback)
                .start();
    }

    public static void selectImagesDefault(Context context, ArrayList<AlbumFile> checkedList, int maxCount, Callback2 result, Callback2 cancel) {
        // The default picker uses a two-column grid.
        selectImages(context, checkedList, maxCount, 2, result, cancel);
    }

    public static void openGiftDetail(Context context) {
        // The bundle is empty, so no PARAM_TAB is set, unlike createGiftDetailIntent.
        Bundle bundle = new Bundle();
        Intent intent = FragmentIntentHelper.createIntent(context,
                GiftDetailFragment.class.getName(),
                GiftDetailFragment.class.getSimpleName(), bundle);
        context.startActivity(intent);
    }

    public static void openPlatformPage(Context context, String passport) {
        // Passes an empty title.
        openPlatformPageWithTitle(context, passport, "");
    }

    public static void openPlatformPageWithTitle(Context context, String passport, String title) {
        // The intent is null only for a null context. The passport is used as the group chat id in
        // createPlatformIntent.
        Intent intent = createPlatformIntent(context, passport, title);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void openPassportPage(Context context, String passport) {
        // The passport is compared with the current user's encrypted passport from ProfileManager.
        // A match opens the created/joined tab screen; any other passport opens the created-groups
        // list. TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(passport, ProfileManager.INSTANCE.getProfile().getEncPassport())) {
            Intent intent = createChatJoinedIntent(context, passport);
            if (intent != null) {
                context.startActivity(intent);
            }

        } else {
            Intent intent = createChatCreatedIntent(context, passport);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    public static void openMilkHistory(Context context) {
        // Opens the history screen with a null second argument.
        MilkHistoryFragment.launch(context, null);
    }

    public static void pickImagesMulti(Context context,
                                       ArrayList<AlbumFile> checkedList,
                                       int maxCount,
                                       Callback2 result,
                                       Callback2 cancel,
                                       String pageName,
                                       boolean singleShow) {
        // Thumbnail-loader multi picker: three columns, camera enabled, preselected items from
        // checkedList, and singleShow passed to setSingleMode.
        MultiAlbumBuilder2 multiAlbumBuilder = AlbumFactory.createThumbnailLoader(context).
                createMultiple()
                .setChecked(checkedList)
                .setColumnCount(3)
                .setMaxCount(maxCount)
                .setCameraEnabled(true)
                .setSingleMode(singleShow);
        // Both size limits come from AlbumPicker's shared configuration, so changing them there
        // affects every picker that reads them.
        multiAlbumBuilder.setMaxImageSize(AlbumPicker.INSTANCE.getSingleImgSize())
                .setMaxVideoSize(AlbumPicker.INSTANCE.getTotalImgSize());
        if (ThemeManager2.getInstance().isDarkMode()) {
            multiAlbumBuilder.setStorage(AlbumWidget.dark(context).build());
        } else {
            multiAlbumBuilder.setStorage(AlbumWidget.light(context).build());
        }
        // pageName becomes the picker title, and start() runs only after both callbacks are set.
        multiAlbumBuilder.setResultCallback(result)
                .setCancelCallback(cancel)
                .setTitle(pageName)
                .start();
    }

    public static void pickImagesBasic(Context context, Callback2 result, Callback2 cancel, String pageName) {
        // A single-selection picker with no preselection and no count limit; the camera is enabled
        // and images are capped by the single-image size.
        SingleAlbumBuilder2 singleAlbum = AlbumFactory.createThumbnailLoader(context)
                .createSingle().setColumnCount(3)
                .setCameraEnabled(true)
                .setMaxImageSize(AlbumPicker.INSTANCE.getSingleImgSize());
        if (ThemeManager2.getInstance().isDarkMode()) {
            singleAlbum.setStorage(AlbumWidget.dark(context).build());
        } else {
            singleAlbum.setStorage(AlbumWidget.light(context).build());
        }
        singleAlbum.setResultCallback(result)
                .setCancelCallback(cancel)
                .setTitle(pageName)
                .start();
    }

    /**
     * 打开链接
     */
    public static void openLink(Context ctx, String url) {
        // Same guard as openUrlIfValid. A null context or an empty URL does nothing.
        if (ctx != null && !TextUtils.isEmpty(url)) {
            AppRouter.openUrl(ctx, url);
        }
    }

    /**
     * 打开邮箱
     */
    public static void composeEmail(Context context, String mailToUri) {
        // MailTo.parse throws a runtime ParseException when the string is not a mailto: URI, so
        // callers must pass one.
        MailTo mt = MailTo.parse(mailToUri);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that accept email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
        intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
        // Without a cc field the CC extra is null, so no CC addresses are prefilled.
        intent.putExtra(Intent.EXTRA_CC, mt.getCc() == null ? null : new String[]{mt.getCc()});
        intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
        // The send intent is wrapped in a chooser whose title comes from a string resource, so the
        // user picks the mail app.
        context.startActivity(SystemShareHandler.createChooserIntent(intent, context.getString(ResourceIds.biz_sns_select_email_client)));
    }


    /**
     * 消息中心角标设置
     */
    public static void openMessageBadgeSettings(Context context) {
        // A settings screen is built from three parts: the fragment class, the list data model and
        // a title resource.
        SettingNavigator.startSettingFor(context, MessageCenterBadgeSettingFragment.class, MessageBadgeSettingListDM.class, ResourceIds.biz_setting_message_center_badge_title);
    }


    public static void openMyDiamond(Context context) {
        Intent intent = createMyDiamondIntent(context);
        // A context that is not an Activity, such as a Service or the Application, needs NEW_TASK
        // to start an activity.
        if (intent != null && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void showCameraSelectDialog(FragmentActivity activity,
                                              Callback2<CameraResultData> callback,
                                              String pageName,
                                              boolean singleMode) {
        // The option id chosen in the dialog goes to onCameraOptionSelected together with
        // pageName, which is used there as the capture title.
        CameraSelectDialog.show(activity, 3, false,
                id -> onCameraOptionSelected(activity, callback, pageName, id));

    }

    public static void openProfile(Context context, String userId) {
        // Starts the chain openProfile, then openProfileWithTitle, openProfileWithSource and
        // openUserProfile, with an empty source type.
        openProfileWithTitle(context, userId, "");
    }

    public static void openProfileWithTitle(Context context, String userId, String sourceType) {
        // postId is null on this path.
        openProfileWithSource(context, userId, null, sourceType);
    }

    public static void openProfileWithSource(Context context, String userId, String postId, String sourceType) {
        // Passes null as the head decoration URL.
        openUserProfile(context, userId, postId, null, sourceType);
    }

    public static void openUserProfile(Context context, String userName, String userFaceUrl, String headDecorationUrl, String source) {
        // The entry is reported before the activity starts, with an empty second field, so the
        // report is sent even if starting fails.
        GalaxyReporter.reportProfileEntryWithComment(userName, "", headDecorationUrl, source);
        // Boolean.FALSE marks this as someone else's profile; openOwnProfile passes TRUE.
        context.startActivity(ProfileFragment.Companion.createIntent(context, userName, userFaceUrl, Boolean.FALSE));
    }

    public static Intent createAppSettingsIntent(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Data becomes a package: URI, for example "package:com.netease.community", which the
        // details settings screen uses to pick the app.
        intent.setData(Uri.parse("package:" + packageName));
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openOwnProfile(Context context, String userName, String userFaceUrl, String headDecorationUrl) {
        GalaxyReporter.reportProfileEntry(userName, userFaceUrl, headDecorationUrl);
        // Boolean.TRUE marks this as the current user's own profile.
        context.startActivity(ProfileFragment.Companion.createIntent(context, userName, userFaceUrl, Boolean.TRUE));
    }

    public static Intent createClawProfileEditIntent(Context context, String userId) {
        Intent intent = null;
        // Returns null when the context is null or userId is empty. Otherwise the id is passed
        // under the "userId" key.
        if (context != null && !TextUtils.isEmpty(userId)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", userId);
            intent = SettingNavigator.buildFragmentIntent(
                    context,
                    EditClawProfileFragment.class,
                    EditClawProfileListDM.class,
                    ResourceIds.biz_claw_profile_edit_title, bundle);
        }
        return intent;
    }


    /**
     * 打开发布页
     */
    public static void openPublishPage(Context context) {
        // Fresh publish data is created in the shared PublishFlowManager before the router panel
        // is shown.
        PublishFlowManager.getInstance().createPublishData();
        PublishNavigator.showRouterPanel(context, null);
    }

    /**
     * 评论设置页
     */
    public static Intent createCommentSettingIntent(Context context, String repliedId) {
        if (context == null) return null;
        Bundle bundle = null;
        // The replyId key is added only for a non-empty id. Otherwise the bundle stays null and
        // the screen gets no arguments.
        if (!TextUtils.isEmpty(repliedId)) {
            bundle = new Bundle();
            bundle.putString("key_replyId", repliedId);
        }
        return SettingNavigator.buildFragmentIntent(
                context,
                LegoSettingFragment.class,
                CommentSettingListDM.class,
                ResourceIds.biz_setting_profile_comment_title, bundle);
    }

    /**
     * 打开发布页
     */
    public static void openPublishForHive(Context context, HiveInfo hiveInfo) {
        // The hive info is set on the newly created publish data before the panel opens, so the
        // two statements must stay in this order.
        PublishFlowManager.getInstance().createPublishData().setHiveInfo(hiveInfo);
        PublishNavigator.showRouterPanel(context, null);
    }

    /**
     * 打开我加入的聊群
     */
    public static Intent createChatJoinedIntent(Context context, String passId) {
        if (context == null) return null;

        // 其它参数
        Bundle bundle = new Bundle();
        // The passport is stored under "encPassport". It is not checked for emptiness.
        bundle.putString("encPassport", passId);
        Intent intent = FragmentIntentHelper.createIntent(context,
                ChatCreatedJoinedTabFragment.class.getName(),
                "ChatCreatedJoinedTabFragment", bundle);
        return intent;
    }


    /**
     * Does nothing on a null context or empty id. encPassId selects the group list page through
     * openPassportPage.
     */
    public static void openChatGroupList(Context context, String encPassId) {
        // Both guards fail quietly: a null context or an empty id does nothing.
        if (context != null && !TextUtils.isEmpty(encPassId)) {
            openPassportPage(context, encPassId);
        }
    }

    /**
     * 打开我创建的聊群
     *
     * @param context context
     * @param passId  passport
     */
    public static Intent createChatCreatedIntent(Context context, String passId) {
        if (context == null) return null;
        // 其它参数
        Bundle bundle = new Bundle();
        bundle.putString("encPassport", passId);
        // The tag "ChatGroupListFragment" is not this class's simple name;
        // createHiveChatGroupIntent uses the same tag.
        Intent intent = FragmentIntentHelper.createIntent(context,
                ChatGroupCreatedListFragment.class.getName(),
                "ChatGroupListFragment", bundle);
        return intent;
    }


    /**
     * 可以跳转 rn
     *
     * @param context           context
     * @param reactNativePageId 打开 rn 页面的 id，为空时不跳转
     * @param login             跳转参数中 login 字段
     */
    public static void openRnPage(Context context, String reactNativePageId, @Nullable String login) {
        // login may be null and is passed through unchanged; only the page id is checked.
        if (context != null && !TextUtils.isEmpty(reactNativePageId)) {
            NtesRNFragment.launch(context, reactNativePageId, login);
        }
    }

    /**
     * 打开 Hive 的聊群
     *
     * @param context  context
     * @param hiveCode hiveCode
     */
    public static Intent createHiveChatGroupIntent(Context context, String hiveCode) {
        if (context == null) return null;

        // 其它参数
        Bundle bundle = new Bundle();
        // hiveCode is stored without an emptiness check; only a null context returns null.
        bundle.putString("hiveCode", hiveCode);
        Intent intent = FragmentIntentHelper.createIntent(context,
                HiveChatGroupListFragment.class.getName(),
                "ChatGroupListFragment", bundle);
        return intent;
    }

    public static void openRankDetail(Context context, String id) {
        // Nothing is checked here; the id and context go straight to RankDetailFragment.
        RankDetailFragment.Companion.start(context, id);
    }

    public static Intent createMyDiamondIntent(Context context) {
        // A null context gives a null intent, which openMyDiamond checks before it adds flags or
        // starts.
        if (context != null) {
            Intent intent = FragmentIntentHelper.createIntent(context, MyDiamondFragment.class.getName(),
                    MyDiamondFragment.class.getSimpleName(), null);
            return intent;
        }
        return null;
    }


    /**
     * 打开文章详情（原生）
     */
    public static void openReaderDetail(Context context, String postId) {
        // 默认不展开评论列表
        openReaderDetailWithOptions(context, postId, false, null);
    }

    /**
     * 打开文章详情（原生）
     *
     * @param isShowComments 默认是否展开评论列表
     */
    public static void openReaderDetailWithOptions(Context context, String postId,
                                                   boolean isShowComments, Bundle extras) {
        // Null when postId is empty. The context is not checked here, so a null context throws at
        // startActivity.
        Intent intent = createReaderDetailIntentWithOptions(context, postId, isShowComments, extras);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent createFeedBackListIntent(Context context) {
        // Unlike createFeedBackIntent, this never adds NEW_TASK, so callers with an Application
        // context must add it.
        Intent intent = new Intent(context, FeedBackList.class);
        return intent;
    }

    /**
     * 打开文章详情（原生）
     */
    public static Intent createReaderDetailIntent(Context context, String postId) {
        // 默认不展开评论列表
        return createReaderDetailIntentWithOptions(context, postId, false, null);
    }

    /**
     * 权限设置
     */
    public static void openPermissionSettings(Context context, String id, IDetailBean visibleRange, int isAllow, int allowDownloadWithWatermark) {
        // Null when the context is null or the id is empty, in which case nothing starts and
        // nothing is cached.
        Intent intent = createPermissionSettingsIntent(context, id, visibleRange, isAllow, allowDownloadWithWatermark);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 打开文章详情（原生）
     *
     * @param isShowComments 默认是否展开评论列表
     */
    public static Intent createReaderDetailIntentWithOptions(Context context, String postId, boolean isShowComments, Bundle extras) {
        // An empty postId returns null. This is the only guard; the context is not checked.
        if (TextUtils.isEmpty(postId)) {
            return null;
        }
        // A caller's extras bundle is reused and changed in place: recommendId and isShowComments
        // overwrite any values already under those keys.
        Bundle bundle = extras != null ? extras : new Bundle();
        bundle.putString("recommendId", postId);
        bundle.putBoolean("isShowComments", isShowComments);
        Intent intent = FragmentIntentHelper.createIntent(context,
                ReaderDetailFragment.class.getName(),
                ReaderDetailFragment.class.getName(), bundle);
        if (intent != null) {
            // The "extra_info" extra is added only to a non-null intent.
            intent.putExtra("extra_info", "enable gesture");
        }
        // NEW_TASK is always present on the returned intent, so it can be started from
        // non-activity contexts. hasFlag avoids adding it again.
        if (intent != null && !SystemUtils.hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Status bar style 3 is applied last, after all extras and flags.
        FragmentIntentHelper.applyStatusBarType3(intent);
        return intent;
    }

    /**
     * 打开扫码界面
     */
    public static void openQRCode(Context context) {
        // Null context returns before the intent is built.
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        Intent intent = FragmentIntentHelper.createIntent(context,
                QRCodeFragment.class.getName(),
                "QRCodeFragment", bundle);
        // Same status bar style as the reader detail and verification screens.
        FragmentIntentHelper.applyStatusBarType3(intent);
        context.startActivity(intent);
    }

    /**
     * 权限设置
     */
    public static Intent createPermissionSettingsIntent(Context context, String id, IDetailBean visibleRange, int isAllow, int allowDownloadWithWatermark) {
        if (context != null && !TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("param_rec_id", id);
            // The two int values go in exactly as given; param_from_rec_menu is always true on
            // this path.
            bundle.putInt("param_allow_download", isAllow);
            bundle.putInt("param_download_with_watermark", allowDownloadWithWatermark);
            bundle.putBoolean("param_from_rec_menu", true);
            // visibleRange goes into MemoryCache2 under a fixed key instead of the bundle. This
            // happens before the intent is built and only when both guards pass.
            MemoryCache2.put("param_visible_range", visibleRange);
            return SettingNavigator.buildFragmentIntent(
                    context,
                    LegoSettingFragment.class,
                    PermissionSettingListDM.class,
                    ResourceIds.biz_rec_permission_settings, bundle);
        }
        return null;
    }


    public static void openSignPage(Context context) {
        // A fixed deep link routed through openUrl, so the web fallback applies if no handler
        // takes it.
        AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-status-sign&page=sign&__openType=2");
    }

    public static Intent createTopicDetailIntent(Context context, String topicId) {
        // Returns null for a null context or an empty topic id; otherwise the id is stored under
        // KEY_TOPIC_ID.
        if (context != null && !TextUtils.isEmpty(topicId)) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_TOPIC_ID", topicId);
            return FragmentIntentHelper.createIntent(context,
                    TopicDetailFragment.class.getName(),
                    "TopicDetailFragment", bundle);
        } else {
            return null;
        }
    }

    public static void openTabPage(Context context, String skipType, String skipId, Bundle args) {
        // Shares createDetailIntent's dispatch. A null result, from a null context or an empty
        // type or id, starts nothing.
        Intent intent = createDetailIntent(context, skipType, skipId, args);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent createUrlIntent(Context context, String url) {
        // Always builds a web intent with an empty title and never tries deep links.
        return WebLauncher.createIntent(context, url, "");
    }

    /**
     * 话题详情页跳转
     *
     * @param context 上下文
     * @param topicId 话题 id
     */
    public static void openTopicDetail(Context context, String topicId) {
        // These guards repeat the ones in createTopicDetailIntent, so bad input returns before any
        // intent work.
        if (context == null || TextUtils.isEmpty(topicId)) {
            return;
        }
        Intent intent = createTopicDetailIntent(context, topicId);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 工作/教育认证
     */
    public static Intent createWorkEduVerifyIntent(Context context, String tab) {
        // Neither tab nor context is checked.
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        Intent intent = FragmentIntentHelper.createIntent(context,
                WorkEduVerifyFragment.class.getName(),
                WorkEduVerifyFragment.class.getSimpleName(), bundle);
        FragmentIntentHelper.applyStatusBarType3(intent);
        return intent;
    }

    public static void pickImagesForPublish(Context context, Callback2 result, Callback2 cancel, String pageName) {
        // Video-loader single picker. It always uses the dark widget style, whatever ThemeManager2
        // reports.
        SingleAlbumBuilder videoAlbumBuilder = AlbumFactory.createVideoLoader(context).
                createSingle()
                .setColumnCount(3)
                .setCameraEnabled(true);
        // Size and duration limits come from AlbumPicker, and startAlbum() runs only after both
        // callbacks and the title are set.
        videoAlbumBuilder.setMaxSize(AlbumPicker.INSTANCE.getSingleVideoSize())
                .setDuration(AlbumPicker.INSTANCE.getSingleVideoDurationLimit())
                .setStorage(AlbumWidget.dark(context).build())
                .setResultCallback(result)
                .setCancelCallback(cancel)
                .setTitle(pageName)
                .startAlbum();
    }

    public static Intent createGiftDetailIntent(Context context, String tab) {
        // tab is stored under PARAM_TAB without a check. openGiftDetail builds the same screen
        // with no tab.
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_TAB", tab);
        return FragmentIntentHelper.createIntent(context, GiftDetailFragment.class.getName(),
                GiftDetailFragment.class.getSimpleName(), bundle);
    }


    public static void openBankBinding(Context context) {
        // Null context returns; the screen gets no arguments.
        if (context == null) {
            return;
        }
        context.startActivity(FragmentIntentHelper.createIntent(context,
                WalletGotoAuthAndBindBankFragment.class.getName(),
                WalletGotoAuthAndBindBankFragment.class.getSimpleName(), null));
    }

    /**
     * Returns null for a null context. Otherwise the intent opens the group chat whose id is
     * passport; callers check it for null before starting.
     */
    public static Intent createPlatformIntent(Context context, String passport, String sourceType) {
        if (context == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString("arg_chat_id", passport);
        return ChatMsgActivity.createGroupChatIntent(context, args);
    }


    public static void openCashOutManagement(Context context) {
        if (context == null) {
            return;
        }
        // Wallet and cash-out screens use status bar style 2, while detail screens use style 3.
        Intent intent = FragmentIntentHelper.createIntent(context,
                CashOutManagementFragment.class.getName(),
                CashOutManagementFragment.class.getSimpleName(), null);
        FragmentIntentHelper.applyStatusBarType2(intent);
        context.startActivity(intent);
    }


    /**
     * Returns null for a null context. The status bar style is applied before the intent is
     * returned, so callers get a fully prepared intent.
     */
    public static Intent createMyWalletIntent(Context context) {
        Intent intent = null;
        if (context == null) {
            return null;
        }
        intent = FragmentIntentHelper.createIntent(context, MyWalletHomeFragment.class.getName(),
                MyWalletHomeFragment.class.getSimpleName(), null);
        FragmentIntentHelper.applyStatusBarType2(intent);
        return intent;
    }

    public static void openMyWallet(Context context) {
        Intent intent = createMyWalletIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Maybe return NULL intent
     */
    public static Intent createDetailIntent(Context context, String skipType, String skipId, Bundle extra) {
        // A null context returns null before the skip type is examined.
        if (context == null) {
            return null;
        }
        // Both the type and the id must be non-empty. Examples: ("topic","t1") gives a topic
        // detail intent, ("unknownType","5") falls to the reader detail for post 5, and
        // ("hive","") returns null.
        if (!TextUtils.isEmpty(skipType) && !TextUtils.isEmpty(skipId)) {
            switch (skipType) {
                case "recImg":
                case "elreVan":
                    // recImg and elreVan both open the reader detail.
                    return createReaderDetailIntent(context, skipId);
                case "recVideo":
                case "recMusicPhotos":
                    return VideoNavigator.buildIntentForId(context, skipId);
                case "scoreObj":
                    return ScoreObjectDetailFragment.Companion.createIntent(context, skipId);
                case "scoreObjRank":
                    return RankDetailFragment.Companion.createIntent(context, skipId);
                case "hive":
                    return HiveDetailFragment.Companion.createIntent(context, skipId);
                case "topic":
                    return AppRouter.createTopicDetailIntent(context, skipId);
                case "evaluateLib":
                    return EvaLibDetailFragment.Companion.createIntent(context, skipId);
                // Any unlisted skip type is treated as a reader post id, so this method returns
                // null only when the guards fail or a branch itself returns null.
                default:
                    return AppRouter.createReaderDetailIntent(context, skipId);
            }
        } else {
            return null;
        }

    }

    public static void openCashOut(Context context) {
        // A null context does nothing.
        if (context != null) {
            context.startActivity(FragmentIntentHelper.createIntent(context, CashOutFragment.class.getName(),
                    "CashOutFragment", null));
        }
    }

    public static Intent createFeedBackIntent(Context context) {
        Intent intent = new Intent(context, CreateNewFeedBack.class);
        // Only an Application context gets NEW_TASK here.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void openCashOutResult(Context context, CashOutResultBean result) {
        if (context != null) {
            Bundle args = new Bundle();
            // The result bean goes in as a Serializable under "result" for the result screen.
            args.putSerializable("result", result);
            context.startActivity(FragmentIntentHelper.createIntent(context, CashOutResultFragment.class.getName(),
                    "CashOutResultFragment", args));
        }
    }

    public static void openProfileSettings(Context context) {
        // Same three-part settings composition as openMessageBadgeSettings, with the profile-edit
        // title.
        SettingNavigator.startSettingFor(context, EditProfileSettingFragment.class, EditProfileListDM.class, ResourceIds.biz_profile_edit);
    }

    public static void openHalfWebView(Context context, String url, String title) {
        // The half-height web sheet is shown only for a FragmentActivity; any other context,
        // including null, does nothing.
        if (context instanceof FragmentActivity) {
            HalfWebViewFragmentH5.showHalfWebView(((FragmentActivity) context), url, title, "", true, null);
        }
    }

    public static void pickImagesWithConfig(Context context, ArrayList<AlbumFile> checkedList, int maxCount, Callback2 result, Callback2 cancel, AlbumMediaResConfig mediaResConfig, String pageName) {
        // Preview-loader multi picker with the camera enabled, a media config from the caller and
        // maxCount passed to setCountLimits.
        MultiAlbumBuilder multiAlbum = AlbumFactory.createPreviewLoader(context).
                createMultiple()
                .setChecked(checkedList)
                .setColumnCount(3)
                .setMediaResConfig(mediaResConfig)
                .setCountLimits(maxCount, 1)
                .setCameraEnabled(true)
                .setMode(1);
        // Uses the same AlbumPicker limits as pickVideoFromAlbum and always the light widget
        // style.
        multiAlbum.setDuration(AlbumPicker.INSTANCE.getSingleVideoDurationLimit())
                .setMaxSize(AlbumPicker.INSTANCE.getSingleVideoSize())
                .setThumbnailSize(AlbumPicker.INSTANCE.getSingleImgSize())
                .setMaxFileSize(AlbumPicker.INSTANCE.getTotalImgSize())
                .setStorage(AlbumWidget.light(context).build());
        multiAlbum.setResultCallback(result)
                .setCancelCallback(cancel)
                .setTitle(pageName)
                .startAlbum();
    }

    public static void openFeedBack(Context context) {
        // No feedback source, so no source_type extra is added.
        openFeedBackWithSource(context, null);
    }

    public static void pickVideoFromAlbum(Context context, Callback2 result,
                                          Callback2 cancel, String pageName, boolean allowCapture) {
        // Single-selection picker with the same preview loader, column count and mode as
        // pickImagesWithConfig.
        PreviewAlbumBuilder builder = AlbumFactory.createPreviewLoader(context)
                .createSingle().setColumnCount(3)
                .setCameraEnabled(true)
                .setMode(1);

        builder.setDuration(AlbumPicker.INSTANCE.getSingleVideoDurationLimit())
                .setMaxSize(AlbumPicker.INSTANCE.getSingleVideoSize())
                .setThumbnailSize(AlbumPicker.INSTANCE.getSingleImgSize())
                .setMaxFileSize(AlbumPicker.INSTANCE.getTotalImgSize())
                .setStorage(AlbumWidget.light(context).build());
        builder.setResultCallback(result)
                .setCancelCallback(cancel)
                .setTitle(pageName)
                .setAllowCapture(allowCapture)
                .startAlbum();
    }

    public static void openFeedBackWithSource(Context context, FeedBackParamsBean.FeedbackEntrySource source) {
        if (context == null) {
            return;
        }

        // createFeedBackIntent already adds NEW_TASK for an Application context.
        Intent intent = createFeedBackIntent(context);
        if (source != null) {
            // The enum constant's name is stored as a string, so a constant named X is sent as
            // "X".
            intent.putExtra("source_type", source.name());
        }

        context.startActivity(intent);
    }

    public static void openSettings(Context context) {
        // The intent is checked for null before starting.
        Intent intent = SettingNavigator.buildSettingIntentFor(context, SettingFragment.class, SettingPageListDM.class, ResourceIds.biz_setting);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    // option: 1 拍照，2 录像
    private static void onCameraOptionSelected(
            FragmentActivity activity,
            Callback2 callback,
            String source,
            int option) {
        // Any option other than 1 or 2 does nothing.
        if (option == 1) {
            // A fresh file name and the photo directory are generated for each capture.
            String filename = AlbumMediaUtils.generateFileName();
            String photoDir = AlbumMediaUtils.getPhotoDir();
            CameraBuilder builderBase = AlbumFactory.createActivityPicker(activity).camera()
                    .setSubtitle(filename)
                    .setHint(photoDir)
                    .setEnabled(SdkVersion.isQ())
                    .setFilterCallback(callback);
            builderBase.setTitle(source);
            builderBase.startCamera();
        } else if (option == 2) {
            String filename = AlbumMediaUtils.generateFileName();
            String videoDir = AlbumMediaUtils.getVideoDir();
            CameraResult videoBuilder = AlbumFactory.createActivityPicker(activity).album()
                    .setSubtitle(filename)
                    .setHint(videoDir)
                    .setEnabled(SdkVersion.isQ())
                    .setTimeout(60_000L)
                    .setMaxSize(100 * 1024 * 1024L)
                    .setFilterCallback(callback);
            // Limits the video capture to one item.
            videoBuilder.setMaxCount(1);
            videoBuilder.setTitle(source);
            videoBuilder.start();
        }
    }

    /**
     * 打开通知管理  直接跳转系统
     */
    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The package and uid go in under both the platform Settings extras and the literal
            // app_package and app_uid keys.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, SystemUtils.getPackageName2());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, App.getInstance().getApplicationInfo().uid);
            intent.putExtra("app_package", SystemUtils.getPackageName2());
            intent.putExtra("app_uid", App.getInstance().getApplicationInfo().uid);
            // MI 6 机型单独处理
            if ("MI 6".equals(Build.MODEL)) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", SystemUtils.getPackageName2(), null);
                intent.setData(uri);
                intent.setAction("com.android.settings/.SubSettings");
            }
            // The intent starts only if something resolves it. Otherwise, or if building it threw,
            // control reaches the fallback below.
            if (SystemUtils.canResolveIntent(intent)) {
                context.startActivity(intent);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The fallback opens the app details page without a try block, so an
        // ActivityNotFoundException here reaches the caller.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", SystemUtils.getPackageName2(), null));
        context.startActivity(intent);
    }

    /**
     * Returns a URL to open and never returns by throwing an Exception, because every exception is
     * caught below. It does network I/O, which is why openResolvedUrl runs it as a background
     * task.
     */
    private static String resolveRedirectUrl(String url) throws Exception {
        HttpURLConnection conn = null;
        try {
            // Matches http or https URLs on either host suffix in the pattern whose query has a
            // scheme= value starting with ntescommunity. Such URLs already carry their deep link
            // and are returned without any network call.
            Pattern pattern = Pattern.compile("https?\\:\\/\\/(?:.*\\.alpha-site\\.example|.*\\.beta-site\\.example)\\/.*[?|&]scheme=(ntescommunity[^&|#|\\n]*)");
            if (pattern.matcher(url).matches()) {
                return url;
            }
            // Short links on the same hosts whose path starts with /lu/ are fetched once. Every
            // other URL is returned unchanged.
            pattern = Pattern.compile("https?\\:\\/\\/(?:.*\\.alpha-site\\.example|.*\\.beta-site\\.example)\\/lu\\/.*");
            if (pattern.matcher(url).matches()) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // Redirects are not followed, so the 3xx response itself is read and its Location
                // header can be returned.
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();
                // Only codes from 300 to 399 count as redirects. A 302 returns its Location, while
                // 200 or 404 returns the original URL.
                if (code >= HttpURLConnection.HTTP_MULT_CHOICE && code < HttpURLConnection.HTTP_BAD_REQUEST) {
                    return conn.getHeaderField("Location");
                } else {
                    return url;
                }
            }
            return url;
        } catch (Exception e) {
            // Timeouts, I/O errors and malformed URLs all fall back to the input URL.
            return url;
        } finally {
            // The connection is closed in finally, on every return path, including the redirect
            // and exception cases.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 评论卡片设置页
     */
    public static void openCommentCard(Context context) {
        // Null context does nothing; the fragment gets no arguments.
        if (context != null) {
            context.startActivity(FragmentIntentHelper.createIntent(context, CommentCardSettingFragment.class.getName(),
                    CommentCardSettingFragment.class.getSimpleName(), null));
        }
    }

    /**
     * 推荐卡片设置页
     */
    public static void openRecCard(Context context) {
        // Same pattern as openCommentCard: guarded by a null check and no arguments.
        if (context != null) {
            context.startActivity(FragmentIntentHelper.createIntent(context, RecCardSettingFragment.class.getName(),
                    RecCardSettingFragment.class.getSimpleName(), null));
        }
    }

    /**
     * 头像挂件设置页
     */
    public static void openAvatarDecoration(Context context) {
        if (context != null) {
            // null is passed as the second argument to the fragment's own intent factory.
            context.startActivity(AvatarDecorationSettingFragment.createIntent(context, null));
        }
    }

    /**
     * 圈子详情页, opened with the motif id as its GoMotifBean argument.
     */
    public static void gotoMotifDetail(Context context, String motifId) {
        // A null context or an empty motif id returns before anything is built.
        if (context == null || TextUtils.isEmpty(motifId)) {
            return;
        }
        // Only the motif id is set on the bean, which is passed as a Serializable under
        // "motif_go_bean".
        GoMotifBean goMotifBean = new GoMotifBean();
        goMotifBean.setMotifId(motifId);
        Bundle args = new Bundle();
        args.putSerializable("motif_go_bean", goMotifBean);
        context.startActivity(FragmentIntentHelper.createIntent(context, MotifDetailFragment.class.getName(),
                MotifDetailFragment.class.getSimpleName(), args));
    }
}
