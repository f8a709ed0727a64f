/*
 * Deferred rerun of a mailbox and password login. It keeps the original credentials, the MD5 flag
 * and the captcha listener, and when it is dispatched with a token it calls the controller's
 * loginInternal again with that token. The controller is held weakly, so once the controller is
 * collected, dispatch does nothing.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.model.MailAccount;

import java.lang.ref.WeakReference;

public final class MailLoginCallback extends WeakCallbackTask<MailAccount> {
    private final WeakReference<MailLoginController> controllerRef;
    private final CaptchaListener captchaListener;
    private final String email, password;
    private final boolean md5;

    public MailLoginCallback(MailLoginController controller, String email, String password, boolean md5, CaptchaListener captchaListener, WeakReference<Activity> activityRef, ResultCallback<?> callback) {
        super(activityRef, callback);
        this.controllerRef = new WeakReference<>(controller);
        this.email = email;
        this.password = password;
        this.md5 = md5;
        this.captchaListener = captchaListener;
    }

    @Override
    public void dispatch(String token, ResultCallback<MailAccount> callback) {
        MailLoginController controller = controllerRef.get();
        // The rerun is also skipped while the controller reports that it is running, and the
        // callback then gets nothing from this call.
        if (controller == null || controller.isRunning()) return;
        controller.loginInternal(email, password, md5, activityRef, token, callback, captchaListener);
    }
}
