// Stand-in for the Huawei AppGallery log library; no package registry serves it. It writes to
// android.util.Log under its module tag.
package com.huawei.appgallery.log;

import android.util.Log;

public class LogAdaptor {
    private final String module;

    public LogAdaptor(String module, int level) {
        this.module = module;
    }

    public void i(String tag, String message) {
        Log.i(module, tag + " " + message);
    }

    public void w(String tag, String message) {
        Log.w(module, tag + " " + message);
    }

    public void e(String tag, String message) {
        Log.e(module, tag + " " + message);
    }

    public void e(String tag, String message, Throwable throwable) {
        Log.e(module, tag + " " + message, throwable);
    }
}
