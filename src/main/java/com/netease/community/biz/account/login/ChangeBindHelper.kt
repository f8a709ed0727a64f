/*
 * Updates local profile and account state after a phone number rebind succeeds, and decides
 * whether another rebind is allowed now and what limit text to show. afterChangeBindSuccess writes
 * the masked, encrypted number and a bumped change counter into the profile, stores the new token
 * and initId in the account and the switch-account record, then signals a cache key and asks for
 * an account refresh. The check and the two text builders compare the profile's change record with
 * the limits in the global config. getChangeBindToastText counts from the lastChangeTime that the
 * success path stamps.
 */
package com.netease.community.biz.account.login

import app.account.util.AccountTextUtils
import config.ConfigHelper
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.AccountManager
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.switchAccount.SwitchAccountModel
import com.netease.community.biz.pc.ProfileRepository
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.utils.PhoneMasker
import com.netease.newsreader.support.Support
import kotlin.math.ceil

object ChangeBindHelper {

    private const val TAG = "ChangeBindHelper"

    fun afterChangeBindSuccess(phoneNumber: String, initId: String, token: String) {
        NTLog.i(TAG,"afterChangeBindSuccess phoneNumber:${PhoneMasker.mask(phoneNumber)} initId:$initId")
        ToastUtils.showToast(Core.context(), "绑定成功")
        ProfileManager.let {
            val newProfileData = it.getData()
            // If the profile has no change record, the safe call yields null and the record stays
            // null; otherwise the count rises by one, e.g. 1 becomes 2.
            val newMobileChangeBound = it.getData().mobileChangeBound?.copy(
                lastChangeTime = System.currentTimeMillis(),
                changeCount = (it.getData().mobileChangeBound?.changeCount ?: 0) + 1
            )
            val maskPhoneNumber = PhoneMasker.mask(phoneNumber)
            NTLog.i(TAG,"afterChangeBindSuccess maskPhoneNumber:$maskPhoneNumber")
            // newProfileData was read before this update, so the copy keeps every other field and
            // replaces only these two.
            it.update(newProfileData.copy(
                mobileChangeBound = newMobileChangeBound,
                boundMobile = AccountTextUtils.encryptAccountString(maskPhoneNumber)
            ))
        }
        AccountManager.let {
            val newAccount =
                it.getData().copy(token = token,
                    initId = initId)
            it.update(newAccount)
            // encPassport is read from the profile updated just above.
            SwitchAccountModel.updateAccountData(ProfileManager.getData().encPassport,newAccount)
        }
        Support.getInstance().cacheProvider.notifyKeyChange<Any>("KEY_BIND_NEW_PHONE_SUCCESS")
        ProfileRepository.refreshAccount()
    }

    fun canChangeBindAtThisMoment(): Boolean {
        val changeBound = ProfileManager.getData().mobileChangeBound
        val bound = ConfigHelper.getInstance().getGlobalConfig()?.mobileChangeBound
        NTLog.i(TAG,"canChangeBindAtThisMoment $changeBound $bound")
        // A missing count counts as 0 and a missing limit as 0, so with no config the check is 0 <
        // 0 and returns false; with count 2 and limit 3 it returns true.
        return (ProfileManager.getData().mobileChangeBound?.changeCount
            ?: 0) < (ConfigHelper.getInstance().getGlobalConfig()?.mobileChangeBound?.frequencyLimit ?: 0)
    }

    fun getChangeLimitText() : String{
        val dayLimit = ConfigHelper.getInstance().getGlobalConfig()?.mobileChangeBound?.dayLimit
        val frequencyLimit = ConfigHelper.getInstance().getGlobalConfig()?.mobileChangeBound?.frequencyLimit
        return "${dayLimit}天仅允许更换手机号${frequencyLimit}次"
    }

    fun getChangeBindToastText() : String{
        val dayLimit =
            ConfigHelper.getInstance().getGlobalConfig()?.mobileChangeBound?.dayLimit ?: 0
        val lastChangeTime =
            ProfileManager.getData().mobileChangeBound?.lastChangeTime ?: 0L
        val currentTimeStamp = System.currentTimeMillis()
        // With dayLimit 30 and a change 29.5 days ago, the next allowed time is 12 hours away, so
        // the text is given in hours.
        val nextCanChangeTime = lastChangeTime+dayLimit*(24*60*60*1000L)
        val diffMillis = nextCanChangeTime - currentTimeStamp
        // Under a day, hours are rounded up and held to 1..24, so a zero or negative gap still
        // shows 1 hour; otherwise days are rounded up and held to 1..dayLimit, so 36 hours shows 2
        // days.
        val nextCanChangeText = if(diffMillis < 24*60*60*1000){
            val hours = (ceil(1.0*diffMillis/(60*60*1000))).toInt().coerceIn(1,24)
            "$hours"+"小时"
        } else {
            val days = (ceil(1.0*diffMillis/(24*60*60*1000))).toInt().coerceIn(1,dayLimit)
            "$days"+"天"
        }
        val logText = ""+"currentTimeStamp:${currentTimeStamp}"+
                " lastChangeTime:${lastChangeTime}"+
                " nextCanChangeTime:${nextCanChangeTime}"+
                " diffMillis:$diffMillis"+
                " "
        NTLog.i(TAG,"getTextOfChangeBindToast $logText")
        return "${dayLimit}天内已更换过手机号\n请${nextCanChangeText}后尝试"
    }

}
