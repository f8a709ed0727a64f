/*
 * Delivers a failed token request to the listener, then reports it to the shared StatsReporter and
 * calls flush. Unlike the prefetch error path, the listener receives the numeric code parsed from
 * errorCode. The report uses detail as its message and extra as its last field, and adds no
 * package name or signature.
 */
package app.login.callback;

import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import app.login.LoginHelper;
import app.login.StatsReporter;

/** Token onError 回调 Runnable。 */
public class TokenErrorTask implements Runnable {
    public final LoginSession session;
    public final QuickLoginTokenListener listener;
    public final String requestId;
    public final String errorCode;
    public final String detail;
    public final String extra;

    public TokenErrorTask(
            LoginSession session, QuickLoginTokenListener listener,
            String requestId, String errorCode, String detail, String extra) {
        this.session = session;
        this.listener = listener;
        this.requestId = requestId;
        this.errorCode = errorCode;
        this.detail = detail;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (listener != null) {
            // errorCode is parsed separately for the listener and for the report, so both receive
            // the same code.
            listener.onGetTokenError(requestId, LoginHelper.parseIntOrDefault(errorCode),
                    "联通 getToken [error]" + session.tag);
        }
        // The report runs after the callback, and a non-numeric errorCode falls back to the
        // default code here, as it does for the listener.
        StatsReporter reporter = StatsReporter.Holder.INSTANCE;
        reporter.report("apiErr", "RETURN_DATA_ERROR",
                "cuGetToken", LoginHelper.parseIntOrDefault(errorCode),
                detail,
                session.operator, extra);
        reporter.flush();
    }
}
