/*
 * Shows one download in a bottom-sheet dialog and keeps its views in step with the download. Once
 * the activity exists it registers with DownloadManageModel under downloadKey and sends the
 * current action. Each status callback comes through onSelected and is posted to the main thread.
 * There it is looked up in the shared bean map and drawn by updateProgressView, which also
 * rewrites the status field, and updateActionButton then styles the button from that new value. A
 * click sends status back to the model, so status is the state that links incoming callbacks to
 * outgoing actions, and dismissal unregisters the listener.
 */
package com.netease.community.modules.download.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cm.core.Core;
import com.netease.community.modules.download.download_api.bean.DownloadBean;
import com.netease.community.modules.download.manager.DownloadManageModel;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.support.utils.encrypt.EncryptUtils;

import app.res.ResourceIds;
import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ViewIds;

import selection.callback.SelectionListener;

import app.theme.ThemeManager2;
import app.theme.ThemeSetter;

import app.touch.ViewUtils;

public class DownloadDialog extends DownloadDialogFragment implements SelectionListener, View.OnClickListener {
    private String fileName;
    private ProgressBar progressBar;
    private TextView actionButton;
    private TextView statusView;
    private TextView sizeView;
    private TextView fileNameView;
    private int status;
    private String expectedMd5;
    private String url;
    private String downloadKey;
    /**
     * Fallback total in bytes, used when no bean exists for downloadKey or when the bean reports a
     * total of 0.
     */
    private long totalSize;

    /**
     * The listener is added before onDownloadAction, so status callbacks raised by that action
     * already reach this dialog.
     */
    public void bindDownloadTask() {
        DownloadManageModel.addListener(downloadKey, this);
        DownloadManageModel.onDownloadAction(getContext(), downloadKey, status, fileName, url, expectedMd5, totalSize);
    }

    /**
     * Binding waits until the activity is created, so getContext is available for
     * onDownloadAction.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindDownloadTask();
    }

    /**
     * Maps a download status code to the status field, the button text, the status text and its
     * colour, and then fills the size text and the progress bar from the byte counts; it returns
     * early when detached because getString needs an attached fragment.
     */
    private void updateProgressView(int downloadStatus, DownloadBean bean, long currentBytes, long totalBytes) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String info = "";
        StringBuilder sizeInfo = new StringBuilder();
        boolean paint = false;//状态文字颜色及进度条样式
        boolean hideProgress = false;//是否隐藏进度条
        if (actionButton != null) {
            // With no bound action button the whole switch is skipped, so status keeps its old
            // value and only the size and progress views change.
            switch (downloadStatus) {
                case 1004:
                case 1005:
                    status = 2002;
                    actionButton.setText(ResourceIds.download_continue);
                    info = getString(ResourceIds.download_status_stop);
                    break;
                case 1001:
                case 1002:
                    status = 2001;
                    actionButton.setText(ResourceIds.download_stop);
                    break;
                case 1003:
                    // fileMd5 is null when there is no bean. Verification applies only when
                    // expectedMd5 is non-empty, and then a null or differing hash selects the
                    // retry state; with an empty expectedMd5 any file is accepted.
                    String fileMd5 = bean == null ? null : EncryptUtils.getMd5Code(bean.dlBean.getFilePath());
                    if (!TextUtils.isEmpty(expectedMd5) && (TextUtils.isEmpty(fileMd5) || !fileMd5.equals(expectedMd5))) {
                        status = 2005;
                        actionButton.setText(ResourceIds.download_retry);
                        info = getString(ResourceIds.download_analyze_error);
                        paint = true;
                    } else {
                        // The refresh runs only on the move into 2004, so repeated 1003 callbacks
                        // do not refresh the bean again.
                        if (status != 2004) {
                            DownloadManageModel.refreshDownloadBean(context, downloadKey);
                        }
                        hideProgress = true;
                        status = 2004;
                        info = Core.context().getString(ResourceIds.download_status_finish);
                        actionButton.setText(ResourceIds.download_install);
                    }
                    break;
                case 1009:
                case 1010:
                    status = 2006;
                    actionButton.setText(ResourceIds.download_restart);
                    info = getString(ResourceIds.download_analyze_error);
                    paint = true;
                    break;
                case 1011:
                    // DialogFragment.dismiss throws after the state has been saved, so in that
                    // case the dialog stays open and shows the retry state instead.
                    if (!isStateSaved()) {
                        ToastUtils.makeToastFromResId(Core.context(), ResourceIds.download_delete_success, Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        status = 2005;
                        actionButton.setText(ResourceIds.download_retry);
                        info = getString(ResourceIds.download_status_error);
                        paint = true;
                    }
                    break;
                case 1012:
                    // dismissAllowingStateLoss does not throw after state is saved, so this path
                    // needs no isStateSaved check.
                    dismissAllowingStateLoss();
                    break;
                case 1006:
                    status = 2006;
                    actionButton.setText(ResourceIds.download_restart);
                    break;
                case 1007:
                    // The app is launched only on the first 1007 callback and not when the
                    // previous status was 2004, so repeated callbacks do not relaunch it.
                    if (status != 2007 && status != 2004) {
                        DownloadManageModel.launchApp(getContext(), bean);
                    }
                    status = 2007;
                    hideProgress = true;
                    info = getString(ResourceIds.download_status_installed);
                    actionButton.setText(ResourceIds.download_open);
                    break;
                default:
                    status = 2001;
                    actionButton.setText(ResourceIds.download_stop);
                    break;
            }
        }

        // For 1003 and 1007 only the total is shown, for example "20 MB". Other codes show
        // "current/total", for example "5 MB/20 MB", and for 1006 the current part is forced to 0.
        if (downloadStatus == 1003 || downloadStatus == 1007) {
            sizeInfo.append(DownloadManageModel.formatSize(totalBytes));
        } else {
            sizeInfo.append(DownloadManageModel.formatSize(downloadStatus == 1006 ? 0 : currentBytes));
            sizeInfo.append('/');
            sizeInfo.append(DownloadManageModel.formatSize(totalBytes));
        }
        if (sizeView != null && fileNameView != null && statusView != null) {
            ViewUtils.setText(sizeView, sizeInfo.toString());
            ViewUtils.setText(fileNameView, fileName);
            ViewUtils.setText(statusView, info);
            ThemeManager2.getInstance().setTextColor(sizeView, ColorRes2.milk_blackB4);
            ThemeManager2.getInstance().setTextColor(fileNameView, ColorRes2.milk_black33);
            ThemeManager2.getInstance().setTextColor(statusView, paint ? ColorRes2.milk_black33 : ColorRes2.milk_blackB4);
        }
        if (progressBar != null) {
            progressBar.setVisibility(hideProgress ? View.GONE : View.VISIBLE);
            progressBar.setMax(1000);
            // The bar counts in thousandths: 3,000,000 of 12,000,000 bytes gives 1000 * 3,000,000
            // / 12,000,000 = 250. A total of 0 shows 0 rather than dividing by zero, and the
            // product is computed in long.
            progressBar.setProgress(totalBytes == 0 ? 0 : (int) (1000 * currentBytes / totalBytes));
        }
        // The paused drawable goes with the same paint flag that darkens the status text, so error
        // states look alike in both views.
        progressBar.setProgressDrawable(ThemeManager2.getInstance().resolveDrawable(getContext(), paint ? DrawableIds.download_dialog_progress_paused : DrawableIds.download_dialog_progress_normal));
    }

    @SuppressLint("SwitchIntDef")
    private void updateActionButton(int status) {
        if (actionButton != null) {
            switch (status) {
                case 2001:
                case 2002:
                    ThemeManager2.getInstance().setTextColor(actionButton, ColorRes2.accent);
                    ThemeManager2.getInstance().setViewBackgroundDrawable(actionButton, DrawableIds.download_dialog_item_normal);
                    break;
                default:
                    ThemeManager2.getInstance().setTextColor(actionButton, ColorRes2.milk_Text);
                    ThemeManager2.getInstance().setViewBackgroundDrawable(actionButton, DrawableIds.download_dialog_item_install);
                    break;
            }
        }
    }

    /**
     * The click listener is set here, so onClick only fires for views that were bound through this
     * method.
     */
    private void bindViews(@NonNull View view) {
        actionButton = view.findViewById(ViewIds.download_action);
        actionButton.setOnClickListener(this);
        sizeView = view.findViewById(ViewIds.download_size);
        statusView = view.findViewById(ViewIds.download_status);
        progressBar = view.findViewById(ViewIds.download_progress);
        fileNameView = view.findViewById(ViewIds.download_filename);
    }

    @Override
    protected int getLayoutId() {
        return AppLayouts.biz_download_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These values are stored for the base class, which reads them when it styles the window:
        // no dimming, no cancel on outside touch, and expanded mode, which gives a partial-height,
        // non-modal window.
        setDimAmount(0f);
        setCancelOnTouchOutside(false);
        setExpanded(true);
        bindViews(view);
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter, View view) {
        super.onApplyTheme(setter, view);
        setter.setViewBackground(view.findViewById(ViewIds.download_container), ColorRes2.milk_background);
    }

    @Override
    protected boolean onBackPressed() {
        // While the dialog is showing, back closes it and consumes the event; otherwise the base
        // class handles it.
        if (isDialogShowing()) {
            dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onSelected(final int downloadStatus) {
        //切换到主线程刷新界面
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadBean bean = DownloadManageModel.getDownloadBeans().get(downloadKey);
                if (bean == null) {
                    updateProgressView(downloadStatus, null, 0L, totalSize);
                } else {
                    if (bean.dlBean.totalBytes == 0 && totalSize > 0) {//大小未知时使用已记录的总大小
                        bean.dlBean.totalBytes = totalSize;
                    }
                    // url and fileName are refreshed from the bean, so a later click sends the
                    // model these values rather than the ones captured earlier.
                    url = DownloadManageModel.getPackageName(bean);
                    fileName = DownloadManageModel.getAppName(bean);
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = bean.extra.fileName;
                    }
                    updateProgressView(downloadStatus, bean, bean.dlBean.currentBytes, bean.dlBean.totalBytes);
                }
                // Reads the field, which updateProgressView has just changed, so the button style
                // matches the new state.
                updateActionButton(status);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.download_action) {
            // Sends the status as it stands now; which action follows is left to
            // DownloadManageModel.
            DownloadManageModel.onDownloadAction(getContext(), downloadKey, status, fileName, url, expectedMd5, totalSize);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregistering here stops callbacks, which would otherwise keep reaching a dismissed
        // dialog.
        DownloadManageModel.removeListener(this);
    }
}
