/*
 * Drives the account-switch list by merging the model's account list with the external manage-mode
 * flag into UI items and pushing them into a lazily created adapter. accountList recomputes
 * whenever either source emits, and bindAccountList must run to attach the adapter and start
 * observing. Row clicks become login, removal and switch actions. Switching shows a progress
 * dialog, then either restarts MainActivity in a fresh task or handles the failure by removing the
 * account or delegating to AccountErrorHandlerManager.
 */
package com.netease.community.biz.account.switchAccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FragmentIntentHelper
import com.netease.cm.core.log.NTLog
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.data.AccountData
import com.netease.community.biz.account.flow.error.UpdateTokenError
import com.netease.community.biz.account.flow.errorHandler.AccountErrorHandlerManager
import com.netease.community.biz.account.login.LoginFragment
import com.netease.community.biz.home.MainActivity
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog
import com.netease.newsreader.common.base.view.ToastUtils
import dialog.DialogHelper

/**
 * 切换账号管理类
 *
 * 成员参数：
 * 1.[activity]: 依赖的activity
 * 2.[isInManageMode]: 是否处于管理模式（外部传入）
 * 3.[setManagerModeFunction]: 回传管理模式（移除账号后列表不超过一项时回传false）
 */
class SwitchAccountController(
    val activity: FragmentActivity?,
    private val isInManageMode: LiveData<Boolean>,
    private val setManagerModeFunction: ((isInManageMode: Boolean)->Unit)? = null
) {
    /**
     * The list is rebuilt from scratch on every emission. The model source ignores its emitted
     * items and re-reads accountListLiveData.value, and it falls back to non-manage mode while the
     * flag is still null.
     */
    private val accountList: MediatorLiveData<List<SwitchAccountItem>> = MediatorLiveData<List<SwitchAccountItem>>().apply {
        this.addSource(SwitchAccountModel.accountListLiveData) { items ->
            this.value = buildUiAccountList(isInManageMode.value ?: false)
        }
        this.addSource(isInManageMode) { isInEditMode ->
            this.value = buildUiAccountList(isInEditMode)
        }
    }

    /**
     * Created on first access so the listener can capture this controller; refreshAdapter,
     * bindAccountList and submitAccountList all share this single instance.
     */
    private val adapterLazy: Lazy<SwitchAccountAdapter> = lazy {
        SwitchAccountAdapter(AccountActionListener(this))
    }

    private val adapter: SwitchAccountAdapter
        get() = adapterLazy.value

    /**
     * Rebinds every row without diffing against the previous list.
     */
    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * A null RecyclerView skips view setup but still registers the observer. The observer is tied
     * to lifecycleOwner, so LiveData stops delivering once that owner is destroyed.
     */
    fun bindAccountList(lifecycleOwner: LifecycleOwner, accountList: RecyclerView?) {
        accountList?.let {
            it.adapter = adapter
            // Item animations are off, so removals and mode toggles redraw immediately.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
        }
        this.accountList.observe(lifecycleOwner) {
            submitAccountList(this, it)
        }
    }

    /**
     * The controller keeps no dialog reference between calls, so hiding asks DialogHelper to
     * dismiss by the NRProgressDialog class in the same activity.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            DialogHelper.progressBuilder()
                .build()
                .showInActivity(activity)
        } else {
            DialogHelper.dismiss(activity, NRProgressDialog::class.java)
        }
    }

    /**
     * With two accounts outside manage mode the rows are Normal, Normal, Add, and both Normal rows
     * keep their divider. With three accounts, or in manage mode, no Add row is built and the last
     * Normal row loses its divider.
     */
    private fun buildUiAccountList(isInEditMode: Boolean): List<SwitchAccountItem> {
        val uiList = mutableListOf<SwitchAccountItem>()
        SwitchAccountModel.accountListLiveData.value?.let {
            uiList.addAll(it.map { SwitchAccountItem.Normal(it, isInEditMode) })
        }
        // 非管理模式且账号不足3个时显示添加项
        if (isInEditMode.not() && uiList.size < 3) {
            uiList.add(SwitchAccountItem.Add(isInEditMode))
        }
        (uiList.getOrNull(uiList.size - 1) as? SwitchAccountItem.Normal)?.let {
            it.needShowBottomDivider = false
        }
        NTLog.d("SwitchAccountController", "getUiAccountList:${uiList.map {
            if (it is SwitchAccountItem.Normal) it.data.toStringSimple() else "Add"
        }.joinToString(";")}")
        return uiList
    }

    /**
     * Only the controller's adapter is used; ListAdapter computes the diff off the main thread
     * before applying it.
     */
    private fun submitAccountList(controller: SwitchAccountController, list: List<SwitchAccountItem>) {
        controller.adapter.submitList(list)
    }


    /**
     * Translates row callbacks from the view holder into account actions, reaching activity,
     * accountList and setManagerModeFunction through the controller.
     */
    class AccountActionListener(private val controller: SwitchAccountController): SwitchAccountListener {
        override fun onAddAccount() {
            // Opens the login screen with SMS-code login and the from-switch-account flag set;
            // nothing happens when activity is null.
            controller.activity?.let { context ->
                val intent = LoginFragment.createIntent(context, Bundle().apply {
                    putBoolean("target_sms_code_login", true)
                    putBoolean("ARGUMENT_IS_FROM_SWITCH_ACCOUNT", true)
                })
                FragmentIntentHelper.applyTransitionType1(intent)
                intent.startActivitySafely(context)
            }
        }

        override fun onRemoveAccount(accountData: AccountData) {
            StandardCornerDialog.newBuilder()
                .setTitle("确认移除此账号吗")
                .setSubtitle("移除后将清除本地登录记录，\n不会注销此账号")
                .setCancelable(true)
                .setNegativeText("取消")
                .setPositiveText("移除")
                .setPositiveListener {
                    SwitchAccountModel.removeAccount(accountData)
                    // This reads the UI row count. In manage mode no Add row is built, so the
                    // count equals the account count. At one row or fewer, the caller is told to
                    // leave manage mode.
                    if ((controller.accountList.value?.size ?: 0) <= 1) {
                        controller.setManagerModeFunction?.invoke(false)
                    }
                    false
                }.show(controller.activity)
        }

        /**
         * Progress is shown before the model call and hidden in both the success and the failure
         * callback.
         */
        override fun onSwitchAccount(accountData: AccountData) {
            controller.showProgress(true)
            SwitchAccountModel.switchAccount(
                accountData,
                {
                    controller.showProgress(false)
                    controller.activity?.let {
                        restartToMain(it)
                    }
                },
                { error ->
                    controller.showProgress(false)
                    // An UpdateTokenError leads to a dialog whose confirmation removes the account
                    // from the model. Any other error goes to a new AccountErrorHandlerManager.
                    if (error is UpdateTokenError) {
                        StandardCornerDialog.newBuilder()
                            .setTitle("该账号登录异常，将从列表中移除，请重新添加")
                            .setCancelable(true)
                            .setPositiveText("我知道了")
                            .setPositiveListener {
                                SwitchAccountModel.removeAccount(accountData)
                                false
                            }.show(controller.activity)
                    } else {
                        AccountErrorHandlerManager().handleError(error)
                    }
                }
            )
        }
    }

    companion object {
        /**
         * Called from the switch success callback, so the toast shows whatever nickname
         * ProfileManager holds at that point.
         */
        fun restartToMain(context: Context) {
            ToastUtils.showToast(context, "已切换到 ${ProfileManager.getProfile().nick}")
            MainActivity.createIntent(context).run {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Combined with NEW_TASK, this discards the existing back stack, so MainActivity
                // becomes the root of a new task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivitySafely(context)
            }
        }
    }
}
