/*
 * Setting item data model for the work entry of the profile editor. It builds a VerifyItemConfig
 * from the WORK verify info supplied by VerifyInfoManager, titled with biz_setting_profile_work
 * and tagged with the item's fixed id. The same config is built on creation and rebuilt whenever
 * the account profile changes.
 */
package com.netease.community.biz.setting.datamodel.item.profile;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.pc.VerifyInfoManager;
import com.netease.community.verify.VerifyType;
import com.netease.newsreader.ui.setting.config.VerifyItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.DataModelOperator;

public class EditProfileWorkItemDM extends BaseSettingItemDM<VerifyItemConfig> {

    public EditProfileWorkItemDM(Fragment fragment, DataModelOperator dataModelOperator) {
        super(fragment, dataModelOperator);
    }

    @Override
    protected VerifyItemConfig createData() {
        return createConfig();
    }

    /**
     * Calls getVerifyInfo on every build, so each config carries whatever WORK info the manager
     * returns at that moment.
     */
    private VerifyItemConfig createConfig() {
        VerifyItemConfig config = new VerifyItemConfig(VerifyInfoManager.INSTANCE.getVerifyInfo(VerifyType.WORK), VerifyType.WORK);
        config.setTitle(getContext().getString(R.string.biz_setting_profile_work));
        config.setId(getId());
        return config;
    }

    @Override
    public void onAccountProfileChanged(boolean succeed, ProfileData accountData) {
        // The base handling runs first, then the item is replaced with a freshly built config.
        // This happens even when succeed is false.
        super.onAccountProfileChanged(succeed, accountData);
        updateItem(createConfig());
    }

    @Override
    public String getId() {
        // Fixed id, which createConfig also copies into the config, so the item and its config
        // share it.
        return "EditProfileWORK";
    }
}
