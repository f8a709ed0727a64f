/*
 * Draws one download row from the DownloadBean that DownloadManageModel holds for the row's URL,
 * fetched again on every bind. The first payload chooses how much is redrawn: 1 and 2 lay out the
 * whole row in select or normal mode, 3 refreshes the progress, 4 the action label and size, and 5
 * only the checkbox. Most visual choices switch on extra.status, which picks the action label and
 * its colors, the progress drawable, and whether the bar shows. Taps on the row or on its action
 * button go back to the fragment as child clicks 4002 and 4001.
 */
package com.netease.community.modules.download.manager;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.community.modules.download.download_api.bean.DownloadBean;
import com.netease.newsreader.framework.downloader.bean.DLBean;

import app.card.holder.BaseViewHolder;

import glide.mediastore.ImageSession;

import java.util.List;

import app.res.ColorRes2;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

public class DownloadManageViewHolder extends BaseViewHolder<DownloadManageBean> implements View.OnClickListener {
    /**
     * Found once by initViews, which only the full binds (payloads 1 and 2) call. Payloads 3, 4
     * and 5 therefore rely on an earlier full bind having filled these fields.
     */
    private CheckBox checkBox;
    private TextView fileNameView;
    private TextView sizeView;
    private ProgressBar progressBar;
    private TextView actionView;
    private Space selectSpace;
    /**
     * Replaced at the start of each bind. The update methods read its status and byte counts
     * without null checks, because bindWithPayloads returns before them when the bean is missing.
     */
    private DownloadBean downloadBean;

    DownloadManageViewHolder(ImageSession imageSession, ViewGroup parent) {
        super(imageSession, parent, AppLayouts.news_download_manage_item);
    }


    private void initViews() {
        // checkBox serves as the guard, so views are looked up and listeners attached only once
        // per holder.
        if (checkBox == null) {
            checkBox = (CheckBox) findView(ViewIds.cb_select);
            fileNameView = (TextView) findView(ViewIds.download_filename);
            sizeView = (TextView) findView(ViewIds.tv_download_manage_size);
            progressBar = (ProgressBar) findView(ViewIds.pb_download_manage_progress);
            actionView = (TextView) findView(ViewIds.tv_download_manage_action);
            selectSpace = (Space) findView(ViewIds.space_select_mode_action_tv);
            getItemView().setOnClickListener(this);
            actionView.setOnClickListener(this);
            // The checkbox is not clickable, so a tap on it falls to the row's click listener and
            // is reported as 4002; the selection itself lives in the fragment's bean.
            checkBox.setClickable(false);
        }
    }

    private void updateCheckState() {
        // Checked only when the box is visible and the row is selected, so normal mode always
        // leaves it unchecked. Both show methods set visibility before calling this for that
        // reason.
        checkBox.setChecked(checkBox.getVisibility() == View.VISIBLE && getData2().isSelected());
    }

    @SuppressLint("SwitchIntDef")
    private void updateProgressDrawable() {
        if (progressBar != null) {
            // Statuses 1004, 1005 and 1006 use the paused bar drawable; every other status,
            // including unlisted ones, uses the normal one.
            switch (downloadBean.extra.status) {
                case 1004:
                case 1005:
                case 1006:
                    progressBar.setProgressDrawable(ThemeManager2.getInstance().resolveDrawable(getContext2(), DrawableIds.news_download_manage_progress_paused));
                    break;
                default:
                    progressBar.setProgressDrawable(ThemeManager2.getInstance().resolveDrawable(getContext2(), DrawableIds.news_download_manage_progress_normal));
                    break;
            }
        }
    }

    private void applyItemTheme() {
        ThemeManager2.getInstance().setCheckBoxDrawable(checkBox, DrawableIds.news_pc_edit_checkbox_selector);
        ThemeManager2.getInstance().setTextColor(fileNameView, ColorRes2.milk_black33);
        ThemeManager2.getInstance().setViewBackgroundDrawable(findView(ViewIds.divider), ColorRes2.milk_bluegrey0);

    }

    private void applySizeTheme(){
        ThemeManager2.getInstance().setTextColor(sizeView, ColorRes2.milk_blackB4);
    }

    private void showNormalMode() {
        initViews();
        ViewUtils.setGone(checkBox);
        ViewUtils.show(actionView);
        ViewUtils.setGone(selectSpace);
        updateFileName();
        updateCheckState();
        updateProgress();
        updateSizeText();
        updateActionText();
        applyItemTheme();
    }

    /**
     * Hides the action button, so a 4001 tap cannot happen during editing.
     */
    private void showSelectMode() {
        initViews();
        ViewUtils.show(checkBox);
        ViewUtils.setGone(actionView);
        ViewUtils.show(selectSpace);
        updateFileName();
        updateCheckState();
        updateProgress();
        updateSizeText();
        updateActionText();
        applyItemTheme();
    }

    @SuppressLint("SwitchIntDef")
    private void updateActionStyle() {
        // Status 1003 gets the install style, 1007 and 1010 the installed style, and any other
        // status the blue normal style.
        switch (downloadBean.extra.status) {
            case 1003:
                ThemeManager2.getInstance().setTextColor(actionView, ColorRes2.milk_Text);
                ThemeManager2.getInstance().setViewBackgroundDrawable(actionView, DrawableIds.news_download_manage_item_install);
                break;
            case 1007:
            case 1010:
                ThemeManager2.getInstance().setTextColor(actionView, ColorRes2.milk_blackB4);
                ThemeManager2.getInstance().setViewBackgroundDrawable(actionView, DrawableIds.news_download_manage_item_installed);
                break;
            default:
                ThemeManager2.getInstance().setTextColor(actionView, ColorRes2.milk_Blue);
                ThemeManager2.getInstance().setViewBackgroundDrawable(actionView, DrawableIds.news_download_manage_item_normal);
                break;

        }
    }

    @SuppressLint("SwitchIntDef")
    private void updateActionText() {
        // For 1003, 1006, 1007, 1009 and 1010 the bar is reset to 0 and hidden. Any other status
        // shows it, and updateProgressDrawable then picks its drawable.
        switch (downloadBean.extra.status) {
            case 1003:
            case 1006:
            case 1007:
            case 1009:
            case 1010:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.VISIBLE);
                break;

        }

        updateProgressDrawable();

        int actionTextRes = 0;
        // Labels: 1004 and 1005 resume, 1006 download, 1001 and 1002 pause, 1003 install, 1008 and
        // 1011 restart, 1007 and 1009 installed, and 1010 its own label.
        switch (downloadBean.extra.status) {
            case 1004:
            case 1005:
                actionTextRes = ResourceIds.biz_news_list_ad_download_resume;
                break;
            case 1006:
                actionTextRes = ResourceIds.biz_news_list_ad_download;
                break;
            case 1001:
            case 1002:
                actionTextRes = ResourceIds.biz_news_list_ad_download_pause;
                break;
            case 1003:
                actionTextRes = ResourceIds.biz_news_list_ad_install;
                break;
            case 1008:
            case 1011:
                actionTextRes = ResourceIds.biz_news_list_ad_download_restart;
                break;
            case 1007:
                actionTextRes = ResourceIds.biz_news_list_ad_installed;
                break;
            case 1010:
                actionTextRes = ResourceIds.biz_news_list_ad_download_notable_install;
                break;
            case 1009:
                actionTextRes = ResourceIds.biz_news_list_ad_installed;
                break;
            default:
                break;
        }

        // An unmapped status leaves actionTextRes at 0, so the view keeps the text it last showed.
        if (actionTextRes != 0) {
            ViewUtils.setText(actionView, getContext2().getString(actionTextRes));
        }

        updateActionStyle();
    }

    private void updateProgress() {
        if (progressBar != null && downloadBean != null && downloadBean.dlBean != null) {
            // Progress is in thousandths: 250 of 1000 bytes gives 250, and 3 of 4 gives 750. A
            // total of 0 shows 0 instead of dividing by zero.
            progressBar.setMax(1000);
            DLBean dlBean = downloadBean.dlBean;
            long total = dlBean.totalBytes;
            int progress = (total == 0 ? 0 : (int) (dlBean.currentBytes * 1000 / total));
            progressBar.setProgress(progress);
        }
    }

    @SuppressLint("SwitchIntDef")
    private void updateSizeText() {
        StringBuilder builder = new StringBuilder();

        // Statuses 1003 and 1007 show the total size followed by the success text. Others show
        // current/total, with the current part forced to 0 at 1006, plus the paused text for 1004
        // and 1005 or the analyze_error text for 1010. For example, 1004 yields
        // formatSize(currentBytes), '/', formatSize(totalBytes), a space and the paused text.
        switch (downloadBean.extra.status) {
            case 1003:
            case 1007:
                builder.append(DownloadManageModel.formatSize(downloadBean.dlBean.totalBytes));
                builder.append(' ');
                builder.append(getContext2().getString(ResourceIds.biz_news_list_ad_download_success));
                break;
            default:
                builder.append(DownloadManageModel.formatSize(downloadBean.extra.status == 1006 ? 0 : downloadBean.dlBean.currentBytes));
                builder.append('/');
                builder.append(DownloadManageModel.formatSize(downloadBean.dlBean.totalBytes));
                switch (downloadBean.extra.status) {
                    case 1004:
                    case 1005:
                        builder.append(' ');
                        builder.append(getContext2().getString(ResourceIds.biz_news_list_ad_download_paused));
                        break;
                    case 1010:
                        builder.append(' ');
                        builder.append(getContext2().getString(ResourceIds.biz_news_list_ad_download_analyze_error));
                        break;
                    default:
                        break;
                }
                break;
        }
        ViewUtils.setText(sizeView, builder.toString());
        applySizeTheme();
    }

    private void updateFileName() {
        String appName = DownloadManageModel.getAppName(downloadBean);
        // An empty app name from the model falls back to extra.fileName.
        String fileName = TextUtils.isEmpty(appName) ? downloadBean.extra.fileName : appName;
        ViewUtils.setText(fileNameView, fileName);
    }

    @Override
    public void setData2(DownloadManageBean data) {
        super.setData2(data);
    }

    @Override
    public void bindWithPayloads(DownloadManageBean bean, @NonNull List<Object> payloads) {
        super.bindWithPayloads(bean, payloads);
        // The row bean holds only a URL, so the download record is fetched here and each bind sees
        // the model's latest state. If the model no longer holds the URL, the row stays as it was
        // last drawn.
        downloadBean = DownloadManageModel.getDownloadBeans().get(bean.getDownloadUrl());
        if (downloadBean == null) {
            return;
        }
        // The first payload must be an Integer. Values outside 1 to 5 change nothing beyond the
        // base bind.
        int bindMode = (Integer) payloads.get(0);
        switch (bindMode) {
            case 1:
                showSelectMode();
                break;
            case 2:
                showNormalMode();
                break;
            case 4:
                updateActionText();
                updateSizeText();
                break;
            case 3:
                updateProgress();
                updateSizeText();
                updateProgressDrawable();
                break;
            case 5:
                updateCheckState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // The child click listener receives 4002 from the whole row and 4001 from the action
        // button; the fragment registers its onItemClick as that listener.
        if (v == getItemView()) {
            getChildClickListener().onItemClick(this, 4002);
        } else if (v.getId() == ViewIds.tv_download_manage_action) {
            getChildClickListener().onItemClick(this, 4001);
        }
    }
}
