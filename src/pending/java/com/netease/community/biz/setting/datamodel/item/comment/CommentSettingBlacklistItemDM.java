/*
 * A settings row that shows how many users are in the account's defriend list and opens
 * DefriendListFragment when tapped. The count text is read from ProfileManager's profile when the
 * row is first built and again on every onResume, so coming back from the list page refreshes the
 * summary. The click handler returns the negation of SettingNavigator.checkLogin.
 */
package com.netease.community.biz.setting.datamodel.item.comment;

import a6.SettingNavigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.ASMPrivacyUtil;
import app.R;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.DefriendUserBean;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.defriend.DefriendListFragment;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.SettingItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import java.util.List;

import vi.IntentFactory;
import zq.SettingParams;

public class CommentSettingBlacklistItemDM extends BaseNormalSettingItemDM {
    public CommentSettingBlacklistItemDM(Fragment fragment, SettingParams params) {
        super(fragment, params);
    }

    /**
     * Returns the list size as text, or an empty string when the list is null or empty. For
     * example, 3 entries give "3" and 0 entries give "". The profile from ProfileManager is cast
     * to ProfileData and used without a null check.
     */
    private String getBlacklistCountText(){
        ProfileData result = (ProfileData) ProfileManager.INSTANCE.getProfile();
        List<DefriendUserBean> list =result.getDefriendUserList();
        int size = list != null ? list.size():0;
        return size == 0 ? "" : String.valueOf(size);
    }

    private void updateBlacklistCount(){
        // Rebuilds the item from the current mData and replaces only its summary with a freshly
        // computed count.
        updateItem((SettingItemConfig) SettingItemConfig.builderOf(mData).summary(getBlacklistCountText()).build());
    }

    @Override
    protected boolean onClickEvent(String id) {
        return !SettingNavigator.checkLogin(getContext(), "");
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        // The intent is built from getActivity, while the start below uses getContext.
        Intent intent = IntentFactory.createIntent(getActivity(), DefriendListFragment.class.getName(), "DefriendListFragment", null);
        if (getContext() != null) {
            Context context = getContext();
            // A context that is not an Activity can't start an activity in an existing task, so
            // FLAG_ACTIVITY_NEW_TASK is added unless the intent already carries it.
            if (!(context instanceof Activity) && !ASMPrivacyUtil.hasFlag(intent, Intent.FLAG_ACTIVITY_NEW_TASK)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the count each time the host resumes, which picks up changes made on the
        // defriend list page.
        updateBlacklistCount();
    }

    @Override
    protected SettingItemConfig createData() {
        // The initial summary uses the same count text as later refreshes, so the row never starts
        // with a stale or placeholder value.
        return newItem().title(R.string.biz_setting_comment_black_list).summary(getBlacklistCountText()).divider(DividerStyle.LARGE).build();
    }

    @Override
    public String getId() {
        return "CommentBlacklist";
    }
}
