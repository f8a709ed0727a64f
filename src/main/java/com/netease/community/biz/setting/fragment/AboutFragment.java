package com.netease.community.biz.setting.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.community.biz.setting.about.AboutSettingListDM;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import actionbar.TopBarKt;

import topbar.SectionBuilder;

import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.sysinfo.SystemUtils;

import app.theme.ThemeSetter;

public class AboutFragment extends BaseFragment {
    private BaseSettingListDM settingListDm;

    /**
     * Builds a line of up to three parts separated by single spaces: versionStr, the build string,
     * then the channel id only when it is non-empty. For example, version code 123 is passed into
     * version_build_num_str, and an empty channel leaves just the first two parts.
     */
    private String buildVersionInfo() {
        String versionStr = String.format(getString(ResourceIds.versionnum), SystemUtils.getAppVersionName());
        String buildStr = "";
        // Any failure here, including getActivity() returning null, is swallowed and leaves
        // buildStr empty. The build resource is then still formatted, with an empty value.
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo pkgInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            buildStr = String.valueOf(pkgInfo.versionCode);
        } catch (Exception e) {
            // Ignore.
        }
        buildStr = getString(ResourceIds.version_build_num_str, buildStr);

        String channelId = SystemUtils.getChannelId();
        String versionInfo = versionStr + " " + buildStr;
        if (!TextUtils.isEmpty(channelId)) {
            versionInfo += " " + channelId;
        }

        return versionInfo;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeSetter themeSetter, View view) {
        super.onApplyTheme(themeSetter, view);
        themeSetter.setViewBackground(view.findViewById(ViewIds.whole_space), ColorRes2.bee_BG_FF);
        themeSetter.setTextColor((TextView) view.findViewById(ViewIds.version_info), ColorRes2.bee_Black99);
        themeSetter.setTextColor((TextView) view.findViewById(ViewIds.copyright), ColorRes2.bee_BlackB4);
    }

    @Override
    protected SectionBuilder createTopBar() {
        return TopBarKt.createTitleOnlyBar(this, getString(ResourceIds.biz_about_title));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data model only receives the container id here; onInit is deferred to onViewCreated,
        // after the layout holding that container has been inflated.
        settingListDm = new AboutSettingListDM(this, getTracker(), ViewIds.bottom_container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        settingListDm.onInit();
        TextView versionView = view.findViewById(ViewIds.version_info);
        versionView.setText(buildVersionInfo());
    }

    @Override
    protected int getLayoutId3() {
        return AppLayouts.biz_about_layout;
    }

}
