/*
 * Drives a PhoneVerifyView. It reads the phone number from the Bundle, finishes the screen when
 * the number is not valid, and otherwise shows it masked in the subtitle. A single 60-second timer
 * ticking every second sends the remaining milliseconds to updateCountdown, and sends 0 when it
 * finishes. Resending restarts the timer and opens the keyboard, onDestroy cancels it, and
 * submitting only switches the view to loading.
 */
package com.netease.community.modules.web.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;

import com.netease.cm.core.Core;
import com.netease.community.biz.bean.account.PhoneVerifyArgs;
import com.netease.newsreader.common.utils.PhoneMasker;

import app.res.ResourceIds;

public class PhoneVerifyPresenterImpl implements PhoneVerifyPresenter {
    
    private PhoneVerifyView view;

    private String phone = null;

    private CountDownTimer countDownTimer = new CountDownTimer(60_000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            view.updateCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            view.updateCountdown(0);
        }
    };

    PhoneVerifyPresenterImpl(PhoneVerifyView view, Bundle bundle) {
        this.view = view;
        initPhone(bundle);
    }

    private void initPhone(Bundle bundle) {
        if (bundle != null) {
            PhoneVerifyArgs args = new PhoneVerifyArgs().convert(bundle);
            phone = args.getPhone();
        }
        // A null bundle leaves phone null, which PhoneNumberUtils treats as not a valid number, so
        // the screen is finished.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            view.finish();
        } else {
            view.setSubtitle(Core.context().getString(ResourceIds.biz_account_verify_subtitle, PhoneMasker.mask(phone)));
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
    }

    @Override
    public void resendVerifyCode() {
        // Cancelling first means a repeated tap restarts the countdown from 60 seconds.
        countDownTimer.cancel();
        countDownTimer.start();
        view.showKeyboard();
    }

    @Override
    public void submitPhone(String verifyCode) {
        view.setLoading(true);
    }
}
