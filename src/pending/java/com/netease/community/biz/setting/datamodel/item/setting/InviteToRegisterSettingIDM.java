/*
 * Setting row with a small icon beside its title that opens the rn-invite-register@index page
 * through AppRouter.openRnPage when tapped.
 */
package com.netease.community.biz.setting.datamodel.item.setting;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.biz.AppRouter;
import com.netease.newsreader.ui.setting.config.BaseSettingItemConfig;
import com.netease.newsreader.ui.setting.config.TextItemConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;

import hg.DensityUtils;

import ps.SettingParams;

public class InviteToRegisterSettingIDM extends BaseNormalSettingItemDM {
    public InviteToRegisterSettingIDM(Fragment fragment, SettingParams manager) {
        super(fragment, manager);
    }

    @Override
    protected void onItemClick(View v) {
        // super.onItemClick is not called, so the base click handling is skipped, and null is
        // passed as the extra argument.
        AppRouter.openRnPage(v.getContext(), "rn-invite-register@index", null);
    }

    @Override
    protected TextItemConfig createData() {
        // The 12 dp values are passed twice and the -7 dp value fourth; each is converted to px
        // and truncated by the int cast.
        return newItem()
                .title(R.string.biz_setting_invite_to_register)
                .icon(new BaseSettingItemConfig.IconConfig(R.drawable.biz_setting_invite_to_register_fire,
                        (int) DensityUtils.toPx(12.0F),
                        (int) DensityUtils.toPx(12.0F),
                        0,
                        (int) DensityUtils.toPx(-7.0F),
                        null))
                .build();
    }

    @Override
    public String getId() {
        // Fixed key that identifies this row among setting items.
        return "SettingInviteToRegister";
    }
}
