/*
 * Swaps the internal Handler of a Toast, reached by reflection through its private mTN object, for
 * a wrapper that runs the original handling but logs any exception raised while a message is
 * dispatched instead of letting it propagate. The reflected fields are looked up once; if either
 * lookup fails, hooking does nothing.
 */
package com.netease.newsreader.common.base.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.netease.cm.core.log.NTLog;

import java.lang.reflect.Field;

public class ToastCompat {
    private static Field toastTnField;
    private static Field tnHandlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            tnHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hookToast(Toast toast) {
        // The fields stay null when the static lookup failed, for example on a platform without
        // these private members.
        if (toastTnField == null || tnHandlerField == null) return;

        try {
            Object tn = toastTnField.get(toast);
            Handler oldHandler = (Handler) tnHandlerField.get(tn);
            if (oldHandler == null) return;
            tnHandlerField.set(tn, new ToastHandlerWrapper(oldHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ToastHandlerWrapper extends Handler {

        /**
         * Messages without their own callback end in handleMessage, which forwards them here; the
         * no-argument Handler constructor binds the wrapper to the calling thread's Looper.
         */
        private Handler delegate;

        ToastHandlerWrapper(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                NTLog.e("ToastCompat4N", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }


    }
}
