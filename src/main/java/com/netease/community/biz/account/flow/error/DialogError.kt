/*
 * Errors that are reported by showing a bottom dialog. Each concrete subclass builds its own
 * BaseBottomDialog through BottomDialogSimpleBuilder, with a title, a text content view, and
 * confirm and cancel buttons. The Handler is bound to a FragmentManager: for a matching error it
 * calls getDialog, shows the result and returns true, and for any other error it returns false.
 * Every subclass compares by identity, so two errors built from the same values are never equal.
 */
package com.netease.community.biz.account.flow.error

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.netease.cm.core.Core
import com.netease.community.biz.account.flow.AccountFlowError
import com.netease.community.biz.account.flow.AccountFlowErrorHandler
import com.netease.newsreader.common.dialog.BaseBottomDialog
import com.netease.newsreader.common.dialog.BottomDialogSimple
import res.AppLayouts as LayoutRes2
import app.res.ResourceIds

/**
 * The private constructor lets only the nested classes below extend DialogError, so the set of
 * dialog errors is fixed in this class.
 */
abstract class DialogError private constructor() : AccountFlowError {

    /**
     * No subclass overrides this, so every dialog error reports the same fixed text.
     */
    override val errorMsg: String get() {
        return "dialog: "
    }

    /**
     * Handler calls this each time it handles the error, and each shown implementation builds a
     * new dialog per call.
     */
    abstract fun getDialog(): BaseBottomDialog


    class Handler(private val fragmentManager: FragmentManager) : AccountFlowErrorHandler<Boolean> {

        override fun handleError(error: AccountFlowError): Boolean {
            return if (error is DialogError) {
                // A null tag is passed, so the dialog is added to the FragmentManager without a
                // tag to look it up by later.
                error.getDialog().show(fragmentManager, null)
                true
            } else {
                false
            }
        }
    }

    /**
     * 短信验证码获取失败，显示 dialog 提示手动发送短信
     */
    class ManualGetVerifyCodeDialogError(private val code: String, private val number: String) : DialogError() {

        /**
         * The content text fills code and then number into the message template, in that order.
         * The positive button opens an sms: URI for the number, with the code prefilled as the
         * message body.
         */
        override fun getDialog(): BaseBottomDialog {
            return BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setTitle(Core.context().getString(ResourceIds.biz_login_sms_code_acquire_failed))
                    .setContent(LayoutRes2.bottom_dialog_simple_text_content) { view, dialog -> (view as TextView).text = String.format(Core.context().getString(ResourceIds.biz_login_phone_message), code, number) }
                    .setPositiveButton(Core.context().getString(ResourceIds.biz_login_phone_send_message)) { v ->
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("sms:$number"))
                        // sms_body is the extra that messaging apps read to prefill the message
                        // text.
                        intent.putExtra("sms_body", code)
                        // This flag lets startActivity succeed even when the view's context is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        v.context.startActivity(intent)
                    }
                    .setNegativeButton(Core.context().getString(ResourceIds.cancel), null)
                    .build()
        }

        /**
         * Equality is by identity, so two errors with the same code and number are still different
         * errors.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun hashCode(): Int {
            return System.identityHashCode(this)
        }

    }

    /**
     * 短信登录错误次数超过限制
     */
    class SmsFailedOverTimeDialogError() : DialogError() {

        /**
         * Both buttons pass null listeners, so neither button runs any extra action of its own.
         */
        override fun getDialog(): BaseBottomDialog {
            return BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setTitle(Core.context().getString(ResourceIds.biz_login_sms_code_acquire_failed))
                    .setContent(LayoutRes2.bottom_dialog_simple_text_content) { view, dialog ->
                        (view as TextView).text = Core.context().getString(ResourceIds.biz_login_verify_code_fail_over_times_dialog_message)
                    }
                    .setPositiveButton(Core.context().getString(ResourceIds.confirm), null)
                    .setNegativeButton(Core.context().getString(ResourceIds.cancel), null)
                    .build()
        }

        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun hashCode(): Int {
            return System.identityHashCode(this)
        }

    }

    /**
     * 账号被锁定
     */
    class AccountUnlockDialogError(private val isUnlock: Boolean) : DialogError() {

        companion object {
            const val ACCOUNT_APPEAL = "offAccountAppeal"       // 注销账号申诉
            const val ACCOUNT_UNLOCK = "offAccountUnlock"           // 手机号账号锁定
            const val ACCOUNT_ACTIVATE_PATTERN = "https://security.example/yd/appin?module=%s&id=%s"    // 激活账号URL
        }

        /**
         * When isUnlock is true the lock strings are chosen, and when it is false the frozen
         * strings are chosen. msg and confirm below make the same choice.
         */
        private val title: Int
            get() = if (isUnlock) ResourceIds.biz_login_phone_lock else ResourceIds.biz_login_phone_frozen


        private val msg: Int
            get() = if (isUnlock) ResourceIds.biz_login_phone_lock_message else ResourceIds.biz_login_phone_frozen_message

        private val confirm: Int
            get() = if (isUnlock) ResourceIds.biz_login_phone_unlock_confirm else ResourceIds.biz_login_phone_appeal_confirm


        override fun getDialog(): BaseBottomDialog {
            return BottomDialogSimple.BottomDialogSimpleBuilder()
                    .setTitle(Core.context().getString(title))
                    .setContent(LayoutRes2.bottom_dialog_simple_text_content) { view, dialog -> (view as TextView).text = Core.context().getString(msg) }
                    .setPositiveButton(Core.context().getString(confirm)) {
                    }
                    .setNegativeButton(Core.context().getString(ResourceIds.cancel), null)
                    .build()
        }

        /**
         * This is identity-based like the other dialog errors, so isUnlock is not compared.
         */
        override fun equals(other: Any?): Boolean {
            return this === other
        }

        override fun hashCode(): Int {
            return System.identityHashCode(this)
        }
    }
}
