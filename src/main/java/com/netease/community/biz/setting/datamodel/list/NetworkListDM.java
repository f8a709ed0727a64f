/*
 * Builds the network settings list, which holds only MobileNetworkTransferIDM, created through
 * DataModelFactory with the inherited fragment and list operator.
 */
package com.netease.community.biz.setting.datamodel.list;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.setting.datamodel.item.network.MobileNetworkTransferIDM;
import com.netease.newsreader.ui.setting.datamodel.item.BaseSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.list.BaseSettingListDM;

import report.DataModelFactory;
import glide.mediastore.ImageSession;

import java.util.List;

public class NetworkListDM extends BaseSettingListDM {

    public NetworkListDM(Fragment fragment, ImageSession imageSession, int secondaryPage) {
        super(fragment, imageSession, secondaryPage);
    }

    @Override
    protected List<BaseSettingItemDM> createItemDataModels() {
        // To add a network setting, append its class here. A single class still goes through the
        // factory, like the longer lists.
        return DataModelFactory.create(mFragment, mListOperator,
                MobileNetworkTransferIDM.class);
    }

    @Override
    public String getId() {
        return "Network";
    }
}
