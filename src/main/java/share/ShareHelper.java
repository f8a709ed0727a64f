/*
 * Starts shares from a screen after validating them through ShareChecker, then shows a loading
 * dialog fragment that carries the ShareParam in its arguments. shareWithCheck is the core path:
 * share and shareSimple call it without a callback. shareWithCallbacks calls it while registering
 * global ShareCallbacks listeners for one share. shareToChat follows the same check-then-dialog
 * pattern for sending to a list of chats, adding the chat list, text and page type to the dialog's
 * arguments.
 */
package share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.share.ShareChecker;
import app.share.SharePlatformStore;
import app.share.sdk.ShareCallbacks;
import log.LogTag;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.newsreader.chat.session.group.select.RecentUsersType;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.share.common.view.ShareLoadingFragment;
import com.netease.newsreader.share.common.view.ShareToChatLoadingFragment;
import com.netease.newsreader.share_api.data.ShareParam;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIds;

/**
 * 通用分享工具类。支持设置校验参数
 */
public class ShareHelper {

    private static final LogTag LOG = LogTag.create(NTTagCategory.SHARE, "FLOW");

    /**
     * Receives the ShareChecker result synchronously, whether or not the share may proceed. It is
     * not called when shareWithCheck stops at a mute check or when shareToChat rejects an empty
     * chat list.
     */
    public interface ShareCheckCallback {
        /**
         *
         * @param isCanShared 是否可以分享
         * @param relatedMsg 相关的的信息，如果能分享，代表是分享成功的action
         */
        void onResult(boolean isCanShared, String relatedMsg);
    }

    public static void share(Activity activity, DialogFragment fragment, ShareParam shareParam) {
        shareWithCheck(activity, fragment, shareParam, null);
    }

    public static void shareWithCheck(Activity activity, DialogFragment fragment, ShareParam shareParam, ShareCheckCallback callback){
        // Being muted for private chat or group chat blocks every share with the mute message. The
        // profile value is used without a null check.
        if (ProfileManager.INSTANCE.getValue().isMuted("privateChat")) {
            ToastUtils.showToast(Core.context(), ProfileManager.INSTANCE.getValue().getMutedMsg("privateChat"));
            return;
        }
        if (ProfileManager.INSTANCE.getValue().isMuted("groupChat")) {
            ToastUtils.showToast(Core.context(), ProfileManager.INSTANCE.getValue().getMutedMsg("groupChat"));
            return;
        }

        // The two flags differ from shareToChat, which passes true for the last one.
        Pair<Boolean, String> result = ShareChecker.checkShareParams(activity, fragment, shareParam, true, false);
        if (callback != null) {
            callback.onResult(result.first, result.second);
        }
        NTLog.i(LOG, "check result = " + result.first + ", message = " + result.second);

        if (result.first) {
            // Only this exact success message records the platform; any other passing message
            // still opens the loading dialog without updating SharePlatformStore.
            if ("it is ok to share!!!".equals(result.second)) {
                //此场景 分享才成功
                SharePlatformStore.getInstance().setPlatform(shareParam.getPlatform());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareParam", shareParam);
            // The activity is cast to the app's own FragmentActivity base class, so an activity of
            // another type would throw ClassCastException here.
            NRProgressDialog.createBuilder(ShareLoadingFragment.class)
                    .putArguments(bundle)
                    .show((FragmentActivity) activity);

            // The caller's fragment is dismissed only after the loading dialog is shown, and only
            // when the check passed.
            if (fragment != null) {
                fragment.dismiss();
            }
        }
    }

    public static void shareSimple(Activity activity, ShareParam shareParam) {
        share(activity, null, shareParam);
    }

    public static void shareWithCallbacks(Activity activity, ShareParam shareParam, final ShareCallbacks.ShareAllListener listener) {
        // A one-slot array lets the three listeners refer to the removal runnable, which can only
        // be built after they exist.
        final Runnable[] removeAll = new Runnable[1];
        ShareCallbacks.ShareSuccessListener successListener = new ShareCallbacks.ShareSuccessListener() {
            @Override
            public void onShareSuccess(String s) {
                // Events for other platforms are ignored, so shares to different platforms do not
                // trigger this listener or its removal.
                if (listener == null || shareParam == null || !shareParam.getPlatform().equals(s))
                    return;

                listener.onShareSuccess(s);
                // Removal is posted so it runs after this callback returns. All three listeners
                // are removed together.
                new Handler(Looper.getMainLooper()).post(removeAll[0]);
            }
        };
        ShareCallbacks.addSuccessListener(successListener);

        ShareCallbacks.ShareFailListener failListener = new ShareCallbacks.ShareFailListener() {
            @Override
            public void onShareFail(String s) {
                if (listener == null || shareParam == null || !shareParam.getPlatform().equals(s))
                    return;

                listener.onShareFail(s);
                new Handler(Looper.getMainLooper()).post(removeAll[0]);
            }
        };
        ShareCallbacks.addFailListener(failListener);

        ShareCallbacks.ShareCancelListener cancelListener = new ShareCallbacks.ShareCancelListener() {
            @Override
            public void onShareCancel(String s) {
                if (listener == null || shareParam == null || !shareParam.getPlatform().equals(s))
                    return;

                listener.onShareCancel(s);
                new Handler(Looper.getMainLooper()).post(removeAll[0]);
            }
        };
        ShareCallbacks.addCancelListener(cancelListener);

        // Assigned before shareWithCheck runs, so any listener that fires afterwards finds a
        // non-null runnable to post.
        removeAll[0] = () -> {
            ShareCallbacks.removeSuccessListener(successListener);
            ShareCallbacks.removeFailListener(failListener);
            ShareCallbacks.removeCancelListener(cancelListener);
        };

        final boolean[] started = new boolean[1];
        // started is set only if the callback fires, which happens synchronously inside
        // shareWithCheck. A mute block or a failed check leaves it false, and the listeners are
        // removed at once.
        shareWithCheck(activity, null, shareParam, (isCanShared, relatedMsg) -> started[0] = isCanShared);
        if (!started[0]) {
            removeAll[0].run();
        }
    }

    public static void shareToChat(androidx.fragment.app.FragmentActivity fragmentActivity,
                                   Fragment fragment,
                                   ShareParam shareParam,
                                   List<IListBean> chatList,
                                   String content,
                                   ShareCheckCallback callback,
                                   RecentUsersType pageType) {

        // An empty chat list shows a failure toast, the relay text when pageType is RELAY and the
        // share text otherwise, and the callback is not called.
        if (!DataUtils.valid(chatList)) {
            ToastUtils.showToastFromRes(Core.context(), pageType == RecentUsersType.RELAY
                    ? ResourceIds.relay_to_im_failed : ResourceIds.share_to_im_failed);
            return;
        }

        Pair<Boolean, String> result = ShareChecker.checkShareParams(fragmentActivity, fragment, shareParam, true, true);
        if (callback != null) {
            callback.onResult(result.first, result.second);
        }
        NTLog.i(LOG, "check result = " + result.first + ", message = " + result.second);

        if (result.first) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("shareParam", shareParam);
            // The list is copied into an ArrayList because putSerializable needs a Serializable
            // value and the List interface does not guarantee one.
            bundle.putSerializable("KEY_SHARE_CHAT", new ArrayList<>(chatList));
            bundle.putString("KEY_SHARE_CHAT_CONTENT", content);
            bundle.putSerializable("KEY_PAGE_TYPE", pageType);
            NRProgressDialog.createBuilder(ShareToChatLoadingFragment.class)
                    .putArguments(bundle)
                    .setCancelable(true)
                    .show((FragmentActivity) fragmentActivity);
            // Unlike shareWithCheck, no platform is recorded, and the caller's fragment is passed
            // to finishShare rather than dismissed here.
            ShareChecker.finishShare(fragmentActivity, fragment, -1, true);
        }
    }
}
