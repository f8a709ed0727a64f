/*
 * Forwards Logger2 info and error calls, tag and text unchanged, to NTLog.i and NTLog.e.
 */
package com.netease.skynet;

import com.netease.cm.core.log.NTLog;

class NTLogBridge implements Logger2 {
    @Override
    public void info(String tag, String msg) {
        NTLog.i(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        NTLog.e(tag, msg);
    }
}
