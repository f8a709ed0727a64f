/*
 * Backs the account settings row for the bound phone number. Its label is the profile's bound
 * mobile, passed through decryptAccountString and then PhoneMasker.mask. Whenever the account
 * profile changes, the row is rebuilt through updateItem. A tap asks ChangeBindHelper whether the
 * number can be changed now. If it can, a confirm dialog is shown that reports its exposure,
 * cancel and confirm actions; if not, a toast is shown.
 */
package com.netease.community.biz.setting.datamodel.item.account;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import analytics.GalaxyReporter;

import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.data.ProfileData;
import com.netease.community.biz.account.login.ChangeBindFragment;
import com.netease.community.biz.account.login.ChangeBindHelper;
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog;
import com.netease.newsreader.common.base.view.ToastUtils;
import com.netease.newsreader.common.utils.PhoneMasker;
import com.netease.newsreader.ui.setting.config.NormalConfig;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.SettingItemUpdater;

import app.account.util.AccountTextUtils;

import app.res.ResourceIds;

public class AccountItemDM extends BaseNormalSettingItemDM {

    public AccountItemDM(Fragment fragment, SettingItemUpdater updater) {
        super(fragment, updater);
    }

    @Override
    public String getId() {
        return "AccountAccount";
    }

    @Override
    public void onAccountProfileChanged(boolean newAccount, ProfileData pd) {
        super.onAccountProfileChanged(newAccount, pd);
        // createData reads the profile again, so a number that is newly bound, changed or removed
        // shows up on the row without reopening the page.
        updateItem(createData());
    }

    @Override
    protected void onItemClick(View v) {
        super.onItemClick(v);
        ChangeBindHelper helper = ChangeBindHelper.INSTANCE;
        // The same helper decides whether a rebind is allowed and also supplies the dialog
        // subtitle and the refusal toast text, so both texts follow its current state.
        if (helper.canChangeBindAtThisMoment()) {
            // Exposure is reported once per tap, before the dialog is built and shown.
            GalaxyReporter.reportPopup("更换绑定手机号弹窗_曝光");
            StandardCornerDialog.newBuilder()
                    .setTitle("更换绑定的手机号？")
                    .setSubtitle(helper.getChangeLimitText())
                    .setPositiveText("更换")
                    .setNegativeText("取消")
                    .setNegativeListener(x -> {
                        GalaxyReporter.reportPopup("更换绑定手机号弹窗_取消");
                        return false;
                    })
                    .setPositiveListener(x -> {
                        GalaxyReporter.reportPopup("更换绑定手机号弹窗_更换");
                        // The confirm choice is reported first, and then the rebind screen starts
                        // with a null second argument.
                        ChangeBindFragment.Companion.start(getContext(), null);
                        return false;
                    })
                    .show(getActivity());
        } else {
            // This branch shows only a toast and reports nothing, unlike the dialog branch.
            ToastUtils.showToast(getContext(), helper.getChangeBindToastText());
        }
    }

    @Override
    protected NormalConfig createData() {
        NormalConfig.NormalBuilder builder = newItem()
                .setSummaryRes(ResourceIds.biz_setting_account_account);

        // The stored value is decrypted before it is checked. If the result is empty, no label is
        // set, so an account without a bound phone shows only the summary.
        String boundMobile = AccountTextUtils.decryptAccountString(ProfileManager.INSTANCE.getData().getBoundMobile());
        if (!TextUtils.isEmpty(boundMobile)) {
            // The row shows the masked form from PhoneMasker rather than the decrypted number
            // itself.
            builder.setLabel(PhoneMasker.mask(boundMobile));
        }

        return builder.build();
    }
}
