/*
 * Builds the item list for the advanced publish settings screen from two fragment arguments: the
 * draft type and whether scheduled release is supported. The draft type decides whether the
 * download items and the scheduled-release item appear, while the IP switch item is always added.
 */
package com.netease.community.modules.publishnew.advanced;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import java.util.ArrayList;
import java.util.List;

import glide.mediastore.ImageSession;

import report.DataModelFactory;

public class AdvancedSettingListDM extends BaseSettingListDM {

    //草稿类型，部分类型不显示水印、是否允许下载等
    public static final String KEY_PUBLISH_DRAFT_TYPE = "KEY_PUBLISH_DRAFT_TYPE";
    //是否支持开启定时发布功能，参数缺省时为true
    public static final String KEY_SETTING_SUPPORT_SCHEDULED_RELEASE = "key_setting_support_scheduled_release";

    private String draftType;
    /**
     * Stays false when the fragment or its arguments are null. When arguments exist but lack the
     * key, it becomes true.
     */
    private boolean supportScheduledRelease;

    public AdvancedSettingListDM(Fragment fragment, ImageSession IImageSession, int mode) {
        super(fragment, IImageSession, mode);
        if (fragment != null && fragment.getArguments() !=null) {
            draftType = fragment.getArguments().getString(KEY_PUBLISH_DRAFT_TYPE);
            supportScheduledRelease = fragment.getArguments().getBoolean(KEY_SETTING_SUPPORT_SCHEDULED_RELEASE, true);
        }
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        List<BaseSettingItemDM> list = new ArrayList<>();
        //音乐贴图/游戏图文不显示
        if (!TextUtils.equals(draftType, "musicPhotos") && !TextUtils.equals(draftType, "game")) {
            // With a null draftType, both download items are included.
            list.addAll(DataModelFactory.create(mFragment, mListOperator, DownloadPermissionIDM.class, DownloadWithWatermarkIDM.class));
        }
        list.addAll(DataModelFactory.create(mFragment, mListOperator, IpSwitchIDM.class));

        // For example, draft type "game" yields only the IP switch item, and "musicPhotos" yields
        // the IP switch plus scheduled release when that is supported.
        if (supportScheduledRelease && !TextUtils.equals(draftType, "game")) {
            list.addAll(DataModelFactory.create(mFragment, mListOperator, ScheduledReleaseIDM.class));
        }
        return list;
    }

    @Override
    public String getId() {
        // Returns the same id string that PermissionSettingListDM returns.
        return "PublishAdvanced";
    }
}
