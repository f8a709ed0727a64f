/*
 * Keeps one static list of soft references to Handlers, shared by every subclass.
 * cancelAllCallbacks removes pending callbacks and messages from each handler that is still
 * reachable, then empties the list. HandlerRef compares by referent, so a ref equals a Handler, or
 * another ref, that holds an equal one.
 */
package com.netease.loginapi;

import android.os.Handler;

import com.netease.loginapi.expose.URSAPIs;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 回调的注册管理
 */

public abstract class HandlerRegistry implements URSAPIs {

    static List<HandlerRef> handlers = new ArrayList<HandlerRef>();

    /**
     * 取消客户端所有未触发的回调
     */
    static void cancelAllCallbacks() {
        for (HandlerRef ref : handlers) {
            Handler h = ref.get();
            if (h != null) h.removeCallbacksAndMessages(null);
        }
        // Runs after the loop even for refs whose handler was already collected, so the list is
        // always empty afterwards.
        handlers.clear();
    }

    static class HandlerRef extends SoftReference<Handler>{
        protected HandlerRef() {
            super(null);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof HandlerRef) {
                HandlerRef ref = (HandlerRef)o;
                return this.get() != null ? this.get().equals(ref.get()) : ref.get() == null;
            } else if(o instanceof Handler) {
                return this.get() != null ? this.get().equals(o) : o == null;
            } else {
                return super.equals(o);
            }
        }
    }

}
