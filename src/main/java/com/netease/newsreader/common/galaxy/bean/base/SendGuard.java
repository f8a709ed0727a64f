/*
 * Lets a bean be sent only when beginSend and endSend calls alternate. It uses a flag that is
 * changed only while the instance lock is held.
 */
package com.netease.newsreader.common.galaxy.bean.base;

/**
 * 在开始和结束之间交替发送事件
 */

public class SendGuard {
    private volatile boolean sending = false;

    public SendGuard() {
    }


    public boolean endSend(BaseEvent bean) {
        synchronized (this) {
            if (!sending) {
                return false;
            }
            // The flag is cleared even when bean is null or its send fails, so the next beginSend
            // is allowed.
            sending = false;
            return bean != null && bean.send();
        }
    }

    public boolean beginSend(BaseEvent bean) {
        synchronized (this) {
            // A second beginSend in a row returns false without touching the bean.
            if (sending) {
                return false;
            }
            sending = true;
            return bean != null && bean.send();
        }
    }
}
