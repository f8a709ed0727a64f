/*
 * Builds the comment-filter settings list from the current profile, and on teardown reports
 * whether any filter status changed. The constructor reads a reply id from the fragment arguments.
 * createItemDataModels turns each non-null hidden-item config into an item, records its label and
 * status, and puts a master item on top when there is more than one. onDestroy rereads the profile
 * and compares it with that record, so the map and the reply id carry state from building to
 * teardown.
 */
package com.netease.community.biz.setting.datamodel.list;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.data.CommentFilterConfig;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalCommentSettingItemDM;
import com.netease.community.biz.setting.datamodel.item.privacy.PersonalCommentSettingMasterDM;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import com.netease.community.biz.account.ProfileManager;
import glide.mediastore.ImageSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentSettingListDM extends BaseSettingListDM {

    public static final String KEY_NOTIFY_REPLYID = "key_replyId";

    /**
     * Snapshot of label to status taken while items are built. A repeated label keeps the status
     * of its last config. onDestroy reads it back.
     */
    private final Map<String, Integer> sConfigStatusMap = new HashMap<>();
    private final String mReplyId;

    public CommentSettingListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage);
        Bundle arguments = fragment.getArguments();
        // Null when the fragment has no arguments. A null or empty id turns off the change report
        // in onDestroy.
        mReplyId = arguments != null ? arguments.getString(KEY_NOTIFY_REPLYID) : null;
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        List<BaseSettingItemDM> baseSettingItemDMS = new ArrayList<>();
        ProfileData data = ProfileManager.INSTANCE.getValue();
        List<CommentFilterConfig> hiddenItemList = data.getHiddenItemList();
        if (hiddenItemList != null){
            for (CommentFilterConfig config : hiddenItemList){
                if (config != null){
                    PersonalCommentSettingItemDM dm = new PersonalCommentSettingItemDM(mFragment, mListOperator, config, mReplyId);
                    baseSettingItemDMS.add(dm);
                    sConfigStatusMap.put(config.getItemLabel(), config.getItemStatus());
                }
            }
        }

        // The master item appears only with at least two configs. Two configs give three items
        // with the master at index 0, one config gives a single item and no master, and none gives
        // an empty list.
        if (baseSettingItemDMS.size() > 1){
            PersonalCommentSettingMasterDM masterDM = new PersonalCommentSettingMasterDM(mFragment, mListOperator, mReplyId);
            baseSettingItemDMS.add(0, masterDM);
        }

        return baseSettingItemDMS;
    }

    @Override
    public String getId() {
        return "CommentSetting";
    }

    @Override
    public void onDestroy() {
        // Without a reply id nothing is reported, but the base teardown below still runs.
        if (!TextUtils.isEmpty(mReplyId)) {
            ProfileData data = ProfileManager.INSTANCE.getValue();
            List<CommentFilterConfig> hiddenItemList = data.getHiddenItemList();
            if (hiddenItemList != null) {
                // Report once if any item's status differs from the one shown when the list was built
                for (CommentFilterConfig config : hiddenItemList) {
                    // The null checks guard the unboxing, and comparing intValue avoids a
                    // reference comparison of Integer objects. A label missing from the snapshot,
                    // or with no status, never counts as a change. Example: a snapshot of 1 and a
                    // current 0 triggers the report, while 1 and 1 does not.
                    if (config != null && config.getItemStatus() != null && sConfigStatusMap.get(config.getItemLabel()) != null
                            && config.getItemStatus().intValue() != sConfigStatusMap.get(config.getItemLabel()).intValue()) {
                        Support.getInstance().getCacheProvider().notifyChange("key_comment_setting_change", mReplyId);
                        break;
                    }
                }
            }
        }
        super.onDestroy();
    }
}
