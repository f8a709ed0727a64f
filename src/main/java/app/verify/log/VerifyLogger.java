/*
 * Sends error, info and warn messages either to VerifyLogAdaptor or to android.util.Log. The
 * choice is made once, in the singleton's constructor, by checking whether the LogAdaptor class
 * can be loaded. Every later call only reads that flag.
 */
package app.verify.log;

import android.util.Log;

public class VerifyLogger {

    public static final VerifyLogger INSTANCE = new VerifyLogger();

    private boolean useLogAdaptor;

    private VerifyLogger() {
        try {
            // Loading by name means VerifyLogAdaptor is only touched when the flag is true, so the
            // fallback path never initializes it.
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            useLogAdaptor = true;
        } catch (ClassNotFoundException exception) {
            useLogAdaptor = false;
        }
    }

    public void error(String tag, String message) {
        if (useLogAdaptor) {
            VerifyLogAdaptor.INSTANCE.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public void error(String tag, String message, Throwable exception) {
        if (useLogAdaptor) {
            VerifyLogAdaptor.INSTANCE.e(tag, message, exception);
        } else {
            Log.e(tag, message, exception);
        }
    }

    public void info(String tag, String message) {
        if (useLogAdaptor) {
            VerifyLogAdaptor.INSTANCE.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public void warn(String tag, String message) {
        if (useLogAdaptor) {
            VerifyLogAdaptor.INSTANCE.w(tag, message);
        } else {
            Log.w(tag, message);
        }
    }
}
