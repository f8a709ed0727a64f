/*
 * Handles interaction on an immersive video page: rebinding the fullscreen button and saving the
 * current video to the album. The swipe and cancel gesture callbacks open a bottom dialog whose
 * save button runs onGestureItem. That method checks download state, storage access and free
 * space, then asks the server for a watermarked video URL. After storage permission is settled it
 * starts the download through VideoDownloadManager and shows a progress overlay with a share
 * action. The buttons are looked up from the immersive root on each bind and kept in fields, and
 * saveDialog is kept to stop dialogs stacking.
 */
package com.netease.community.modules.video.immersive.biz.interaction;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.bean.AddWaterMarkResponseBean;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.download.VideoDownloadManager;
import com.netease.community.modules.video.immersive.biz.IBizEventContract;
import com.netease.community.modules.video.immersive.components.ImmersiveComponent;
import com.netease.community.modules.video.view.VideoDownloadProgressView;
import com.netease.community.utils.ConfigUtils;
import com.netease.community.utils.MediaDownloadHelper;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.dialog.BottomDialogSimple;
import com.netease.newsreader.share_api.data.ShareParam;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import feed.immersive.BaseImmersivePresenter;
import feed.immersive.ImmersiveContract;
import feed.immersive.ViewStateProvider;

import player.components.OrientationControl;

import request.ConfiguredRequest;

import app.res.ViewIds;
import app.res.ResourceIds;

import app.net.volley.ResponseListener;

import app.util3.JsonUtils;

import app.comment.binding.CommentLayoutHelper;
import app.request2.RequestDefine;
import app.share4.ShareParamFactory;
import request.helpers.ResponseCodeChecker;
import share.ShareHelper;
import volley.VolleyManager;
import app.reader3.ActionListener;

public class BaseInteractionBizImpl2 extends BaseImmersivePresenter implements ImmersiveContract.GestureContract {

    /**
     * Set on each bindImmersiveView from the immersive root. It is null before the first bind or
     * when the view is absent, which bindFullscreenButton checks.
     */
    protected View fullscreenButton;

    protected View moreButton;

    public BaseInteractionBizImpl2(@NonNull ImmersiveContract.ImmersiveHost immersiveHost) {
        super(immersiveHost);
    }

    private static boolean canWriteStorage() {
        return isStorageAllowed();
    }

    /**
     * Requests the video detail for the vid and doc id and parses it into the watermark bean
     * through parseWaterMarkResponse. A success code with a non-empty video URL continues to the
     * permission step. Otherwise the server's message is shown as a toast if present, else a fixed
     * processing-in-progress toast, which is also shown on any network error.
     */
    private void requestWaterMarkAndDownload(NewsItemBean newsItem) {
        VolleyManager.addRequest(new ConfiguredRequest<>(
                                         RequestDefine.getVideoDetail(newsItem.getVideoInfo().getVid(), newsItem.getDocid()),
                input -> parseWaterMarkResponse(input),
                                         new ResponseListener<NGBaseDataBean<AddWaterMarkResponseBean>>() {
                                             @Override
                                             public void onResponse(
                                                     int code,
                                                     NGBaseDataBean<AddWaterMarkResponseBean> response
                                             ) {
                                                 if (ResponseCodeChecker.isSuccessNgCode(response) &&
                                                     response.getData() != null &&
                                                     !TextUtils.isEmpty(
                                                             response.getData().getVideoUrl())
                                                 ) {
                                                     requestStoragePermissionAndSave( newsItem,
                                                                             response.getData()
                                                                                     .getVideoUrl());
                                                 } else if (response != null &&
                                                            !TextUtils.isEmpty(response.getMsg())) {
                                                     ToastUtils.showToast(Core.context(),
                                                                          response.getMsg());
                                                 } else {
                                                     ToastUtils.showToast(Core.context(),
                                                                          "正在处理视频，请稍后再试");
                                                 }
                                             }

                                             @Override
                                             public void onErrorResponse(
                                                     int code,
                                                     VolleyError error
                                             ) {
                                                 ToastUtils.showToast(Core.context(),
                                                                      "正在处理视频，请稍后再试");
                                             }
                                         }));
    }

    /**
     * Goes through the permission request only when storage is neither exempt by config nor
     * already enabled; in that case, a host activity that is not a FragmentActivity means nothing
     * happens. A denial shows a storage permission toast instead of downloading.
     */
    private void requestStoragePermissionAndSave(NewsItemBean newsItem, String videoUrl) {
        if (!ConfigUtils.isStoragePermissionExempt()
            && !PermissionConfig.STORAGE.getEnable()) {
            if (host.getActivity() instanceof FragmentActivity) {
                PermissionConfigManager.INSTANCE.requestPermission(PermissionConfig.STORAGE, (androidx.fragment.app.FragmentActivity) host.getActivity(), true, new PermissionConfigManager.OnRequestFinishCallback() {
                    @Override
                    public void onRequestFinished(@NonNull PermissionConfig permissionConfig) {
                        if (permissionConfig.getEnable()) {
                            startVideoDownload( newsItem, videoUrl);
                        } else {
                            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_android_m_permission_storage_detail3);
                        }
                    }
                });
            }
        } else {
            startVideoDownload( newsItem, videoUrl);
        }
    }

    /**
     * Shows the progress overlay for this vid and expects the root to contain both the progress
     * view and its layer. A missing root skips everything.
     */
    private void showDownloadProgress(NewsItemBean newsItem) {
        String vid = newsItem.getVideoInfo().getVid();
        View vRoot = getBizContext().getComponents().getComponent(ImmersiveComponent.class).getImmersiveRootView();
        if (vRoot != null) {
            VideoDownloadProgressView progressView = vRoot.findViewById(ViewIds.download_progress_view);
            FrameLayout    progressLayer=vRoot.findViewById(ViewIds.download_progress_layer);
            //点击外部区域时关闭下载进度
            progressLayer.setOnTouchListener((v, event) -> {
                // Returning true for every event makes the layer consume all touches while it is
                // visible, so the views beneath it get none; only ACTION_DOWN dismisses the
                // progress view.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    progressView.dismiss();
                }
                return true;
            });
            progressLayer.setVisibility(View.VISIBLE);
            progressView.setOnShareClick((view) -> {
                onShareClicked(newsItem, view);
            });
            // isFullscreenMode is passed through, so a subclass override reaches the progress view
            // here. The callback hides the layer again when the progress view invokes it.
            progressView.show(vid, isFullscreenMode(), () -> {
                progressLayer.setVisibility(View.GONE);
                return null;
            });
        }
    }

    private static boolean isStorageAllowed() {
        return ASMPrivacyUtil.isStorageAccessible();
    }

    /**
     * Returns null when the immersive root view is missing, so callers must check the result.
     */
    private VideoDownloadProgressView findDownloadProgressView() {
        View videoRootView = getBizContext().getComponents().getComponent(ImmersiveComponent.class).getImmersiveRootView();
        if (videoRootView != null) {
            VideoDownloadProgressView progressView = (VideoDownloadProgressView) videoRootView.findViewById(ViewIds.download_progress_view);
            return progressView;
        }
        return null;
    }

    private void hideDownloadProgress() {
        VideoDownloadProgressView progressView = findDownloadProgressView();
        if (progressView != null) {
            progressView.dismiss();
        }
    }

    protected boolean isFullscreenMode() {
        return false;
    }

    protected boolean isDownloadAllowed(NewsItemBean newsItem) {
        throw null;
    }

    //手势
    @Override public boolean isGestureEnabled() {
        // Reports gestures as disabled whatever setGestureEnabled received; no state is stored.
        return false;
    }

    @Override public void setGestureEnabled(boolean enabled) {
        // Enabling gestures dismisses any open progress view; disabling does nothing.
        if (enabled) {
            hideDownloadProgress();
        }
    }

    @Override public void onGestureStart() {

    }

    /**
     * Entry point of the save flow, also reached from the dialog's save button. If the vid is
     * already queued or downloading, the storage and space checks and the watermark request are
     * skipped, and the permission step runs with an empty URL. Otherwise missing storage access
     * shows a failure toast, low space shows a space toast, and only then is the watermarked URL
     * requested.
     */
    @Override public void onGestureItem(NewsItemBean newsItem) {
        if (VideoDownloadManager.instance.isQueuedOrDownloading(newsItem.getVideoInfo().getVid())) {
            requestStoragePermissionAndSave(newsItem, "");
        } else if (!canWriteStorage()) {
            ToastUtils.showToast(Core.context(), "下载失败");
        } else if (!MediaDownloadHelper.helper.hasEnoughSpace()) {
            ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_download_no_enough_space);
        } else {
            requestWaterMarkAndDownload(newsItem);
        }
    }

    @Override public void onGestureScroll(float dx, float dy, ViewGroup gestureContainer) {

    }

    @Override public void onGestureTouch(MotionEvent event) {

    }

    @Override public void onGestureRelease(MotionEvent event) {

    }

    @Override public void onGestureSwipe(boolean left, boolean forward, float velocity) {
        // Swipe and cancel both open the save dialog; showSaveDialog ignores the call while a
        // dialog is already showing.
        showSaveDialog();
    }

    @Override public void onGestureBind(
            NewsItemBean newsItemBean,
            @NonNull ViewGroup gestureContainer,
            ActionListener actionListener
    ) {

    }

    @Override public void onGestureData(IListBean bean) {

    }

    @Override public boolean isGestureActive() {
        return false;
    }

    @Override public void onGestureEnd() {

    }

    @Override public void onGestureCancel() {
        showSaveDialog();
    }

    private NGBaseDataBean<AddWaterMarkResponseBean> parseWaterMarkResponse(String input) {
        // The WaterMarkResponseType token keeps the generic type, so the JSON is read as
        // NGBaseDataBean<AddWaterMarkResponseBean>.
        return JsonUtils.fromJsonToken(input, new WaterMarkResponseType(this));
    }

    @Override public void onBizEvent(
            IBizEventContract.IEventType eventType, ViewStateProvider provider
    ) {
        // The superclass handles the event first. The host model is read for every event but is
        // used only on Video_Started.
        super.onBizEvent(eventType, provider);

        IListBean bean = this.host.getModel(IListBean.class);

        if (eventType == IBizEventContract.IEventType.Video_Started) {
            //视频开始播放时重新绑定全屏按钮
            this.bindImmersiveView(bean, false, null);
        }
    }

    @Override public void bindImmersiveView(
            IListBean newsItem,
            boolean isUserVisibleHintChange,
            ActionListener actionListener
    ) {
        // The buttons are looked up again on every bind; when the root is null, the fields keep
        // their previous values.
        View vRoot = getBizContext().getComponents().getComponent(ImmersiveComponent.class).getImmersiveRootView();
        if (vRoot != null) {
            this.fullscreenButton = vRoot.findViewById(ViewIds.immersive_fullscreen_btn);
            this.moreButton = vRoot.findViewById(ViewIds.immersive_more_icon);
            // Any other IListBean only refreshes the cached buttons.
            if (newsItem instanceof NewsItemBean) {
                bindFullscreenButton((NewsItemBean) newsItem);
            }
        }
    }

    private void bindFullscreenButton(NewsItemBean newsItemBean) {
        if (fullscreenButton == null) {
            return;
        }
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Without a valid host context and component set, the click does nothing.
                if (DataUtils.valid(host.getHostContext())
                    && DataUtils.valid(host.getHostContext().getComponents())) {
                    // Sets orientation 2 unless the current orientation is 3, in which case 3 is
                    // set again.
                    OrientationControl orientationControl =
                            host.getHostContext().getComponents().getComponent(OrientationControl.class);
                    //切换屏幕方向
                    orientationControl.setOrientation(
                            orientationControl.getOrientation() != 3
                            ? 2
                            : 3);
                }


            }
        });
        // Margins are applied on every bind, after the listener is set: the fullscreen button is
        // placed for this item and the more button's top margin is reset.
        CommentLayoutHelper.applyVideoTopMargin(fullscreenButton, newsItemBean);
        CommentLayoutHelper.resetTopMargin(moreButton);
    }

    /**
     * The share button view is not used; sharing goes through shareVideo with its fixed channel.
     */
    private void onShareClicked(NewsItemBean newsItem, View shareButton) {
        shareVideo(newsItem);
    }

    private void shareVideo(NewsItemBean bean) {
        // Builds share params with a fixed weixin channel and a fixed label for the video detail
        // page.
        ShareParam shareParam = ShareParamFactory.create(bean, "weixin", "视频详情页");
        ShareHelper.shareSimple(host.getActivity(), shareParam);
    }

    /**
     * Routes the dialog's save button through onGestureItem, so the same download checks apply.
     */
    private void onSaveClicked(NewsItemBean model, View v) {
        onGestureItem(model);
    }

    private void showSaveDialog() {
        // Blocks a second dialog while one is showing; a dismissed dialog is replaced by a new
        // one.
        if (saveDialog != null && saveDialog.isDialogShowing()) {
            return;
        }
        // The item is read from the host model when the dialog opens and captured by the button
        // listener, so saving uses the item shown at that moment.
        NewsItemBean newsItemBean = this.host.getModel(NewsItemBean.class);
        if (newsItemBean == null || newsItemBean.getVideoInfo() == null) {
            return;
        }

        if (!(host.getActivity() instanceof FragmentActivity)) {
            return;
        }

        BottomDialogSimple.BottomDialogSimpleBuilder builder =
                new BottomDialogSimple.BottomDialogSimpleBuilder();
        builder.setShowCancel(true);
        builder.setPositiveButton("保存视频到相册", new View.OnClickListener() {
            @Override public void onClick(View view) {
                onSaveClicked(newsItemBean, view);
            }
        });
        saveDialog = builder.show(((FragmentActivity) this.host.getActivity()).getSupportFragmentManager(), "commentVideoSaveDialog");
    }

    /**
     * The last dialog shown, used only by the repeat guard in showSaveDialog.
     */
    private BottomDialogSimple saveDialog;

    /**
     * Hands the vid and URL to VideoDownloadManager, then shows progress for the same vid. It runs
     * only after the storage permission is settled.
     */
    private void startVideoDownload(NewsItemBean bean, String videoUrl) {
        String vid = bean.getVideoInfo().getVid();
        VideoDownloadManager.instance.download(vid, videoUrl);
        showDownloadProgress(bean);
    }

}
