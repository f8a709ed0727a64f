/*
 * One switch row per comment filter entry in the comment settings list. It turns the entry's
 * status on or off, sends that single entry through ProfileEditor.updateCommentFilter, and rolls
 * back with a toast when the upload fails. On success it copies the new status into the matching
 * entry of the stored profile. onAccountProfileChanged pulls status changes made elsewhere back
 * into the row.
 */
package com.netease.community.biz.setting.datamodel.item.privacy;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.netease.cm.core.Core;
import com.netease.community.biz.account.data.CommentFilterConfig;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.fragment.ProfileEditor;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.ui.setting.config.SwitchSettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSwitchSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeManager;

import app.profileimage.UploadResultListener;

/**
 * 隐私模块 - 个人隐私 - 评论设置列表ItemData模块
 */

public class PersonalCommentSettingItemDM extends BaseSwitchSettingItemDM {

    /**
     * The filter entry this row edits. Its status is set in place on each change and rollback.
     */
    private final CommentFilterConfig mItemData;
    private String mReplyId;
    /**
     * Status code used by this row: 1 means checked and 2 means unchecked.
     */
    private int mStatus;

    public PersonalCommentSettingItemDM(Fragment fragment, SettingItemUpdater updater, CommentFilterConfig data, String replyId) {
        super(fragment, updater);
        this.mItemData = data;
        this.mReplyId = replyId;
        // A missing status is treated as 2, so an entry without one starts unchecked.
        this.mStatus = data.getItemStatus() != null ? data.getItemStatus() : 2;
    }

    @Override
    public String getId() {
        // Appending the item label gives each entry in the same list its own id.
        return "personal_comment_setting_item_" + mItemData.getItemLabel();
    }

    @Override
    protected SwitchSettingItemConfig createData() {
        return newItem()
                .setSummary(mItemData.getItemName())
                .setText(mItemData.getItemDesc())
                .setChecked(mStatus == 1)
                .build();
    }

    @Override
    protected void onSwitchChange(View view, String key, boolean checked) {
        super.onSwitchChange(view, key, checked);
        // The new status is applied before the request, so the switch reflects the change
        // immediately.
        mStatus = checked ? 1 : 2;
        mItemData.setItemStatus(mStatus);

        // Only this entry is sent, wrapped in a one-element list for updateCommentFilter.
        List<CommentFilterConfig> list = new ArrayList<>();
        list.add(mItemData);
        ProfileEditor.INSTANCE.updateCommentFilter(list, mReplyId, new UploadResultListener() {
            @Override
            public void onResult(boolean success, @NonNull String info) {
                if (!success) {
                    // Failure reverts to the opposite code, for example checked true goes back to
                    // 2, and redraws the row before showing the returned message.
                    mStatus = checked ? 2 : 1;
                    mItemData.setItemStatus(mStatus);
                    updateItem(createData());
                    ToastUtils.showToast(Core.context(), info);
                } else {
                    // Each stored entry whose label matches gets the new status, and the profile
                    // is written back. A null list skips both steps.
                    ProfileData accountProfileData = ThemeManager.getInstance().getProfileStore().getData();
                    List<CommentFilterConfig> hiddenItemList = accountProfileData.getHiddenItemList();
                    if (hiddenItemList != null) {
                        for (CommentFilterConfig item : hiddenItemList) {
                            if (item != null && TextUtils.equals(item.getItemLabel(), mItemData.getItemLabel())) {
                                item.setItemStatus(mStatus);
                            }
                        }
                        ThemeManager.getInstance().getProfileStore().setData(accountProfileData);
                    }
                }
            }
        });
    }

    @Override
    public void onAccountProfileChanged(boolean isLogin, ProfileData data) {
        super.onAccountProfileChanged(isLogin, data);
        List<CommentFilterConfig> hiddenItemList = data.getHiddenItemList();
        if (hiddenItemList != null) {
            for (CommentFilterConfig item : hiddenItemList) {
                if (item != null && TextUtils.equals(item.getItemLabel(), mItemData.getItemLabel())) {
                    // The row is redrawn only for a non-null status that differs from the current
                    // one. The loop stops at the first entry with a matching label.
                    if (item.getItemStatus() != null && item.getItemStatus() != mStatus) {
                        this.mStatus = item.getItemStatus();
                        mItemData.setItemStatus(mStatus);
                        updateItem(createData());
                    }
                    break;
                }
            }
        }
    }
}
