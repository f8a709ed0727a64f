/*
 * Builds a snapshot of the signed-in account and launches the phone-number verification page.
 * getAccountInfo reads the main account name from ThemeManager and, only when that name is
 * non-empty, copies nickname and avatar from ProfileManager's profile into a new UserInfoResponse.
 * startPhoneVerify checks its inputs before anything else and reports bad input through the same
 * callback that later receives the page's result.
 */
package com.netease.community.biz.account;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.community.biz.account.data.UserInfoResponse;
import com.netease.community.biz.bean.account.PhoneVerifyArgs;
import com.netease.community.modules.web.fragment.PhoneVerifyFragment;
import com.netease.newsreader.common.base.fragment.TransferFragment;
import app.callback2.FragmentIntentHelper;
import theme.ThemeManager;

public class AccountHelper {

    /**
     * 获取账户基本信息
     */
    public static UserInfoResponse getAccountInfo() {
        // A fresh object is returned on every call; when no account is signed in, only name is set
        // (to ""), so nickname and head stay null.
        UserInfoResponse account = new UserInfoResponse();
        String accountName = ThemeManager.getInstance().getAccount().getAccountData().getMainAccount();

        if (TextUtils.isEmpty(accountName)) {
            account.setName("");
        } else {
            // The profile is fetched once per field; nickname and head are normalised so that a
            // null or empty value becomes "".
            String nickName = ProfileManager.INSTANCE.getProfile().getNick();
            String head = ProfileManager.INSTANCE.getProfile().getHead();

            account.setName(accountName);
            account.setNickname(TextUtils.isEmpty(nickName) ? "" : nickName);
            account.setHead(TextUtils.isEmpty(head) ? "" : head);
        }

        return account;
    }

    /**
     * 启动 手机号 校验
     *
     * @param fragment
     * @param config
     * @param callback 回调，参数不合法时以 false 回调
     */
    public static void startPhoneVerify(Fragment fragment, PhoneVerifyArgs config, TransferFragment.ResultCallback callback) {
        // The phone number goes through PhoneNumberUtils.isGlobalPhoneNumber, which rejects null
        // or empty strings, so a config whose phone was never set fails here.
        if (fragment == null || callback == null || config == null || !PhoneNumberUtils.isGlobalPhoneNumber(config.getPhone())) {
            if (callback != null) {
                // A missing fragment, config or bad number is reported as onResult(false, null),
                // as long as a callback exists to receive it.
                callback.onResult(false, null);
            }
            return;
        }
        // The arguments bundle from config.build() travels in the intent, so the target fragment
        // reads the phone from it rather than from the config object.
        Intent intent = FragmentIntentHelper.createIntent(fragment.getContext(), PhoneVerifyFragment.class.getName(), "PhoneVerifyFragment", config.build());
        FragmentIntentHelper.applyTransitionType1(intent);
        // The intent and callback are passed to TransferFragment.start, which runs the page from
        // the calling fragment.
        TransferFragment.start(fragment, intent, callback);
    }
}
