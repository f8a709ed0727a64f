/*
 * Master switch for the comment settings list that sets every comment filter entry at once. Its
 * checked state is derived from the hidden item list in the stored profile. Flipping it writes the
 * same status into all entries and uploads the whole list through
 * ProfileEditor.updateCommentFilter. On failure it restores each entry by position and flips the
 * switch back; on success it stores the list in the profile. onAccountProfileChanged recomputes
 * the state from the store so that per-item changes are reflected here.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.community.biz.account.data.CommentFilterConfig;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.ProfileEditor;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

import app.profileimage.UploadResultListener;

/**
 * 隐私模块 - 个人隐私 - 评论设置列表 - 一键隐藏ItemData模块
 */

public class PersonalCommentSettingMasterDM extends BaseSwitchSettingItemDM {

    /**
     * Local copy of the master state. It can differ from the store briefly while an upload is
     * pending.
     */
    private boolean mSwitchStatus;
    private String mReplyId;

    public PersonalCommentSettingMasterDM(Fragment fragment, SettingItemUpdater updater, String replyId) {
        super(fragment, updater);
        // The initial state is read from the stored profile, not passed in.
        this.mSwitchStatus = getMasterStatus();
        this.mReplyId = replyId;
    }

    @Override
    public String getId() {
        return "personal_comment_setting_master";
    }

    @Override
    protected SwitchSettingItemConfig createData() {
        return newItem()
                .setSummary("一键隐藏以下评论")
                .setText("开启后，以下类型的评论将隐藏不显示")
                .setChecked(mSwitchStatus)
                .setDividerStyle(DividerStyle.LARGE)
                .build();
    }

    @Override
    protected void onSwitchChange(View view, String key, boolean checked) {
        super.onSwitchChange(view, key, checked);
        mSwitchStatus = checked;
        // These are the same codes the per-item rows use: 1 when checked and 2 when unchecked.
        int status = checked ? 1 : 2;
        ProfileData accountProfileData = ThemeManager.getInstance().getProfileStore().getData();
        List<CommentFilterConfig> hiddenItemList = accountProfileData.getHiddenItemList();
        // When the profile has no list, nothing is uploaded and only mSwitchStatus has changed.
        if (hiddenItemList != null) {
            // Previous statuses are saved by position, with null for null entries, so that a
            // rollback restores each entry to its own old value. For example, [1, 2] becomes [1,
            // 1] and comes back as [1, 2].
            final List<Integer> previousStatuses = new ArrayList<>();
            for (CommentFilterConfig config : hiddenItemList) {
                previousStatuses.add(config != null ? config.getItemStatus() : null);
                if (config != null) {
                    config.setItemStatus(status);
                }
            }
            // The whole modified list goes out in a single request.
            ProfileEditor.INSTANCE.updateCommentFilter(hiddenItemList, mReplyId, new UploadResultListener() {
                @Override
                public void onResult(boolean success, @NonNull String info) {
                    if (!success) {
                        // On failure the items and the switch return to their previous values and the row is redrawn.
                        for (int i = 0; i < hiddenItemList.size() && i < previousStatuses.size(); i++) {
                            CommentFilterConfig config = hiddenItemList.get(i);
                            if (config != null) {
                                config.setItemStatus(previousStatuses.get(i));
                            }
                        }
                        mSwitchStatus = !checked;
                        updateItem(createData());
                        ToastUtils.showToast(Core.context(), info);
                    } else {
                        // On success the uploaded list replaces the stored profile's hidden item
                        // list.
                        ProfileData accountProfileData = ThemeManager.getInstance().getProfileStore().getData();
                        accountProfileData.setHiddenItemList(hiddenItemList);
                        ThemeManager.getInstance().getProfileStore().setData(accountProfileData);
                    }
                }
            });
        }
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData data) {
        super.onAccountProfileChanged(isLogin, data);
        // The state is recomputed from the profile store rather than from the data argument, and
        // the row is redrawn only when it differs.
        boolean masterStatus = getMasterStatus();
        if (masterStatus != mSwitchStatus) {
            mSwitchStatus = masterStatus;
            updateItem(createData());
        }
    }

    // 所有非空条目状态均为1时才视为开启
    private boolean getMasterStatus() {
        // A null list gives false, while an empty list gives true because no entry can clear the
        // flag. For example, statuses [1, 1] give true, [1, 2] give false, and an entry whose
        // status is null gives false. Once the flag is false it stays false.
        ProfileData accountProfileData = ThemeManager.getInstance().getProfileStore().getData();
        List<CommentFilterConfig> hiddenItemList = accountProfileData.getHiddenItemList();
        boolean status = false;
        if (hiddenItemList != null) {
            status = true;
            for (CommentFilterConfig item : hiddenItemList) {
                if (item != null) {
                    if (!(status && item.getItemStatus() != null && item.getItemStatus() == 1)) {
                        status = false;
                    }
                }
            }
        }
        return status;
    }
}
