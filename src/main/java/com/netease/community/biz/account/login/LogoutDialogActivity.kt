/*
 * Shows a single forced-logout notice. The static show() launches this activity in a new task
 * unless one is already up, which is tracked by a shared showing flag. onCreate builds a
 * non-cancelable dialog whose positive button restarts the login screen on a cleared task.
 * Dismissing the dialog finishes the activity, and onDestroy clears the flag.
 */
package com.netease.community.biz.account.login

import android.content.Intent
import android.os.Bundle
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.common.base.activity.BaseActivity
import com.netease.newsreader.common.base.dialog.corner.StandardCornerDialog
import com.netease.newsreader.common.base.log.NTTagCategory
import log.LogTag
import app.res.ColorRes2 as Drawables
import app.res.ResourceIds as Strings

/**
 * 下线提示弹框页：
 * 1、show 之后 showing 设为 true，禁止重复弹出
 * 2、点击【重新登录】后，清空任务栈并跳转到登录页
 * 3、弹框关闭时结束页面，onDestroy 恢复 showing 为 false
 */
class LogoutDialogActivity: BaseActivity() {

    companion object {
        private val logTag = LogTag.create(NTTagCategory.LOGIN, "LogoutDialogActivity")
        /**
         * Process-wide guard: it is set only after startActivity in show() and reset only in
         * onDestroy, so a second show() before the first activity is destroyed is dropped.
         */
        private var showing = false

        @JvmStatic
        fun show(msg: String? = null, from: String? = null) {
            NTLog.i(logTag, "LogoutDialogActivity - showMe: from is $from ,msg is $msg, showing is $showing")
            if (showing) {
                return
            }
            Core.context().startActivity(Intent(Core.context(), LogoutDialogActivity::class.java).apply {
                putExtra("argument_msg", msg)
                // Core.context() is not assumed to be an activity, so this flag lets the start
                // work from any context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            showing = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(Drawables.milk_transparent)

        // A null extra and an empty text both fall back to the default string; for example, show()
        // with no msg displays the default message.
        val message = intent?.getStringExtra("argument_msg").orEmpty().run {
            ifEmpty {
                getString(Strings.biz_login_logout_dialog_default_msg)
            }
        }
        StandardCornerDialog.newBuilder()
            .setSubtitle(message)
            .setCancelable(false)
            .setCancelOnTouch(false)
            .setPositiveText(getString(Strings.string_re_login))
            .setPositiveListener {
                LoginFragment.createIntent(this).apply {
                    // CLEAR_TASK together with NEW_TASK removes every activity in the task before
                    // login opens, so back cannot return to logged-in screens.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                }
                false
            }
            .setDismissListener { finish() }
            .show(this)
    }

    override fun onDestroy() {
        showing = false
        super.onDestroy()
    }

    /**
     * The empty override keeps back from closing the page, matching the dialog's non-cancelable
     * settings.
     */
    override fun onBackPressed() {
    }
}
