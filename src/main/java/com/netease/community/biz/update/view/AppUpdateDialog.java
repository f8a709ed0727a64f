/*
 * Shows a version-upgrade prompt as a simple dialog, built from the UpBean passed in the fragment
 * arguments under "update_info". buildDialog fills the title, content and two button titles from
 * it and registers the dialog as its listener; createCustomView and createNoticeView inflate the
 * notice layout and put the upgrade message into its content TextView. Each of these three
 * re-reads the bean into updateInfo, so the button callbacks act on whatever was read last. Both
 * callbacks pass it to UpdateGuide.startDownload, and onCancel2 does so only when
 * ConfigCtrl.getGooglePlayVerifyCtrl returns false.
 */
package com.netease.community.biz.update.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.community.biz.update.bean.VersionUpdateBean;
import com.netease.newsreader.common.base.dialog.simple.NRSimpleDialog;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeSetter;

import dialog.DialogCallback;
import dialog.DialogDelegate;

import update.guide.UpdateGuide;

/**
 * 版本升级弹出框
 */

public class AppUpdateDialog extends NRSimpleDialog implements DialogCallback {

    /**
     * Re-read from the "update_info" argument in createCustomView, buildDialog and
     * createNoticeView. Stays null when that entry is absent, and the button callbacks pass it on
     * as is.
     */
    private VersionUpdateBean.UpBean updateInfo;

    @Override
    public boolean onConfirm(DialogDelegate dialogDelegate) {
        // Starts the download with false as the third argument, while onCancel2 passes true.
        UpdateGuide.startDownload(getActivity(), updateInfo, false);
        return false;
    }

    @Override
    public boolean onCancel2(DialogDelegate delegate) {
        // When getGooglePlayVerifyCtrl returns true, this callback starts no download at all.
        if (!ConfigCtrl.getGooglePlayVerifyCtrl(getActivity())) {
            UpdateGuide.startDownload(getActivity(), updateInfo, true);
        }
        return false;
    }

    @Override
    protected View createCustomView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(AppLayouts.biz_ad_notice_layout, container, false);
        Bundle bundle = getArguments();
        // Without arguments the layout is returned with its default text and updateInfo keeps its
        // previous value.
        if (bundle == null) {
            return rootView;
        }
        // getSerializable returns null when the key is missing; a stored value of another type
        // would throw ClassCastException at this cast.
        updateInfo = (VersionUpdateBean.UpBean) bundle.getSerializable("update_info");
        if (updateInfo == null) {
            return rootView;
        }
        String msg = updateInfo.getUpgradeMsg();
        ((TextView) rootView.findViewById(ViewIds.version_dialog_content)).setText(msg);
        return rootView ;
    }

    /**
     * Requires arguments to have been set: getArguments() is dereferenced here without the null
     * check the other two methods make.
     */
    protected void buildDialog(NRSimpleDialog.Builder builder) {
        Bundle bundle = getArguments();
        updateInfo = (VersionUpdateBean.UpBean) bundle.getSerializable("update_info");
        // With no bean the builder is left untouched, so no title, buttons or listener are set and
        // neither callback is wired up.
        if (updateInfo == null) {
            return;
        }
        builder.setTitle(updateInfo.getUpgradeTitle())
                .setContent(updateInfo.getUpgradeMsg())
                .setPositiveTitle(getString(ResourceIds.biz_ad_update))
                .setNegativeTitle(getString(ResourceIds.biz_ad_update_cancel))
                .setListener(this);
    }


    /**
     * 创建公告内容视图
     */
    public View createNoticeView() {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; the caller attaches the view.
        View rootView = LayoutInflater.from(getActivity()).inflate(AppLayouts.biz_ad_notice_layout, null, false);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return rootView;
        }
        updateInfo = (VersionUpdateBean.UpBean) bundle.getSerializable("update_info");
        if (updateInfo == null) {
            return rootView;
        }
        String msg = updateInfo.getUpgradeMsg();
        ((TextView) rootView.findViewById(ViewIds.version_dialog_content)).setText(msg);
        return rootView ;
    }

    @Override
    protected void onApplyTheme(ThemeSetter setter, View itemView) {
        super.onApplyTheme(setter, itemView);
        // Colors the content text of the view being themed.
        View rootView = itemView;
        // The view being themed may not use the notice layout, so both the view and its content
        // TextView may be absent and are checked first.
        if(rootView!=null){
            TextView tv = rootView.findViewById(ViewIds.version_dialog_content);
            if(tv!=null){
                tv.setTextColor(setter.resolveColorStateList(getActivity(), ColorRes2.base_alert_dialog_content_color));
            }
        }
    }
}
