/*
 * Turns publish-progress events, delivered through the reporter overrides, into on-screen feedback
 * on the current foreground FragmentActivity. reportCount posts a "publishing" toast or an
 * image-saved toast to the main thread. reportDetail with code 0 opens a failure dialog that
 * offers a retry. reportItem with a result bean and code 0 shows a success toast, which a shared
 * one-second throttle limits. The toast and dialog paths are skipped when the home screen asks to
 * block them or when the draft list is the visible fragment.
 */
package com.netease.community.modules.publishnew;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.home.MainActivity;
import com.netease.community.modules.comment.api.view.PublishTaskToast;
import com.netease.community.modules.publish.api.bean.ReaderRecommendBean;
import com.netease.community.modules.publish.draft.DraftFragment;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.dialog.CornerDialogHelper;

import app.lifecycle.ActivityTracker;

import app.res.ResourceIds;
import app.res.DrawableIds;

import analytics.GalaxyReporter;

import stats.reporter.NoOpEventReporter;

import toplayer.TopLayerQueue;

/**
 * 用于弹出发布结果的toast和弹窗
 */

public class PublishResultNotifier extends NoOpEventReporter<ReaderRecommendBean.ReaderPublishResultBean> {

    /**
     * Static, so the throttle is shared by every notifier instance. It starts at class-load time,
     * so a success toast in the first second after loading is rejected.
     */
    private static long lastToastTime = SystemClock.elapsedRealtime();

    /**
     * Accepts a toast only if at least 1000 ms have passed since the last accepted one, and
     * records the new time only on acceptance. For example, with an accept at 5000, a call at 5800
     * is rejected and a call at 6000 is accepted.
     */
    private boolean canShowToast() {
        long curr = SystemClock.elapsedRealtime();
        if (curr - lastToastTime < 1000) {
            return false;// 避免同时弹出多个toast
        } else {
            lastToastTime = curr;
            return true;
        }
    }


    @Nullable
    private FragmentActivity getFragmentActivity() {
        // Yields null when there is no tracked activity or it is not a FragmentActivity, and
        // callers bail out on null.
        Activity current = ActivityTracker.getCurrentActivity();
        return current instanceof FragmentActivity ? (FragmentActivity) current : null;
    }

    /**
     * Here sessionId and recommendId are the two event strings from reportDetail; only code 0
     * leads to the failure dialog.
     */
    private void handleDraftResult(String sessionId, String recommendId,
                                   String message, int code, @Nullable ReaderRecommendBean.ReaderPublishResultBean resultBean) {
        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) return;
        if (code == 0) {
            showPublishFailedDialog(sessionId, recommendId, message);
        }
    }

    private void onPublishSucceeded(@Nullable ReaderRecommendBean.ReaderPublishResultBean resultBean, int code) {
        // The throttle is checked and its timestamp updated before the activity check, so a call
        // that then finds no activity still restarts the one-second window.
        if (!canShowToast()) return;
        FragmentActivity fragmentActivity = getFragmentActivity();
        if (fragmentActivity == null) return;

        if (code == 0) {
            showPublishSuccessToast(resultBean);
        }
    }

    private static void showSaveImageSuccess() {
        ToastUtils.showToastFromRes(Core.context(), ResourceIds.string_save_image_success);
    }

    /**
     * Action for the dialog's retry button: it asks PublishManager to save the current draft
     * asynchronously, and the result is false.
     */
    private static Boolean retryPublishTask() {
        PublishManager.getInstance().saveCurrentDraftAsync();
        return false;
    }

    /**
     * Action for the dialog's cancel button: it removes the draft stored for this session id.
     */
    private static Boolean keepDraftLocally(String sessionId) {
        PublishManager.getInstance().removeDraft(sessionId);
        return false;
    }

    private static void openSkipScheme(ReaderRecommendBean.ReaderPublishResultBean bean, Activity activity, View v) {
        // Both the navigation and the entrance report happen only when the bean carries a scheme
        // that DataUtils accepts as valid.
        if (DataUtils.valid(bean.getSkipScheme())) {
            AppRouter.openUrl(activity, bean.getSkipScheme());
            GalaxyReporter.reportEntrance("发布讲讲查看");
        }
    }

    private static void openPublishingDetail(Activity activity, View v) {
        AppRouter.openDraft(activity);
    }

    /**
     * Suppresses toasts and dialogs on the home screen while it reports blocking, and while a
     * single-fragment host is showing the draft list.
     */
    private boolean canShowPublishToast(Activity activity) {
        if (activity instanceof MainActivity && ((MainActivity) activity).shouldBlockPublishToast()) {
            return false;
        } else if (activity instanceof SingleFragmentActivity && ((SingleFragmentActivity) activity).getCurrentFragment() instanceof DraftFragment) {
            return false;
        } else {
            return true;
        }
    }

    private void showPublishFailedDialog(String sessionId, String recommendId, String message) {
        FragmentActivity activity = getFragmentActivity();
        if (!canShowPublishToast(activity)) return;
        // The title falls back to a fixed failure text when the server message is empty.
        CornerDialogHelper.showCornerDialog(activity,
                TextUtils.isEmpty(message) ? "笔记发布失败" : message,
                "已自动保存为草稿",
                "重新发布",
                "取消",
                () -> retryPublishTask(), () -> keepDraftLocally(sessionId));
    }

    private void showPublishSuccessToast(@Nullable ReaderRecommendBean.ReaderPublishResultBean bean) {
        Activity activity = getFragmentActivity();
        if (!canShowPublishToast(activity)) return;
        // The bean is dereferenced here; the reportItem path only reaches this point with a
        // non-null bean. The button text is the server's publish message, or the default success
        // string when that message is empty.
        new PublishTaskToast(activity).show(new TopLayerQueue.LayerConfig()
                .setButtonText(TextUtils.isEmpty((bean.getPublishMsg())) ? Core.context().getString(ResourceIds.biz_toast_tip_publish_success) : bean.getPublishMsg())
                .setHint(Core.context().getString(ResourceIds.biz_toast_right_comment_detail))
                .setIconRes(DrawableIds.biz_reader_publish_toast_succeed_icon)
                .setClickListener(v -> openSkipScheme(bean, activity, v)));
    }

    private void showPublishingToast() {
        Activity activity = getFragmentActivity();
        if (!canShowPublishToast(activity)) return;
        // Tapping the in-progress toast opens the draft screen through AppRouter.
        new PublishTaskToast(activity).show(new TopLayerQueue.LayerConfig()
                .setButtonText(Core.context().getString(ResourceIds.biz_toast_tip_publish_doing))
                .setHint(Core.context().getString(ResourceIds.biz_toast_tip_publish_doing_right))
                .setIconRes(DrawableIds.biz_reader_publish_toast_doing_icon)
                .setClickListener(v -> openPublishingDetail(activity, v)));
    }

    @Override
    public void reportDuration(String event, long success, long fail, int count) {
        //do nothing
    }

    @Override
    public void reportCount(String EVENT, int code) {
        // 0：发布中；10：图片保存成功
        if (code == 0) {
            // Code 0 waits 200 ms before showing the publishing toast, and code 10 is posted
            // without delay. Both run on the main looper because they touch UI. Other codes are
            // ignored.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showPublishingToast(), 200);
        } else if (code == 10) {
            new Handler(Looper.getMainLooper()).post(() -> showSaveImageSuccess());
        }
    }

    @Override
    public void reportDetail(String EVENT, String event, String message, int code, @Nullable ReaderRecommendBean.ReaderPublishResultBean resultBean) {
        // The first and second event strings are passed on as session id and recommend id, for use
        // by the failure dialog.
        handleDraftResult(EVENT, event, message, code, resultBean);
    }

    @Override
    public void reportItem(String EVENT, @Nullable ReaderRecommendBean.ReaderPublishResultBean resultBean, int code) {
        // A null result bean is dropped, so no success toast and no throttle update happen.
        if (resultBean != null) {
            onPublishSucceeded(resultBean, code);
        }
    }
}
