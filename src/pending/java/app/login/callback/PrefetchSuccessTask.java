/*
 * Delivers a successful mobile-number prefetch to the listener when run, passing back the request
 * id and the masked number.
 */
package app.login.callback;

import android.text.TextUtils;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

/** Prefetch onSuccess 回调 Runnable。 */
public class PrefetchSuccessTask implements Runnable {
    public final QuickLoginPreMobileListener listener;
    public final String requestId;
    public final String maskedNumber;

    public PrefetchSuccessTask(
            LoginSession session, QuickLoginPreMobileListener listener,
            String requestId, String maskedNumber) {
        this.listener = listener;
        this.requestId = requestId;
        this.maskedNumber = maskedNumber;
    }

    @Override
    public void run() {
        if (listener != null) {
            // TextUtils.isEmpty is true for both null and "", so in either case the listener gets
            // a fixed message instead of an empty number.
            listener.onGetMobileNumberSuccess(requestId,
                    TextUtils.isEmpty(maskedNumber) ? "联通无法直接获取掩码" : maskedNumber);
        }
    }
}
