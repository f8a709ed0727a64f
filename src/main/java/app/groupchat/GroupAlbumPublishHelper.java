/*
 * Starts publishing media to a group album, either from the phone's album or from media in chat
 * messages. showPublishChoice checks account muting, the group's state, its mute and any pending
 * upload. It may offer to replace another group's upload, then shows a bottom sheet with the two
 * sources. The local path opens GroupAlbumLauncher, whose callback starts the publish page. The
 * message path opens the chat media picker, and publishMedia takes a chosen list directly. Both
 * paths end in buildPublishIntent, which refuses while GroupAlbumPublishManager holds any bean or
 * the group is gone. Otherwise it closes an open ReaderPublishActivity before returning the new
 * intent.
 */
package app.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.modules.publishnew.ReaderPublishActivity;
import com.netease.newsreader.chat.album.publish.bean.GoGroupAlbum;
import com.netease.newsreader.chat.album.publish.bean.GroupAlbumPublishBean;
import com.netease.newsreader.chat.album.publish.bean.MessageMedia;
import com.netease.newsreader.chat.album.publish.fragment.GroupAlbumPublishFragment;
import com.netease.newsreader.chat.session.basic.medianew.list.ChatMediaListFragment;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.dialog.BottomDialogSimple;

import profile.ProfileHolder;
import analytics.GalaxyReporter;
import app.callback2.FragmentIntentHelper;
import app.chat.model.GroupChatViewModel;
import app.lifecycle.ActivityTracker;
import app.res.ResourceIds;

import java.util.List;

import javax.annotation.Nonnull;

import kotlin.Unit;

public class GroupAlbumPublishHelper {
    /**
     * Only the first ReaderPublishActivity that ActivityTracker reports is finished. Any further
     * instances are left open.
     */
    private static void finishPublishActivity() {
        List<Activity> PublishActivities = ActivityTracker.getActivities(GroupAlbumPublishHelper::isPublishActivity);
        if (DataUtils.valid(PublishActivities)) {
            Activity activity = PublishActivities.get(0);
            // 结束已存在的 publish 页面
            activity.finish();
        }
    }

    /**
     * Returns null with no toast when context or goGroupAlbum is null. It shows a toast and
     * returns null when an upload is pending or the group is missing or disbanded. Every caller
     * treats null as "do not start anything".
     */
    private static Intent buildPublishIntent(Context context, GoGroupAlbum goGroupAlbum) {
        if (context == null || goGroupAlbum == null) {
            return null;
        }
        // Any pending bean blocks a new publish, whatever group it belongs to. This differs from
        // showPublishChoice, which distinguishes other groups.
        GroupAlbumPublishBean firstBean = GroupAlbumPublishManager.Companion.getInstance().getFirstBean();
        if (firstBean != null) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publishing);
            return null;
        }
        GroupChatViewModel viewModel = GroupChatViewModel.Companion.getInstance(goGroupAlbum.getGroupId());
        // 状态 2 表示群已解散
        if (viewModel == null || viewModel.getGroupStatus() == 2) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publish_toast_group_disbanded);
            return null;
        }
        // The new intent is created before the existing publish page is finished, so the only path
        // that closes it is the one that also returns an intent to start.
        Intent intent = GroupAlbumPublishFragment.Companion.newIntent(context, goGroupAlbum);
        // 结束已存在的 publish 页面
        finishPublishActivity();
        FragmentIntentHelper.applyTransitionType1(intent);
        return intent;
    }

    private static boolean isPublishActivity(Activity activity) {
        if (activity instanceof ReaderPublishActivity) {
            return true;
        }
        return false;
    }

    /**
     * Adapts startPublishIntent to the Kotlin callback of openPublishAlbum and returns null for
     * Unit. The permission flag is not read here, and every check in buildPublishIntent still
     * applies.
     */
    private static Unit startPublishIntent(Context context, GoGroupAlbum goGroupAlbum, Boolean isPermissionGranted) {
        Intent intent = buildPublishIntent(context, goGroupAlbum);
        if (intent != null) {
            context.startActivity(intent);
        }
        return null;
    }

    /**
     * Checks run in this order: context, groupId, account mute, missing or disbanded group, group
     * mute, then any pending upload. The first check that fails either returns silently or shows
     * its toast and stops.
     */
    public static void showPublishChoice(Context context, String groupId) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        if (profileHolder.getData().isMuted("groupChat")) {
            ToastUtils.showToast(Core.context(), profileHolder.getData().getMutedMsg("groupChat"));
            return;
        }
        GroupChatViewModel viewModel = GroupChatViewModel.Companion.getInstance(groupId);
        if (viewModel == null || viewModel.getGroupStatus() == 2) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publish_toast_group_disbanded);
            return;
        }
        if (viewModel.isMuted2()) {
            ToastUtils.showToastFromRes(context, ResourceIds.mute_toast_text);
            return;
        }
        GroupAlbumPublishBean firstBean = GroupAlbumPublishManager.Companion.getInstance().getFirstBean();
        if (firstBean != null) {
            // Example: a pending bean for group "A" with state 5, opened from group "B", shows the
            // replace dialog. The same bean opened from "A", or any bean with another state, only
            // shows the publishing toast.
            if (!TextUtils.equals(firstBean.getGroupId(), groupId) && firstBean.getState() == 5) {
                StandardCornerDialog
                        .newBuilder()
                        .setTitle("确认要发起新的上传?")
                        .setSubtitle("您在其他群有一个任务将被替换")
                        .setNegativeText(Core.context().getString(ResourceIds.app_cancel))
                        .setPositiveText(Core.context().getString(ResourceIds.confirm))
                        .setNegativeListener(v -> onCancelClick(v))
                        .setPositiveListener(v -> onReplaceClick(firstBean, context, groupId, v))
                        .setCancelable(false)
                        .show((FragmentActivity) ActivityTracker.getCurrentActivity());
            } else {
                ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publishing);
            }
        } else {
            showUploadOptions(context, groupId);
        }
    }

    private static boolean onCancelClick(View v) {
        return false;
    }

    /**
     * Cancels the pending upload by its id and its own group, then offers upload options for the
     * new group. The return value is handed back to the dialog.
     */
    private static boolean onReplaceClick(GroupAlbumPublishBean firstBean, Context context, String groupId, View v) {
        GroupAlbumPublishManager.Companion.getInstance().cancelUpload(firstBean.getId(), firstBean.getGroupId());
        showUploadOptions(context, groupId);
        return false;
    }

    /**
     * Returns silently unless context is a FragmentActivity, because the bottom sheet is shown
     * through its support fragment manager.
     */
    private static void showUploadOptions(Context context, String groupId) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // The entrance is reported before the mute check, so it is counted even when the muted
        // toast then stops the flow.
        GalaxyReporter.reportEntranceWithId("群相册_发布", groupId);
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        if (profileHolder.getData().isMuted("groupChat")) {
            ToastUtils.showToast(Core.context(), profileHolder.getData().getMutedMsg("groupChat"));
            return;
        }
        // The positive button starts the local album upload and the negative button opens
        // selection from chat messages. Each handler also reports its own entrance event.
        new BottomDialogSimple.BottomDialogSimpleBuilder()
                .setPositiveButton(Core.context().getString(ResourceIds.biz_group_chat_album_publish_update_from_local), v -> onLocalUploadClick(context, groupId, v))
                .setNegativeButton(Core.context().getString(ResourceIds.biz_group_chat_album_publish_update_from_message), v -> onMessageSelectClick(context, groupId, v))
                .setShowCancel(true)
                .show(((FragmentActivity) context).getSupportFragmentManager(), "simpleTag");
    }

    private static void onMessageSelectClick(Context context, String groupId, View v) {
        openMediaList(context, groupId);
        GalaxyReporter.reportEntranceWithId("群相册_群聊记录选择", groupId);
    }

    private static void onLocalUploadClick(Context context, String groupId, View v) {
        pickLocalMediaToPublish(context, groupId);
        GalaxyReporter.reportEntranceWithId("群相册_本地相册上传", groupId);
    }

    public static void openMediaList(@Nonnull Context context,
                                     @Nonnull String groupId) {
        // With no view model the conversation id stays empty, and launchPick opens nothing.
        String conversationId = "";
        GroupChatViewModel viewModel = GroupChatViewModel.Companion.getInstance(groupId);
        if (viewModel != null) {
            conversationId = viewModel.getConversationId();
        }
        ChatMediaListFragment.Companion.launchPick(context, conversationId, groupId);
    }

    /**
     * 群相册本地单文件发布
     *
     * @param context 上下文
     */
    public static void pickLocalMediaToPublish(@Nonnull Context context,
                                               @Nonnull String groupId) {
        // Repeats the mute and group checks of showPublishChoice, so callers that reach this
        // public method directly are checked as well.
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        if (profileHolder.getData().isMuted("groupChat")) {
            ToastUtils.showToast(Core.context(), profileHolder.getData().getMutedMsg("groupChat"));
            return;
        }
        GroupChatViewModel viewModel = GroupChatViewModel.Companion.getInstance(groupId);
        if (viewModel == null || viewModel.getGroupStatus() == 2) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publish_toast_group_disbanded);
            return;
        }
        // Media picked from the phone's album.
        GoGroupAlbum goGroupAlbum = new GoGroupAlbum();
        goGroupAlbum.setGroupId(groupId);
        goGroupAlbum.setFromLocal(true);
        // A context that is not a FragmentActivity ends the flow here without a toast, after the
        // other checks have passed.
        if (!(context instanceof FragmentActivity)) {
            return;
        }

        // When the launcher calls back, startPublishIntent builds the intent through
        // buildPublishIntent. A pending upload or a disbanded group can therefore still stop it at
        // that point.
        GroupAlbumLauncher
                .Companion
                .openPublishAlbum(
                        context,
                        30,
                        10,
                        (isPermissionGranted) -> startPublishIntent(context, goGroupAlbum, isPermissionGranted)
                );
    }

    /***
     * 群相册多选发布
     */
    public static boolean publishMedia(@Nonnull Context context,
                                       @Nonnull String groupId,
                                       @Nonnull List<MessageMedia> messageMediaList) {
        // Returns true only when the publish page was started. Mute, a missing or disbanded group,
        // a non-FragmentActivity context, an empty list, or a refusal from buildPublishIntent each
        // return false.
        ProfileHolder<ProfileData> profileHolder = ProfileManager.INSTANCE;
        if (profileHolder.getData().isMuted("groupChat")) {
            ToastUtils.showToast(Core.context(), profileHolder.getData().getMutedMsg("groupChat"));
            return false;
        }

        GroupChatViewModel viewModel = GroupChatViewModel.Companion.getInstance(groupId);
        if (viewModel == null || viewModel.getGroupStatus() == 2) {
            ToastUtils.showToastFromRes(context, ResourceIds.biz_group_chat_album_publish_toast_group_disbanded);
            return false;
        }

        // Media of chat messages, already uploaded.
        GoGroupAlbum goGroupAlbum = new GoGroupAlbum();
        goGroupAlbum.setGroupId(groupId);
        goGroupAlbum.setFromLocal(false);
        goGroupAlbum.setMediaList(messageMediaList);

        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        // An empty selection is rejected here, after the group checks, so nothing is published.
        if (messageMediaList.isEmpty()) {
            return false;
        }
        Intent intent = buildPublishIntent(context, goGroupAlbum);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
