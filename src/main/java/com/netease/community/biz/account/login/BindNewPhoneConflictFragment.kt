/*
 * Shows the conflict screen that appears when the phone number being bound already belongs to
 * another account, and lets the user either take the number over or pick a different one. `launch`
 * stores a `BindPhoneConflictData` in the fragment arguments, and `conflictData` reads it back.
 * `onViewCreated` fills in the bound account's details beside the current profile. The confirm
 * dialog then runs the bind in a coroutine and reports errors as toasts. The fragment listens on
 * the shared cache key from `onCreate` until `onDestroy`, and closes its activity when that key
 * changes.
 */
package com.netease.community.biz.account.login

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import analytics.GalaxyReporter
import app.callback2.FragmentIntentHelper
import app.databinding.ThemeCardBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.community.biz.account.ProfileManager
import com.netease.community.biz.account.flow.AccountFlowAtomicTasks
import com.netease.community.biz.account.flow.AccountFlowErrorException
import com.netease.community.biz.account.flow.error.BindPhoneConflictData
import com.netease.community.biz.account.flow.error.ToastError
import com.netease.community.biz.account.login.view.SmsLoginPageType
import com.netease.newsreader.chat.util.startActivitySafely
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.utils.NumberFormatUtils
import com.netease.newsreader.support.Support
import java.text.SimpleDateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BindNewPhoneConflictFragment : BaseVDBFragment<ThemeCardBinding>() {

    companion object{
        /**
         * Does nothing when `context` is null; the data goes in as a Serializable under the same
         * key that `conflictData` reads.
         */
        fun launch(context: Context?, bindConflictData: BindPhoneConflictData) {
            context?.run {
                val intent = FragmentIntentHelper.createIntent(
                    context,
                    BindNewPhoneConflictFragment::class.java.name,
                    BindNewPhoneConflictFragment::class.java.name,
                    Bundle().also {
                        it.putSerializable("KEY_BOUND_CONFLICT_DATA", bindConflictData)
                    }
                )
                FragmentIntentHelper.applyStatusBarType4(intent)
                intent.startActivitySafely(context)
            }
        }
    }

    /**
     * Lazy, so the arguments are read on first use after creation; this is null when the arguments
     * or the entry are missing or the wrong type, and the views then show the empty or zero
     * fallbacks.
     */
    private val conflictData by lazy {
        arguments?.getSerializable("KEY_BOUND_CONFLICT_DATA") as? BindPhoneConflictData
    }


    override fun hasTopBar(): Boolean {
       return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in `onDestroy` so the cache provider holds no reference to this
        // fragment once it is destroyed.
        Support.getInstance().cacheProvider.addListener("KEY_BIND_NEW_PHONE_SUCCESS", this)
    }

    override fun onDestroy() {
        Support.getInstance().cacheProvider.removeListener("KEY_BIND_NEW_PHONE_SUCCESS", this)
        super.onDestroy()
    }

    /**
     * Any change to the success key closes the host activity, whatever its `subKey`, `operate` or
     * `value`, so a successful bind posted from anywhere dismisses this screen.
     */
    override fun onListenerChange(key: String?, subKey: Int, operate: Int, value: Any?) {
        if(key == "KEY_BIND_NEW_PHONE_SUCCESS"){
            finishActivity()
        }
        super.onListenerChange(key, subKey, operate, value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.avatarImage.setOnClickListener {
            finishActivity()
        }

        var phoneNum = conflictData?.newPhoneNum ?: ""
        // 11 位手机号按 3-4-4 分组显示
        if(phoneNum.length == 11){
            phoneNum = "${phoneNum.subSequence(0,3)} ${phoneNum.subSequence(3,7)} ${phoneNum.subSequence(7,11)}"
        }
        "手机号 ${phoneNum} 已被其他账号绑定，若继续绑定，将与原账号解绑".also { binding.statusText.text = it }

        val profileHolder = ProfileManager
        binding.coverImage.loadImage(conflictData?.boundAccountData?.head)
        binding.replyText.text = conflictData?.boundAccountData?.nick
        // Set only when `lastAccessTime` is present; otherwise the view keeps its layout default.
        conflictData?.boundAccountData?.lastAccessTime?.also { time ->
            binding.likeText.text = "上次登录时间：" + SimpleDateFormat("yyyy.MM.dd").format(time)
        }
        ("收入余额 ¥" + NumberFormatUtils.formatCents(conflictData?.boundAccountData?.walletBalance ?: 0L)).also { binding.timeText.text = it }
        (conflictData?.boundAccountData?.coinBalance ?: 0).toString().also { binding.nameText.text = it }

        // These two views show the signed-in user's own profile, for comparison with the bound
        // account above.
        binding.badgeImage.loadImage(profileHolder.getData().head)
        binding.countText.text = profileHolder.getData().nick
        binding.followButton.setOnClickListener {
            GalaxyReporter.reportPopup("手机号更换绑定冲突弹窗_曝光")
            GalaxyReporter.reportEntrance("手机号更换绑定冲突页_继续绑定")
            StandardCornerDialog.newBuilder()
                .setTitle("确认继续绑定？")
                .setSubtitle(ChangeBindHelper.getChangeLimitText())
                .setPositiveText("绑定")
                .setNegativeText("取消")
                .setNegativeListener {
                    GalaxyReporter.reportPopup("手机号更换绑定冲突弹窗_取消")
                    false
                }
                .setPositiveListener {
                    GalaxyReporter.reportPopup("手机号更换绑定冲突弹窗_绑定")
                    binding.followButton.showLoading()
                    // Runs on Main so the button and toast updates after the suspending calls
                    // happen on the UI thread; `lifecycleScope` ties the work to the fragment's
                    // lifetime.
                    lifecycleScope.launch(Dispatchers.Main) {
                        try {
                            // Passes `true` as the last argument. Missing fields fall back to
                            // empty strings. `afterChangeBindSuccess` runs only if `bindNewPhone`
                            // returns without throwing.
                            AccountFlowAtomicTasks.bindNewPhone(conflictData?.newPhoneNum ?: "", conflictData?.ursId ?: "", conflictData?.ursToken ?: "", true)
                            // 绑定成功
                            ChangeBindHelper.afterChangeBindSuccess(conflictData?.newPhoneNum ?: "", conflictData?.ursId ?: "", conflictData?.ursToken ?: "")
                        }catch (e: Exception){
                            // A `ToastError` wrapped in `AccountFlowErrorException` goes to its
                            // own handler; any other exception shows a generic failure toast.
                            if (e is AccountFlowErrorException && e.error is ToastError) {
                                ToastError.Handler.handleError(e.error)
                            } else {
                                ToastUtils.showToast(context, "绑定失败")
                            }
                            e.printStackTrace()
                        }

                        // Reached after both success and failure, so the loading state on the
                        // button is always cleared.
                        binding.followButton.hideLoading()
                    }
                    false
                }
                .show(activity)
        }
        binding.actionRow.setOnClickListener {
            // 绑定其他手机号
            GalaxyReporter.reportEntrance("手机号更换绑定冲突页_换个手机号绑定")
            // Opens the other-number bind flow without closing this screen; the screen stays until
            // the success key fires or the user dismisses it.
            ChangeBindFragment.start(context, SmsLoginPageType.BIND_NEW_PHONE_NUM)
        }
    }

    override fun getLayoutId3(): Int {
       return LayoutRes2.fragment_bind_new_phone_conflict
    }
}
