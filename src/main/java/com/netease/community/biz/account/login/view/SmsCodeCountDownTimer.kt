/*
 * Runs a 60-second resend countdown ticking each second, writing its state into the SmsLoginView
 * and clearing the sent number and remaining time when it finishes.
 */
package com.netease.community.biz.account.login.view

import android.os.CountDownTimer
import android.text.TextUtils

/**
 * 验证码重新发送倒计时
 */
class SmsCodeCountDownTimer(private val view: SmsLoginView) : CountDownTimer(60000, 1000) {
    override fun onFinish() {
        view.isCountingDown = false
        view.sentPhoneNumber = ""
        view.countDownMillis = 0
    }

    override fun onTick(millisUntilFinished: Long) {
        view.isCountingDown = true
        // Captures the number on the first tick only.
        if (TextUtils.isEmpty(view.sentPhoneNumber)) {
            view.sentPhoneNumber = view.phoneNumber
        }
        view.countDownMillis = millisUntilFinished
    }

}
