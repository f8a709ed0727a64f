/*
 * Decides whether to prompt the user toward workplace or education verification and routes them to
 * the identity-auth page, reading every status from ProfileManager's profile data.
 * needsVerifyGuide and showVerifyGuideIfNeeded share one decision order. The show variant also
 * builds its dialog from the caller's stateGetter, then resets the publish switch and reports its
 * item.
 */
package com.netease.community.verify

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import analytics.GalaxyReporter
import app.serverconfig.ServerConfigManager2
import com.netease.community.biz.AppRouter
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.setting.fragment.VerifyGuideDialog
import com.netease.community.biz.setting.fragment.VerifyPromptConfig
import app.common.listener.ClickListener
import callback.ActionCallback

object VerifyGuideHelper {
    /**
     * Asking for OFFICIAL on account type 1 returns early without calling afterJump; the default
     * -1 and null both pass. A null type falls into the else branch and reads the official status.
     */
    fun jumpToVerify(context: Context, type: VerifyType?, accountType: Int? = -1,
                     page: String? = "", afterJump: ((authStatus: Int) -> Unit)? = null) {
        if (type == VerifyType.OFFICIAL && accountType != null && accountType == 1) {
            return
        }
        var authStatus = 0
        when (type) {
            VerifyType.WORK -> {
                authStatus = ProfileManager.getData().authInfo.workplace?.authStatus ?: 0
            }
            VerifyType.EDUCATION -> {
                authStatus = ProfileManager.getData().authInfo.education?.authStatus ?: 0
            }
            else -> {
                authStatus = ProfileManager.getData().authInfo.official?.authStatus ?: 0
            }
        }

        // Status 3, or any value other than 0, 1, 2 and 4, opens nothing, yet afterJump still
        // receives it. Example: EDUCATION with no education record gives 0 and opens the edu tab,
        // while any other type, OFFICIAL and null included, opens the work tab unless page is
        // secondary.
        when (authStatus) {
            0, 1, 2, 4 -> {
                if (TextUtils.equals(page, "secondary")) {
                    AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-identity-auth&page=secondary")
                } else {
                    val tab = if (type == VerifyType.EDUCATION) "edu" else "work"
                    AppRouter.openUrl(context, "ntescommunity://nc/page?id=rn-identity-auth&tab=$tab")
                }
            }
        }
        afterJump?.let {
            it(authStatus)
        }
    }

    fun needsVerifyGuide(): Boolean {
        if (!ServerConfigManager2.getInstance().isVerifyPublish) {
            return false
        }

        val workAuthStatus = ProfileManager.getData().authInfo.workplace?.authStatus
        val eduAuthStatus = ProfileManager.getData().authInfo.education?.authStatus

        // Branch order matters: a 3 on either side beats everything. Example: work 0 with edu 1
        // fails the both-empty case and the work case, then matches edu 1 and returns true; work 2
        // with edu null matches nothing and returns false.
        when {
            workAuthStatus == 3 || eduAuthStatus == 3 -> {
                return false
            }
            (workAuthStatus == null || workAuthStatus == 0) && (eduAuthStatus == null || eduAuthStatus == 0) -> {
                return true
            }
            workAuthStatus == 1 -> {
                return true
            }
            eduAuthStatus == 1 -> {
                return true
            }
        }

        return false
    }

    fun showVerifyGuideIfNeeded(context: Context, stateGetter: ActionCallback<in VerifyType, in Int, out VerifyPromptConfig>,
                                extraPositiveListener: ClickListener?, extraNegativeListener: ClickListener?): Boolean {
        if (!ServerConfigManager2.getInstance().isVerifyPublish) {
            return false
        }

        val workAuthStatus = ProfileManager.getData().authInfo.workplace?.authStatus
        val eduAuthStatus = ProfileManager.getData().authInfo.education?.authStatus

        when {
            workAuthStatus == 3 || eduAuthStatus == 3 -> {
                return false
            }
            // Checked after the status-3 case and before any dialog, because showInActivity needs
            // a FragmentActivity; the smart cast makes context one in the later branches.
            context !is FragmentActivity -> {
                return false
            }
            (workAuthStatus == null || workAuthStatus == 0) && (eduAuthStatus == null || eduAuthStatus == 0) -> {
                // The both-empty case always shows the work dialog and passes status 0 to
                // stateGetter even when the real statuses are null.
                VerifyGuideDialog(stateGetter.invoke(VerifyType.WORK, 0), VerifyType.WORK, extraPositiveListener, extraNegativeListener).showInActivity(context)
                // In each showing branch the reset comes before the report, and neither runs when
                // no dialog is shown.
                ServerConfigManager2.getInstance().resetVerifyPublish()
                GalaxyReporter.reportProgEffectIfChanged(ServerConfigManager2.getInstance().getVerifyPublishItem())
                return true
            }
            workAuthStatus == 1 -> {
                VerifyGuideDialog(stateGetter.invoke(VerifyType.WORK, workAuthStatus!!), VerifyType.WORK, extraPositiveListener, extraNegativeListener).showInActivity(context)
                ServerConfigManager2.getInstance().resetVerifyPublish()
                GalaxyReporter.reportProgEffectIfChanged(ServerConfigManager2.getInstance().getVerifyPublishItem())
                return true
            }
            eduAuthStatus == 1 -> {
                VerifyGuideDialog(stateGetter.invoke(VerifyType.EDUCATION, eduAuthStatus!!), VerifyType.EDUCATION, extraPositiveListener, extraNegativeListener).showInActivity(context)
                ServerConfigManager2.getInstance().resetVerifyPublish()
                GalaxyReporter.reportProgEffectIfChanged(ServerConfigManager2.getInstance().getVerifyPublishItem())
                return true
            }
        }

        return false
    }
}
