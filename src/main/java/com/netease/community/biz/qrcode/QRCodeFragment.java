/*
 * Runs a camera barcode scanner inside a fragment and routes each decoded result. A
 * camera-permission check in onCreate shows either the scan view or a hint. startCamera runs on
 * resume, when the fragment is shown and after a configuration change. It opens the camera through
 * initCamera2 once the preview surface exists, and CaptureActivityHandler then feeds decodes into
 * handleDecode. Pictures chosen from the album are decoded by ImageQRDecoder and enter the same
 * method with a null bitmap. Depending on intentSource, a result goes back to the launching
 * caller, fills the detail panel, or is looked up through QRResultTask, which opens a URL, deep
 * link or browser or shows plain text. releaseCamera undoes the camera setup on pause and when the
 * fragment is hidden.
 */
package com.netease.community.biz.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.AmbientLightManager;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.client.android.CaptureActivityCallback;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.DecodeHintManager;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.IntentSource;
import com.google.zxing.client.android.ScanFromWebPageManager;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.result.ResultButtonListener;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.android.result.supplement.SupplementalInfoRetriever;
import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.AppRouter;
import com.netease.community.biz.permission.config.PermissionConfig;
import com.netease.community.biz.permission.config.PermissionConfigManager;
import com.netease.community.biz.permission.config.SceneConfig;
import com.netease.community.biz.qrcode.view.HintView;
import com.netease.community.modules.web.fragment.BaseWebFragmentH5;
import com.netease.newsreader.common.album.SystemAlbumHelper;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import analytics.GalaxyReporter;
import callback.ActionCallback;
import app.clipboard.ClipboardHelper;
import dialog.DialogHelper;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;
import app.scheme.DeepLinkRouter;
import theme.ThemeManager;
import app.theme.ThemeManager2;
import app.theme.ThemeSetter;
import compat.ViewCompat2;
import request.helpers.ResponseCodeChecker;
import topbar.SectionBuilder;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

/**
 * The surface callbacks decide when the camera may open. CaptureActivityCallback lets the zxing
 * handler reach the camera manager, the viewfinder and handleDecode. The theme listener is added
 * in onCreate and removed in onDestroy.
 */
public class QRCodeFragment extends BaseFragment implements
        SurfaceHolder.Callback, CaptureActivityCallback, ThemeManager2.ThemeListener {

    /**
     * isScanUrl matches a launch data string against these prefixes. A match marks the launch as
     * ZXING_LINK.
     */
    private static final String[] scanUrlPrefixes = {
            "http://zxing.appspot.com/scan", "zxing://scan/"};

    /**
     * Only these metadata keys are printed by showResultDetails. Any other metadata in a result is
     * left out of the panel.
     */
    private static final Set<ResultMetadataType> metadataTypesToShow = EnumSet
            .of(ResultMetadataType.ISSUE_NUMBER,
                    ResultMetadataType.SUGGESTED_PRICE,
                    ResultMetadataType.ERROR_CORRECTION_LEVEL,
                    ResultMetadataType.POSSIBLE_COUNTRY);

    /**
     * Created lazily in startCamera and set to null in onConfigurationChanged so that a new one is
     * built. releaseCamera only closes its driver, so the same object is reused after a pause.
     */
    private CameraManager cameraManager;
    /**
     * Non-null only while a preview runs. releaseCamera clears it, startCamera clears it when the
     * camera is closed, and initCamera2 creates it after the driver opens.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Holds a result that arrived while no handler existed. initCamera2 flushes it through
     * sendDecodeResult(null, null) once the handler is built.
     */
    private Result pendingResult;
    /**
     * Reset to NONE on every startCamera and then set from the launch intent. It picks the branch
     * taken in handleDecode and in dispatchResult.
     */
    private IntentSource intentSource;
    private String sourceUrl;
    private ScanFromWebPageManager webPageScanManager;
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed. It tells startCamera whether it can open
     * the camera at once or must wait for the surface callback.
     */
    private boolean surfaceReady;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private HistoryManager historyManager;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;
    /**
     * Recomputed on each startCamera from a preference and the launch intent.
     */
    private boolean copyToClipboardEnabled;
    private SurfaceView previewSurfaceView;
    private ViewfinderView viewfinderView;
    private View resultContainer;
    private HintView hintView;
    private TextView toastView;
    private ThemeSetter themeSetter;
    private BaseDialogFragment2 loadingDialog;
    /**
     * At most one lookup runs at a time, because queryQrResult cancels the previous task before
     * starting a new one.
     */
    private QRResultTask decodeTask;
    private NTESImageView2 arBackgroundView;
    private View selectPicButton;


    @Override
    protected int getViewId() {
        return ViewIds.scan_main_page;
    }

    /**
     * Every activity result is handed to SystemAlbumHelper, which calls onPicked only for an album
     * pick. The method then always falls through to super, so other results still reach the base
     * class.
     */
    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {

        SystemAlbumHelper.handleActivityResult(requestCode, resultCode, data, new SystemAlbumHelper.SystemAlbumCallback() {
            @Override
            public void onPicked(final Uri path) {
                // The decode is queued through Core.task() instead of running inside the album
                // callback.
                Core.task().call(() -> decodeSelected(path)).enqueue();
            }

            // Cancelling the album leaves the scanner as it was.
            @Override
            public void onCancel() {

            }

            private void decodeSelected(Uri path) {
                QRCodeFragment.this.decodeImageUri(path);
            }
        });

        return super.onActivityResultEvent(requestCode, resultCode, data);
    }


    /**
     * Used when the permission scene is disabled or the camera fails to open. The hint's confirm
     * button runs requestCameraPermission again, so the user can retry from this screen.
     */
    private void showPermissionHint() {
        if (toastView != null) {
            toastView.setVisibility(View.GONE);
        }
        if (hintView != null) {
            hintView.show("扫码功能需要开启相机权限", new HintView.ConfirmListener() {
                @Override
                public void onConfirm() {
                    requestCameraPermission();
                }
            });
        }

        if (arBackgroundView != null) {
            arBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showPermissionHint: the toast shows again, and both the hint and the background
     * image are hidden.
     */
    private void showScanView() {
        if (toastView != null) {
            toastView.setVisibility(View.VISIBLE);
        }
        if (hintView != null) {
            hintView.hide();
        }

        if (arBackgroundView != null) {
            arBackgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows server or target text in the content view; it is used for the "text" skip type and for
     * targets nothing else could open. It does nothing if the view is already gone.
     */
    private void showResultText(String text) {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView textView = view.findViewById(ViewIds.content);
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);

        // The theme colours are set each time, so the text view matches the current theme when it
        // appears.
        themeSetter.setViewBackgroundDrawable(textView, ColorRes2.bee_WhiteFF);
        themeSetter.setTextColor(textView, ColorRes2.bee_Black33);

    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }


    /**
     * Returns the host activity for the zxing classes, which is null once the fragment is
     * detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * May return null while no preview runs, since captureHandler exists only between initCamera2
     * and releaseCamera.
     */
    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Sizes the preview so it covers the whole display at the camera's aspect ratio, overflowing
     * in one direction and centred. Take a 1920x1080 camera: previewAspect is 0.5625. On a
     * 1080x2400 screen (0.45) the height branch gives 1350x2400, wider than the screen. On a
     * 1080x1800 screen (0.6) the width branch gives 1080x1920.
     */
    private void adjustPreviewSize() {
        if (cameraManager == null || previewSurfaceView == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A null size means the camera resolution is not known yet. The layout is then left as it
        // is, which is why initCamera2 calls this only after openDriver.
        Point previewSize = cameraManager.getCameraResolution();
        if (previewSize == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the surface is sized against the full
        // physical display.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // Both dimensions must be positive, because screenHeight is a divisor in screenAspect.
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        // 相机预览图默认横向，所以 height/width 才是竖屏下的宽高比
        float previewAspect = (float) previewSize.y / previewSize.x;
        float screenAspect = (float) screenWidth / screenHeight;

        int targetWidth;
        int targetHeight;

        if (screenAspect > previewAspect) {
            // 屏幕比预览更扁，以宽度为基准
            targetWidth = screenWidth;
            // The int cast truncates, so the computed side can be up to one pixel short of the
            // exact ratio.
            targetHeight = (int) (screenWidth / previewAspect);
        } else {
            // 屏幕比预览更高，以高度为基准
            targetHeight = screenHeight;
            targetWidth = (int) (screenHeight * previewAspect);
        }

        // The preview view must already have layout params from its parent layout; only their size
        // and gravity are changed here.
        ViewGroup.LayoutParams lp = previewSurfaceView.getLayoutParams();
        lp.width = targetWidth;
        lp.height = targetHeight;

        // 居中显示
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }

        previewSurfaceView.setLayoutParams(lp);

        NTLog.i(getLogTag(), "adjustPreviewSize: camera=" + previewSize.x + "x" + previewSize.y
                + " screen=" + screenWidth + "x" + screenHeight
                + " surfaceView=" + targetWidth + "x" + targetHeight);
    }

    /**
     * Keeps the screen on while scanning and trims the scan history. It builds the inactivity
     * timer and beep manager, registers for theme changes and then starts the permission check. At
     * this point getActivity() must be non-null, since the window is used without a check.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity ac = getActivity();
        ac.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        surfaceReady = false;
        historyManager = new HistoryManager(getActivity());
        historyManager.trimHistory();
        // The timer is given finishActivity2 as its action, so it ends the host activity rather
        // than only the fragment.
        inactivityTimer = new InactivityTimer(getActivity(), this::finishActivity2);
        beepManager = new BeepManager(getActivity());
        themeSetter = ThemeManager.getInstance();
        themeSetter.addListener(this);

        requestCameraPermission();
    }

    /**
     * The host must be an androidx FragmentActivity, because of the cast. The callback reacts only
     * to the CAMERA config: enabled shows the scan view, disabled shows the hint. It returns null
     * to satisfy the Unit return type.
     */
    private void requestCameraPermission() {
        Activity ac = getActivity();
        if (ac == null) {
            return;
        }
        PermissionConfigManager.INSTANCE.checkScenePermission(SceneConfig.CAMERA_SCAN, (androidx.fragment.app.FragmentActivity) ac, new ActionCallback<PermissionConfig, SceneConfig, Unit>() {

            @Override
            public Unit invoke(PermissionConfig permissionConfig, SceneConfig sceneConfig) {
                if (permissionConfig == PermissionConfig.CAMERA) {
                    if (sceneConfig.getEnable()) {
                        showScanView();
                        // When this runs from onCreate, the view does not exist yet and
                        // startCamera would dereference a null root view. onResume starts the
                        // camera in that case instead.
                        if (getView() != null) {
                            startCamera();
                        }
                    } else {
                        showPermissionHint();
                    }

                }
                return null;
            }
        });
    }

    /**
     * Timer, network and router callbacks can fire after the activity has gone, so a destroyed or
     * missing activity is left alone.
     */
    private void finishActivity2() {
        Activity a = getActivity();

        if (a != null && !a.isDestroyed()) {
            a.finish();
        }
    }


    /**
     * No top bar is built; the layout has its own back control, which is wired in onViewCreated.
     */
    @Override
    protected SectionBuilder createTopBar() {
        return null;
    }

    /**
     * Hiding releases the camera and showing starts it. onPause and onResume skip hidden
     * fragments, so the two paths never both act on the camera.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        NTLog.i(getLogTag(), "onHiddenChanged: " + hidden);

        if (hidden) {
            releaseCamera();
        } else {
            startCamera();
        }
    }

    /**
     * The old driver is closed and the manager dropped, so startCamera builds a fresh
     * CameraManager for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }

        cameraManager = null;
        startCamera();

        NTLog.d(getLogTag(), "onConfigurationChanged: " + newConfig.orientation);
    }

    @Override
    public void onPause() {
        // A hidden fragment already released the camera in onHiddenChanged.
        if (!isHidden()) {
            releaseCamera();
        }

        super.onPause();
    }

    /**
     * Copies both fields into locals, then stops decoding and closes the camera before returning,
     * so that a resume right after finds the camera closed and opens it again.
     */
    protected void releaseCamera() {
        final CaptureActivityHandler ccHandler = captureHandler;
        final CameraManager ccManager = cameraManager;
        // Only the handler field is cleared. cameraManager stays set, so startCamera reuses the
        // same manager and initCamera2 opens it again.
        captureHandler = null;

        // Stop decoding and close the camera before returning, so a resume right after opens it
        // again
        if (ccHandler != null) {
            ccHandler.quit();
        }
        if (ccManager != null) {
            try {
                // Errors from closing the driver are swallowed so the release always finishes.
                ccManager.closeDriver();
            } catch (Exception e) {

            }
        }

        // The timer and light sensor stop together with the camera. startCamera restarts the
        // timer, and initCamera2 creates a new AmbientLightManager.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
        }

        if (ambientLightManager != null) {
            ambientLightManager.stop();
        }
    }

    /**
     * Entry point for both live decodes, with a bitmap and scale, and picture decodes, where the
     * bitmap is null and the scale is 0. Only live decodes are added to history, beep and get
     * their points drawn. The launch source then decides where the result goes.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {

        // Each decode counts as activity, so the timer's countdown to finishActivity2 starts over.
        this.inactivityTimer.activity();
        lastResult = rawResult;
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(
                this.getActivity(), this, rawResult);
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            historyManager.addHistoryItem(rawResult, resultHandler);

            beepManager.playBeepSoundAndVibrate();
            drawResultPoints(barcode, scaleFactor, rawResult);
        }
        switch (intentSource) {
            case NATIVE_APP_INTENT:
            case PRODUCT_SEARCH_LINK:
                dispatchResult(rawResult, resultHandler, barcode);
                break;
            case ZXING_LINK:
                if (webPageScanManager != null && webPageScanManager.isScanFromWebPage()) {
                    dispatchResult(rawResult, resultHandler, barcode);
                } else {
                    showResultDetails(rawResult, resultHandler, barcode);
                }
                break;
            case NONE:
                // NONE is an ordinary launch of the scanner screen.
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                // Bulk mode applies only to live scans. The text is toasted and scanning resumes
                // after 1000 ms without leaving the screen; picture decodes always go to the
                // server lookup.
                if (fromLiveScan && prefs.getBoolean("preferences_bulk_mode", false)) {
                    String message = "批量扫描模式：条码已扫描并保存 ("
                            + rawResult.getText() + ")";
                    ToastUtils.makeToastWithText(
                            getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT)
                            .show();
                    restartPreviewAfterDelay(1000L);
                } else {
                    queryQrResult(resultHandler.getDisplayContents().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A cancelled AsyncTask skips onPostExecute. Cancelling the old task means only the newest
     * query can route the screen.
     */
    private void queryQrResult(String result) {
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
        decodeTask = new QRResultTask(getActivity(), result);
        // The task runs on the ViewCompat2 executor's pool instead of through AsyncTask.execute.
        ViewCompat2.getExecutor().executeOnThreadPool(decodeTask);
    }

    /**
     * With no handler, the given result is stored, and a null clears any stored one. With a
     * handler, a non-null result replaces the pending one, which is then posted as
     * decode_succeeded and cleared. For example, a history pick made while the camera is closed
     * waits here until initCamera2 flushes it.
     */
    private void sendDecodeResult(Bitmap barcode, Result result) {
        if (captureHandler == null) {
            pendingResult = result;
        } else {
            if (result != null) {
                pendingResult = result;
            }
            if (pendingResult != null) {
                Message message = Message.obtain(captureHandler,
                        ViewIds.decode_succeeded, pendingResult);
                captureHandler.sendMessage(message);
            }
            pendingResult = null;
        }
    }

    /**
     * The dialog is shown only while the view and activity exist and no dialog is already up, so
     * repeated pre-execute calls never stack dialogs. It is cancelable, which closes the dialog
     * but does not stop the task.
     */
    private void showLoadingDialog() {
        if (getView() != null && getActivity() != null
                && (loadingDialog == null || !loadingDialog.isShowing2())) {
            loadingDialog = DialogHelper.progressBuilder()
                    .setMessage("正在识别...")
                    .setCancelable(true)
                    .show(getActivity());
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing2()) {
            loadingDialog.dismiss();
        }
        // The reference is always dropped, so the next showLoadingDialog builds a new dialog.
        loadingDialog = null;
    }

    /**
     * Decodes the chosen image from its URI string. Success goes through handleDecode like a
     * camera result, and failure shows a toast asking for another photo.
     */
    private void decodeImageUri(Uri data) {
        ImageQRDecoder decoder = new ImageQRDecoder(data.toString(), new DecodeCallback() {
            @Override
            public void onDecodeSuccess(Result result) {
                // The null bitmap marks this as a picture decode, so handleDecode skips history,
                // beep and point drawing.
                handleDecode(result, null, 0f);
            }

            @Override
            public void onDecodeFailed() {
                // Posting to the main looper runs the toast on the UI thread, whichever thread
                // reports the failure.
                new Handler(Looper.getMainLooper()).post(() -> showNotFoundToast());
            }

            private static void showNotFoundToast() {
                ToastUtils.showToast(Core.context(), "未发现二维码，请选择照片继续扫描");
            }
        });
        decoder.start();
    }

    /**
     * This is an inner, non-static class so it can call the fragment's dialog and routing methods.
     * onPreExecute shows the loading dialog, doInBackground queries QRResultService with the
     * decoded text, and onPostExecute routes on the reply.
     */
    public class QRResultTask extends AsyncTask<Void, Void, NGBaseDataBean<QRResultBean>> {

        private WeakReference<Activity> activityRef;
        private String queryValue;

        public QRResultTask(Activity ac, String value) {
            if (ac != null) {
                activityRef = new WeakReference<>(ac);
            }
            queryValue = value;
        }

        @Override
        protected NGBaseDataBean<QRResultBean> doInBackground(Void... params) {
            // The blocking service call runs on the worker thread.
            return QRResultService.query(queryValue);
        }

        @Override
        protected void onPostExecute(NGBaseDataBean<QRResultBean> resultBean) {
            dismissLoadingDialog();
            // A failed code check or missing data counts as failure. The server message is shown
            // if present, otherwise a generic failure text, and the activity then finishes.
            if (!ResponseCodeChecker.isSuccessNgCode(resultBean)
                    || resultBean.getData() == null) {
                ToastUtils.showToast(Core.context(),
                        (resultBean == null || TextUtils.isEmpty(resultBean.getMsg())) ? "抱歉，页面打开失败" : resultBean.getMsg());
                finishActivity2();
            } else {
                QRResultBean bean = resultBean.getData();
                String skipType = bean.getSkipType();
                String skipID = bean.getSkipID();
                // A skip type of "text" shows skipID as text. Every other type, including null,
                // treats skipID as a target to open.
                if ("text".equals(skipType)) {
                    showResultText(skipID);
                } else {
                    handleSkipTarget(skipID);
                }

                // The scan is reported with skipID on every successful reply, whichever branch
                // ran.
                GalaxyReporter.reportScan(skipID);
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }
    }

    /**
     * An empty target finishes the activity. A target starting with http goes to AppRouter and
     * finishes when its callback fires. Anything else tries a deep link, then the browser,
     * finishing on the first success; if both fail, the target is shown as text.
     */
    private void handleSkipTarget(String target) {
        if (getActivity() == null) {
            return;
        }

        if (TextUtils.isEmpty(target)) {
            finishActivity2();
        } else {
            String targetTitle = target.toLowerCase(Locale.getDefault());
            if (targetTitle.startsWith("http") || targetTitle.startsWith("https")) {
                setActivityLoading(true);
                AppRouter.openResolvedUrl(getActivity(), target, () -> finishOnCallback());
            } else {
                setActivityLoading(true);
                if (DeepLinkRouter.open(getActivity(), target)) {
                    finishActivity2();
                } else {
                    if (BaseWebFragmentH5.openInBrowser(getActivity(), target)) {
                        finishActivity2();
                    } else {
                        // Neither route opened, so the screen stays and the
                        // finish-after-transition flag is turned off again.
                        setActivityLoading(false);
                        showResultText(target);
                    }
                }
            }
        }
    }

    /**
     * Returns null only to fit the callback's return type expected by AppRouter.
     */
    private Object finishOnCallback() {
        finishActivity2();
        return null;
    }

    /**
     * Only the app's own FragmentActivity takes the flag; any other host is left unchanged.
     */
    private void setActivityLoading(boolean finishAfterTransition) {
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setFinishAfterTransition(finishAfterTransition);
        }
    }


    /**
     * Binds the hint, toast and background views used by the show methods, then wires the back and
     * album buttons. The camera views are looked up later, in startCamera.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hintView = view.findViewById(ViewIds.hint_view);
        toastView = view.findViewById(ViewIds.toast_tv);
        arBackgroundView = view.findViewById(ViewIds.ar_background);
        // 设置默认背景图
        try {
            // An OutOfMemoryError while loading the large background is caught, so the screen
            // still opens without it.
            arBackgroundView.loadImageByResId(DrawableIds.biz_ar_capture_default_bg, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        view.findViewById(ViewIds.back_layout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity2();
                    }
                });
        selectPicButton = view.findViewById(ViewIds.select_pic_btn);
        selectPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked image returns through onActivityResultEvent, which queues
                // decodeImageUri.
                SystemAlbumHelper.openAlbum(getActivity());
                GalaxyReporter.reportEntrance("扫描二维码_上传图片");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment starts its camera from onHiddenChanged instead.
        if (!isHidden()) {
            startCamera();
        }
    }

    /**
     * Needs a non-null root view, since it is dereferenced directly. It binds the camera views,
     * then opens the camera now if the surface exists or waits for surfaceCreated. After that it
     * refreshes the beep, vibrate and timer settings and reparses the launch intent into
     * intentSource, formats, hints and charset.
     */
    protected void startCamera() {
        if (cameraManager == null) {
            cameraManager = new CameraManager(getActivity());
        }
        View rootView = getView();
        viewfinderView = rootView
                .findViewById(ViewIds.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        viewfinderView.setRestartDraw();

        resultContainer = rootView.findViewById(ViewIds.result_view);
        // A closed camera means any old handler and last result are stale, so both are dropped
        // before initCamera2 builds a new handler.
        if (cameraManager == null || !cameraManager.isOpen()) {
            this.captureHandler = null;
            this.lastResult = null;
        }
        resetResultView();
        previewSurfaceView = rootView.findViewById(ViewIds.preview_view);
        SurfaceHolder surfaceHolder = previewSurfaceView.getHolder();
        if (surfaceReady) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The preference defaults are beep on and vibrate off.
        if (beepManager != null) {
            SharedPreferences beepPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            beepManager.setBeepEnabled(beepPrefs.getBoolean("preferences_play_beep", true));
            beepManager.setVibrateEnabled(beepPrefs.getBoolean("preferences_vibrate", false));
        }
        if (inactivityTimer != null) {
            inactivityTimer.start();
        }

        Intent intent = getActivity().getIntent();

        // Copying is on unless the preference is off or the intent sets SAVE_HISTORY to false; a
        // missing intent counts as allowed.
        copyToClipboardEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("preferences_copy_to_clipboard", true)
                && (intent == null || intent.getBooleanExtra("SAVE_HISTORY", true));

        // The source, formats and charset are reset on each start, so a previous launch's values
        // do not carry over when the intent has no scan data.
        intentSource = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;

        if (intent != null) {

            String action = intent.getAction();
            String dataString = intent.getDataString();

            if ("com.google.zxing.client.android.SCAN".equals(action)) {

                // Scan the formats the intent requested, and return the result
                // to the calling activity.
                intentSource = IntentSource.NATIVE_APP_INTENT;
                decodeFormats = DecodeFormatManager.parseDecodeFormats(intent);
                decodeHints = DecodeHintManager.parseDecodeHints(intent);

                // A manual framing rectangle is used only when both extras are present and both
                // are positive.
                if (intent.hasExtra("SCAN_WIDTH")
                        && intent.hasExtra("SCAN_HEIGHT")) {
                    int width = intent.getIntExtra("SCAN_WIDTH", 0);
                    int height = intent.getIntExtra("SCAN_HEIGHT", 0);
                    if (width > 0 && height > 0) {
                        cameraManager.setManualFramingRect(width, height);
                    }
                }

            } else if (isScanUrl(dataString)) {

                intentSource = IntentSource.ZXING_LINK;
                sourceUrl = dataString;
                Uri inputUri = Uri.parse(sourceUrl);
                webPageScanManager = new ScanFromWebPageManager(inputUri);
                // The link's query parameters are read like the extras of a scan intent.
                Intent uriIntent = new Intent();
                for (String name : inputUri.getQueryParameterNames()) {
                    uriIntent.putExtra(name, inputUri.getQueryParameter(name));
                }
                decodeFormats = DecodeFormatManager.parseDecodeFormats(uriIntent);
                // Allow a sub-set of the hints to be specified by the caller.
                decodeHints = DecodeHintManager.parseDecodeHints(uriIntent);

            }

            // The charset extra is read for any intent, whichever branch matched.
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }
    }

    /**
     * Requires startCamera to have bound resultContainer and viewfinderView. It returns the screen
     * to live scanning and forgets the last result.
     */
    private void resetResultView() {
        resultContainer.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of picking an entry from the scan history
        if (resultCode == Activity.RESULT_OK && requestCode == 47820) {
            // A missing ITEM_NUMBER extra defaults to -1 and is ignored. With RESULT_OK, data must
            // be non-null here.
            int itemNumber = data.getIntExtra("ITEM_NUMBER", -1);
            if (itemNumber >= 0) {
                sendDecodeResult(null, historyManager.buildHistoryItem(itemNumber).getResult());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The theme listener removal pairs with the addListener in onCreate.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
        }

        themeSetter.removeListener(this);
        super.onDestroy();
    }

    /**
     * A null holder throws, so the null surface that surfaceCreated only logs becomes an exception
     * here. A disabled scene returns quietly, and a camera that is already open is only logged.
     * Otherwise the driver, light sensor, preview size and handler are set up in order; an
     * IOException or RuntimeException shows the permission hint instead of the scan view.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {

        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        SceneConfig scannerScene = SceneConfig.CAMERA_SCAN;
        if (!scannerScene.getEnable()) {
            return;
        }
        // startCamera always creates cameraManager before any path reaches here, so openDriver
        // below has a manager to use.
        if (cameraManager != null && cameraManager.isOpen()) {
            NTLog.w(getLogTag(),
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The light sensor switches the torch through the open camera, so it starts here.
            ambientLightManager = new AmbientLightManager(getActivity(), cameraManager.getDriver(), cameraManager.getSettings());
            ambientLightManager.start();

            // 先设置正确的 SurfaceView 尺寸，再创建 handler
            adjustPreviewSize();

            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (captureHandler == null) {
                // An existing handler is kept. After releaseCamera the field is null, so a new one
                // is built on each reopen.
                captureHandler = new CaptureActivityHandler(getActivity(), this,
                        decodeFormats, decodeHints, characterSet, cameraManager);
            }

            // Posts any result that arrived while no handler existed.
            sendDecodeResult(null, null);
        } catch (IOException ioe) {
            NTLog.w(getLogTag(), ioe.toString());
            showPermissionHint();
            return;
        } catch (RuntimeException e) {
            NTLog.w(getLogTag(),
                    "Unexpected error initializing camera " + e);
            showPermissionHint();
            return;
        }

        if (scannerScene.getEnable()) {
            showScanView();
        }
    }

    /**
     * Nothing to do, because the surface size is set by adjustPreviewSize.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            NTLog.e(getLogTag(),
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag stops a repeated surfaceCreated from starting a second camera initialisation.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next startCamera wait for surfaceCreated instead of
        // initialising on a dead surface.
        surfaceReady = false;
    }

    /**
     * The restart message is sent only when a handler exists, but the result panel is reset
     * immediately either way.
     */
    @Override
    public void restartPreviewAfterDelay(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(ViewIds.restart_preview, delayMS);
        }
        resetResultView();
    }

    /**
     * Returns false for null and uses a case-sensitive prefix match against scanUrlPrefixes.
     */
    private static boolean isScanUrl(String dataString) {
        if (dataString == null) {
            return false;
        }
        for (String url : scanUrlPrefixes) {
            if (dataString.startsWith(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Points are multiplied by scaleFactor to map decoder coordinates onto the bitmap. Nothing is
     * drawn if either point is null.
     */
    private static void drawResultLine(Canvas canvas, Paint paint, ResultPoint a,
                                       ResultPoint b, float scaleFactor) {
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(),
                    scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }

    private void drawResultPoints(Bitmap barcode, float scaleFactor, Result rawResult) {
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(ColorRes2.accent));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawResultLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
                    .getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                drawResultLine(canvas, paint, points[0],
                        points[1], scaleFactor);
                drawResultLine(canvas, paint, points[2],
                        points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    canvas.drawPoint(scaleFactor * point.getX(), scaleFactor
                            * point.getY(), paint);
                }
            }
        }
    }

    // Hands the decoded result back to whoever launched the scan.
    private void dispatchResult(Result rawResult, ResultHandler resultHandler,
                                Bitmap barcode) {
        // Only live scans have a bitmap; it is frozen into the viewfinder while the reply waits.
        if (barcode != null) {
            viewfinderView.drawResultBitmap(barcode);
        }

        // The delay defaults to 1500 ms and can be overridden by the caller's extra. Zero or less
        // makes sendToDecodeHandler send immediately.
        long resultDurationMS = getActivity().getIntent() == null ? 1500L : getActivity().getIntent().getLongExtra(
                "RESULT_DISPLAY_DURATION_MS", 1500L);
        if (resultDurationMS > 0) {
            String rawResultString = String.valueOf(rawResult);
            if (rawResultString.length() > 32) {
                rawResultString = rawResultString.substring(0, 32) ;
            }
        }

        // Contents that the result handler marks as secure are never copied.
        if (copyToClipboardEnabled && !resultHandler.areContentsSecure()) {
            CharSequence text = resultHandler.getDisplayContents();
            if (text != null) {
                ClipboardHelper.getInstance().copy("",text.toString());
            }
        }

        // The reply intent reuses the launch action and carries the text, format and raw bytes. It
        // also carries any UPC/EAN extension, orientation, error-correction level and byte
        // segments found in the metadata.
        if (intentSource == IntentSource.NATIVE_APP_INTENT) {

            // Hand back whatever action they requested.
            Intent intent = new Intent(getActivity().getIntent().getAction());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("SCAN_RESULT", rawResult.toString());
            intent.putExtra("SCAN_RESULT_FORMAT", rawResult
                    .getBarcodeFormat().toString());
            byte[] rawBytes = rawResult.getRawBytes();
            if (rawBytes != null && rawBytes.length > 0) {
                intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
            }
            Map<ResultMetadataType,?> metadata = rawResult.getResultMetadata();
            if (metadata != null) {
                if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                    intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION",
                            metadata.get(ResultMetadataType.UPC_EAN_EXTENSION)
                                    .toString());
                }
                Integer orientation = (Integer) metadata
                        .get(ResultMetadataType.ORIENTATION);
                if (orientation != null) {
                    intent.putExtra("SCAN_RESULT_ORIENTATION",
                            orientation.intValue());
                }
                String ecLevel = (String) metadata
                        .get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
                if (ecLevel != null) {
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL",
                            ecLevel);
                }
                @SuppressWarnings("unchecked")
                Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata
                        .get(ResultMetadataType.BYTE_SEGMENTS);
                if (byteSegments != null) {
                    int i = 0;
                    // Segments are numbered from zero, so extras are named
                    // SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
                    for (byte[] byteSegment : byteSegments) {
                        intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_"
                                + i, byteSegment);
                        i++;
                    }
                }
            }
            // The handler acts on the reply after resultDurationMS.
            sendToDecodeHandler(ViewIds.return_scan_result, intent, resultDurationMS);

        } else if (intentSource == IntentSource.PRODUCT_SEARCH_LINK) {

            // Reformulate the URL which triggered us into a query.
            int end = sourceUrl.lastIndexOf("/scan");
            String replyURL = sourceUrl.substring(0, end)
                    + "?q="
                    + resultHandler.getDisplayContents()
                    + "&source=zxing";
            sendToDecodeHandler(ViewIds.launch_product_query, replyURL, resultDurationMS);

        } else if (intentSource == IntentSource.ZXING_LINK) {

            // A reply is sent only when the page asked for one; handleDecode already sends other
            // link scans to showResultDetails.
            if (webPageScanManager != null && webPageScanManager.isScanFromWebPage()) {
                String replyURL = webPageScanManager.buildReplyURL(rawResult,
                        resultHandler);
                sendToDecodeHandler(ViewIds.launch_product_query, replyURL, resultDurationMS);
            }
        }
    }

    /**
     * Targets captureHandler, which must be non-null. A positive duration delays delivery by that
     * many milliseconds.
     */
    private void sendToDecodeHandler(int resourceId, Object extraObject, long resultDurationMS) {
        Message message = Message.obtain(captureHandler, resourceId, extraObject);
        if (resultDurationMS > 0) {
            captureHandler.sendMessageDelayed(message, resultDurationMS);
        } else {
            captureHandler.sendMessage(message);
        }
    }
    /**
     * Swaps the viewfinder for the result panel. It fills in the image (the app icon for picture
     * decodes), format, type, timestamp, selected metadata, scaled contents and supplemental info.
     * It then sets up the action buttons and copies to the clipboard when allowed.
     */
    private void showResultDetails(Result rawResult, ResultHandler resultHandler, Bitmap barcode) {
        viewfinderView.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        View view = getView();
        ImageView barcodeImageView = view
                .findViewById(ViewIds.barcode_image_view);
        if (barcode == null) {
            barcodeImageView.setImageBitmap(BitmapFactory.decodeResource(
                    getResources(), DrawableIds.icon));
        } else {
            barcodeImageView.setImageBitmap(barcode);
        }

        TextView formatTextView = view
                .findViewById(ViewIds.format_text_view);
        formatTextView.setText(rawResult.getBarcodeFormat().toString());

        TextView typeTextView = view.findViewById(ViewIds.type_text_view);
        typeTextView.setText(resultHandler.getType().toString());

        // The date and time use the default locale's short style.
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                DateFormat.SHORT);
        String formattedTime = formatter.format(new Date(rawResult
                .getTimestamp()));
        TextView timeTextView = getView().findViewById(ViewIds.time_text_view);
        timeTextView.setText(formattedTime);

        TextView metaTextView = view.findViewById(ViewIds.meta_text_view);
        View metaTextViewLabel = view
                .findViewById(ViewIds.meta_text_view_label);
        metaTextView.setVisibility(View.GONE);
        metaTextViewLabel.setVisibility(View.GONE);
        Map<ResultMetadataType,Object> metadata = rawResult.getResultMetadata();
        if (metadata != null) {
            // Matching values are joined one per line and the trailing newline is removed. When
            // nothing matches, the label stays hidden.
            StringBuilder metadataText = new StringBuilder(20);
            for (Map.Entry<ResultMetadataType,Object> entry : metadata.entrySet()) {
                if (metadataTypesToShow.contains(entry.getKey())) {
                    metadataText.append(entry.getValue()).append('\n');
                }
            }
            if (metadataText.length() > 0) {
                metadataText.setLength(metadataText.length() - 1);
                metaTextView.setText(metadataText);
                metaTextView.setVisibility(View.VISIBLE);
                metaTextViewLabel.setVisibility(View.VISIBLE);
            }
        }

        TextView contentsTextView = view
                .findViewById(ViewIds.contents_text_view);
        CharSequence displayContents = resultHandler.getDisplayContents();
        contentsTextView.setText(displayContents);
        // Crudely scale betweeen 22 and 32 -- bigger font for shorter text
        int scaledSize = Math.max(22, 32 - displayContents.length() / 4);
        // With 20 characters the size is 32 - 5 = 27 sp; with 60 characters the result 17 is
        // raised to 22.
        contentsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaledSize);

        TextView supplementTextView = view
                .findViewById(ViewIds.contents_supplement_text_view);
        // Text and listener are cleared first, because the view is reused across results and may
        // still hold an earlier supplement.
        supplementTextView.setText("");
        supplementTextView.setOnClickListener(null);
        // The supplemental preference defaults to on.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
                "preferences_supplemental", true)) {
            SupplementalInfoRetriever.maybeInvokeRetrieval(supplementTextView,
                    resultHandler.getResult(), historyManager, getActivity());
        }

        int buttonCount = resultHandler.getButtonCount();
        ViewGroup buttonView = view
                .findViewById(ViewIds.result_button_view);
        buttonView.requestFocus();
        // The layout provides four button slots. Slots past getButtonCount are hidden, and buttons
        // beyond four are never shown.
        for (int x = 0; x < 4; x++) {
            TextView button = (TextView) buttonView.getChildAt(x);
            if (x < buttonCount) {
                button.setVisibility(View.VISIBLE);
                button.setText(resultHandler.getButtonText(x));
                button.setOnClickListener(new ResultButtonListener(
                        resultHandler, x));
            } else {
                button.setVisibility(View.GONE);
            }
        }

        // The same secure-contents rule as dispatchResult applies here.
        if (copyToClipboardEnabled && !resultHandler.areContentsSecure()) {
            ClipboardHelper.getInstance().copy("",displayContents.toString());
        }

    }

    @Override
    public boolean onEvent(int eventId, IEventData data) {
        // Event id 1 finishes the host activity and returns false; every other id goes to the base
        // class.
        if (eventId != 1) {
            return super.onEvent(eventId, data);
        }
        finishActivity2();
        return false;
    }


    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_plugin_qrcode_capture;
    }
}
