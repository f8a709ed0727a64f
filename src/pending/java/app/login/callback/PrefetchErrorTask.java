/*
 * Delivers a failed mobile-number prefetch to the caller's listener, then reports it to the shared
 * StatsReporter and calls flush. The listener gets only a fixed message tagged with session.tag.
 * The report adds the package name, the signing certificate MD5, session.operator and the raw
 * detail string.
 */
package app.login.callback;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;

import app.login.LoginHelper;
import app.login.StatsReporter;

/** Prefetch onError 回调 Runnable。 */
public class PrefetchErrorTask implements Runnable {
    public final LoginSession session;
    public final QuickLoginPreMobileListener listener;
    public final String requestId;
    public final String errorCode;
    public final String detail;

    public PrefetchErrorTask(
            LoginSession session, QuickLoginPreMobileListener listener,
            String requestId, String errorCode, String detail) {
        this.session = session;
        this.listener = listener;
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.detail = detail;
    }

    @Override
    public void run() {
        // The listener is called before errorCode is parsed; a non-numeric code is reported as the
        // default code.
        if (listener != null) {
            // The constructor's requestId is handed back so the caller can match this error to its
            // request; errorCode and detail never reach the listener.
            listener.onGetMobileNumberError(requestId, "联通 prefetchMobileNumber [error]" + session.tag);
        }
        StatsReporter reporter = StatsReporter.Holder.INSTANCE;
        reporter.report("apiErr", "RETURN_DATA_ERROR",
                "cuPrefetchMobileNumber", LoginHelper.parseIntOrDefault(errorCode),
                "联通 prefetchMobileNumber [error]" + session.tag
                        + " package:" + session.context.getPackageName()
                        + " signMd5:" + LoginHelper.getSignatureMd5(session.context),
                session.operator, detail);
        reporter.flush();
    }
}
