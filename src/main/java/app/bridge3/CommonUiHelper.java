/*
 * Static helpers that forward UI actions to shared app components: tag and image binding, top bar
 * building through TopBarKt, album pickers, routing to chats and profiles, message badge checks
 * and the avatar picture selector. Most methods keep no state and delegate in a single call. The
 * three album pickers are the exception: each runs the same AlbumFactory builder chain, and they
 * differ only in the selection limits and the second camera flag. Callers need no setup, because
 * each call works from its own arguments.
 */
package app.bridge3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.pc.account.PictureSelectorDialog;
import com.netease.newsreader.common.album.AlbumFactory;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.album.AlbumPicker;
import com.netease.newsreader.common.album.CameraResultData;
import com.netease.newsreader.common.album.Callback2;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.base.view.label.bean.TagInfoBean;
import com.netease.newsreader.common.message.MessageStatusBean;

import actionbar.TopBarKt;
import widget.AlbumWidget;
import app.profileimage.NoUploadAvatarStrategy;
import datasource.TextFieldSource;
import message.MessageStatusManager;
import newslist.TagViewBinder;
import newslist.TextSpanUtils;
import topbar.SectionBuilder;

import java.util.List;

public class CommonUiHelper {

    public static void setTagInfo(TextView textView, TagInfoBean tagInfoBean, CharSequence title) {
        TagViewBinder.bindTagView(textView, tagInfoBean, title);
    }

    /**
     * All four arguments pass unchanged to TextSpanUtils.setVideoIcon, with the loader typed to
     * the same DATA as the data it receives.
     */
    public static <DATA> void displayImage(ImageView view, DATA data, TextFieldSource<DATA> loader, int placeholder) {
        TextSpanUtils.setVideoIcon(view, data, loader, placeholder);
    }

    /**
     * Builds a title-only bar through TopBarKt.
     */
    public static SectionBuilder createTitleOnlyBar(Fragment fragment, String title) {
        return TopBarKt.createTitleOnlyBar(fragment, title);
    }

    /**
     * Like the other bar builders here, it passes every argument to the TopBarKt function of the
     * same name and returns that SectionBuilder without adding anything, so callers finish any
     * further setup themselves.
     */
    public static SectionBuilder createGroupChatBar(
            Fragment fragment,
            String groupName,
            int members,
            boolean isMute,
            View.OnClickListener moreClickListener
    ) {
        return TopBarKt.createGroupChatBar(fragment, groupName, members, isMute, moreClickListener);
    }

    public static SectionBuilder createCloseRightBar(
            Fragment fragment,
            @DrawableRes int leftIconRes,
            String title,
            @DrawableRes int rightIconRes,
            View.OnClickListener leftOnClickListener,
            View.OnClickListener rightOnClickListener) {
        return TopBarKt.createCloseRightBar(
                fragment,
                leftIconRes,
                title,
                rightIconRes,
                leftOnClickListener,
                rightOnClickListener
        );
    }

    public static SectionBuilder createCloseTitleBar(
            Fragment fragment,
            @DrawableRes int leftIconRes,
            String title,
            View.OnClickListener leftOnClickListener
    ) {
        return TopBarKt.createCloseTitleBar(fragment, leftIconRes, title, leftOnClickListener);
    }

    public static SectionBuilder createPrivateChatBar(
            Fragment fragment,
            String title,
            boolean check,
            boolean enable,
            View.OnClickListener onClickListener
    ) {
        return TopBarKt.createPrivateChatBar(fragment, title, check, enable, onClickListener);
    }

    /**
     * Configures one album session and starts it: a three-column grid, capture and recording
     * allowed, both camera flags on, count limits fixed at 9 and 9, and a new AlbumWidget storage
     * built from the context. The size limits come from the shared AlbumPicker instance, so all
     * three pickers here use the same sizes. The chosen AlbumFile list arrives through
     * resultCallback.
     */
    public static void pickImage(Context context, Callback2<List<AlbumFile>> resultCallback) {
        AlbumFactory.createPreviewLoader(context)
                .createMultiple()
                .setChecked(null)
                .setColumnCount(3)
                .setMediaResConfig(null)
                .setAllowCapture(true)
                .setAllowRecord(true)
                .setCameraEnabled2(true)
                .setCountLimits(9, 9)
                .setColumnCount2(9)
                .setCameraEnabled(true)
                .setMode(1)
                .setDuration(900000L)
                .setMaxSize(300 * 1024 * 1024)
                .setThumbnailSize(AlbumPicker.INSTANCE.getSingleImgSize())
                .setMaxFileSize(AlbumPicker.INSTANCE.getTotalImgSize())
                .setStorage(AlbumWidget.builder(context).build())
                .setResultCallback(resultCallback)
                .setCancelCallback(null)
                .setTitle("IM")
                .startAlbum();
    }

    public static void pickImagesNonSquare(Context context, int selectLimit, Callback2<List<AlbumFile>> resultCallback) {
        // Caps the limit at 9, so 12 becomes 9, 4 stays 4 and 0 stays 0. The chain below matches
        // pickImage with three changes: the second camera flag is off, setCountLimits gets the cap
        // and 0, and setColumnCount2 gets the cap.
        int maxSelectLimit = Math.min(selectLimit, 9);
        AlbumFactory.createPreviewLoader(context)
                .createMultiple()
                .setChecked(null)
                .setColumnCount(3)
                .setMediaResConfig(null)
                .setAllowCapture(true)
                .setAllowRecord(true)
                .setCameraEnabled2(false)
                .setCountLimits(maxSelectLimit, 0)
                .setColumnCount2(maxSelectLimit)
                .setCameraEnabled(true)
                .setMode(1)
                .setDuration(900000L)
                .setMaxSize(300 * 1024 * 1024)
                .setThumbnailSize(AlbumPicker.INSTANCE.getSingleImgSize())
                .setMaxFileSize(AlbumPicker.INSTANCE.getTotalImgSize())
                .setStorage(AlbumWidget.builder(context).build())
                .setResultCallback(resultCallback)
                .setCancelCallback(null)
                .setTitle("IM")
                .startAlbum();
    }

    public static void pickSquareImages(Context context, int selectLimit, Callback2<List<AlbumFile>> resultCallback) {
        // Uses the same cap as pickImagesNonSquare. The only difference from it is that
        // setCountLimits receives the capped value twice instead of the cap and 0.
        int maxSelectLimit = Math.min(selectLimit, 9);
        AlbumFactory.createPreviewLoader(context)
                .createMultiple()
                .setChecked(null)
                .setColumnCount(3)
                .setMediaResConfig(null)
                .setAllowCapture(true)
                .setAllowRecord(true)
                .setCameraEnabled2(false)
                .setCountLimits(maxSelectLimit, maxSelectLimit)
                .setColumnCount2(maxSelectLimit)
                .setCameraEnabled(true)
                .setMode(1)
                .setDuration(900000L)
                .setMaxSize(300 * 1024 * 1024)
                .setThumbnailSize(AlbumPicker.INSTANCE.getSingleImgSize())
                .setMaxFileSize(AlbumPicker.INSTANCE.getTotalImgSize())
                .setStorage(AlbumWidget.builder(context).build())
                .setResultCallback(resultCallback)
                .setCancelCallback(null)
                .setTitle("IM")
                .startAlbum();
    }

    public static void openDiamondBuy(@Nullable Context context) {
        ToastUtils.showToast(Core.context(), "gotoMyDiamondBuy");
    }

    /**
     * Hands the uri string to AppRouter.openUrl unchanged, so the router decides which screen
     * opens.
     */
    public static void openChat(Context context, String uri) {
        AppRouter.openUrl(context, uri);
    }

    /**
     * Shows the router's camera selection dialog tagged "IM" with its boolean flag set. The camera
     * result comes back through the callback.
     */
    public static void openImChat(FragmentActivity activity, Callback2<CameraResultData> callback) {
        AppRouter.showCameraSelectDialog(activity, callback, "IM", true);
    }

    /**
     * Opens the user id through the profile route with a fixed title string, not through
     * openChat's URL route.
     */
    public static void openPrivateChat(Context context, String userId) {
        AppRouter.openProfileWithTitle(context, userId, "私聊");
    }

    /**
     * True only when the first value of the group-chat status is the NUMBER badge category; any
     * other category gives false.
     */
    public static boolean hasGroupChatBadge() {
        return MessageStatusBean.BadgeCategory.NUMBER
                == MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.GROUP_CHAT).first;
    }

    /**
     * Same check as hasGroupChatBadge, made against the private-chat status attribute.
     */
    public static boolean hasPrivateChatBadge() {
        return MessageStatusBean.BadgeCategory.NUMBER
                == MessageStatusManager.getInstance().getStatus(MessageStatusBean.StatusAttr.PRIVATE_CHAT).first;
    }

    /**
     * Opens the selector for uid with a new NoUploadAvatarStrategy instance on each call.
     */
    public static void showPictureSelector(FragmentActivity activity, String uid) {
        PictureSelectorDialog.show2(activity, uid, new NoUploadAvatarStrategy());
    }
}
