/*
 * Forwards debug, info and error logging to NTLog. The e method makes two NTLog.e calls, first
 * with the message and then with the throwable, which may be null.
 */
package logging

import app.res2.Logger
import com.netease.cm.core.log.NTLog

object LogPrinter : app.res2.Logger {
    override fun d(tag: String, msg: String) {
        NTLog.d(tag, msg)
    }

    override fun e(tag: String, msg: String, tr: Throwable?) {
        NTLog.e(tag, msg)
        NTLog.e(tag, tr)
    }

    override fun i(tag: String, msg: String) {
        NTLog.i(tag, msg)
    }
}
