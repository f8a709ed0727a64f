/*
 * Builds one settings row from a server-provided FunListCfgItem entry. The entry's title becomes
 * both the row id and its label, its desc becomes the trailing text, and a click opens its url
 * through AppRouter. The caller says whether the row is first or last in its group, and that
 * choice sets the drawable and the divider.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.AppRouter;
import com.netease.newsreader.common.serverconfig.item.FunListCfgItem;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.res.DrawableIds;

public class HarleyItemDM extends BaseNormalSettingItemDM {

    private FunListCfgItem.FunItemInfo mHarleyItemInfo;
    private boolean mIsFirstOne;
    private boolean mIsLastOne;

    public HarleyItemDM(Fragment fragment, SettingItemUpdater updater,
                        FunListCfgItem.FunItemInfo funItemInfo, boolean isFirstOne, boolean isLastOne) {
        super(fragment, updater);
        this.mHarleyItemInfo = funItemInfo;
        this.mIsFirstOne = isFirstOne;
        this.mIsLastOne = isLastOne;
    }

    @Override
    public String getId() {
        // The id is whatever title the entry carries, so two entries with the same title get the
        // same id.
        return mHarleyItemInfo.title;
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        AppRouter.openUrl(view.getContext(), mHarleyItemInfo.url);
    }

    @Override
    public NormalConfig createData() {
        // Without entry info there is nothing to show, so no config is built and null is returned.
        if(mHarleyItemInfo == null) {
            return null;
        }

        int bgDrawableId;
        // First wins over last: a group of one row, with both flags true, gets the top-corner
        // drawable and still gets the large divider below it.
        if (mIsFirstOne) {
            bgDrawableId = DrawableIds.biz_main_pc_setting_item_bg_corners_top;
        } else if (mIsLastOne){
            bgDrawableId = DrawableIds.biz_main_pc_setting_item_bg_corners_bottom;
        } else {
            bgDrawableId = DrawableIds.biz_main_pc_setting_item_bg;
        }

        return newItem()
                .setSummary(mHarleyItemInfo.title)
                .setText(mHarleyItemInfo.desc)
                .setEndIconRes(bgDrawableId)
                .setDividerStyle(mIsLastOne? DividerStyle.LARGE:DividerStyle.NORMAL)
                .build();
    }
}
