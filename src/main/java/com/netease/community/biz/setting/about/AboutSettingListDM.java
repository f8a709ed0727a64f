/*
 * Builds the row list for the About settings page. The list from the server config's regulatory
 * function list is used first, with one HarleyItemDM per entry in the server's order. If that list
 * does not pass DataUtils.valid, seven built-in rows are used instead: privacy, service, child
 * policy, interaction norms, licenses, recommendation algorithm and SDK catalog. Each row gets the
 * same fragment and list operator from the base class.
 */
package com.netease.community.biz.setting.about;

import androidx.fragment.app.Fragment;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.setting.datamodel.item.setting.HarleyItemDM;
import com.netease.newsreader.common.serverconfig.item.FunListCfgItem;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import java.util.ArrayList;
import java.util.List;

import app.serverconfig.ServerConfigManager2;

import glide.mediastore.ImageSession;

import report.DataModelFactory;

public class AboutSettingListDM extends BaseSettingListDM {

    public AboutSettingListDM(Fragment fragment, ImageSession session, int theme) {
        super(fragment, session, theme);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        //根据云端配置优先配置项
        List<FunListCfgItem.FunItemInfo> list = ServerConfigManager2.getInstance().getRegulatoryFunList();
        // If the list fails this check, the server config has no effect and only the local rows
        // below are shown.
        if (DataUtils.valid(list)) {
            List<BaseSettingItemDM> mItems = new ArrayList<>();
            for (FunListCfgItem.FunItemInfo p : list) {
                // Each server entry is wrapped the same way, with both boolean flags passed as
                // false.
                mItems.add(new HarleyItemDM(mFragment, mListOperator, p, false, false));
            }
            return mItems;
        } else {
            // Rows are created in the order the classes are given here, and that is the order the
            // page shows them in.
            return DataModelFactory.create(mFragment, mListOperator, PrivacyPolicySettingIDM.class,
                    ServicePolicySettingIDM.class,
                    ChildPolicySettingIDM.class,
                    InteractionNormsSettingIDM.class,
                    RelatedLicenseIDM.class,
                    RecAlgorithmIDM.class,
                    SDKCatalogIDM.class
            );
        }
    }

    @Override
    public String getId() {
        return "About";
    }
}
