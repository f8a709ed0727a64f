/*
 * Becomes the process-wide uncaught-exception handler, saving the previous handler and a Context;
 * install must run before any crash. A crash is logged with its cause's stack frames and then
 * passed to the previous handler. If there was no previous handler, the user is sent to the home
 * screen and the process is killed.
 */
package app.res

import android.content.Context
import android.content.Intent
import com.netease.cm.core.log.NTLog

object CrashHandler: Thread.UncaughtExceptionHandler {
    private var defaultHandler:Thread.UncaughtExceptionHandler? = null
    private lateinit var context: Context;
    fun install(context: Context){
        this.context = context
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        NTLog.e("CrashHandler","uncaughtException!!")
        NTLog.e("CrashHandler",e)
        val buffer = StringBuilder()
        // Only the cause's frames are joined, separated by tabs; a throwable with no cause logs an
        // empty line.
        for (st in e.cause?.stackTrace ?: emptyArray()) {
            buffer.append(st.toString() +"\t")
        }
        NTLog.e("CrashHandler",buffer.toString())
        defaultHandler?.uncaughtException(t,e)?:run {
            //如果没有系统回调可以由自己去 处理报错
            val i = Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
