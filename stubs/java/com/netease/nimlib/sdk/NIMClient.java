// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the stand-in. Messages are kept in memory and, when the system property "nim.server"
 * names the local server (for example http://127.0.0.1:8765, stubs/server/server.py), sent to it
 * and read back from it, so that what one session sends another session receives.
 */
public final class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Context context;
    private static SDKOptions options;

    private NIMClient() {
    }

    public static void initV2(Context appContext, SDKOptions sdkOptions) {
        context = appContext == null ? null : appContext.getApplicationContext();
        options = sdkOptions;
    }

    public static SDKOptions getOptions() {
        return options;
    }

    public static Context getContext() {
        return context;
    }

    /** The login status of the IM link. */
    public static Object getStatus() {
        return getService(V2NIMLoginService.class).getLoginStatus();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            if (clazz == V2NIMLoginService.class) {
                service = new V2NIMLoginService();
            } else if (clazz == V2NIMMessageService.class) {
                service = new V2NIMMessageService();
            } else {
                return null;
            }
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }

    /** The local server's address, or null when messages stay in this process. */
    public static String serverBase() {
        String base = System.getProperty("nim.server");
        return base == null || base.isEmpty() ? null : base;
    }

    /** An error the stand-in reports. */
    public static class StubError implements V2NIMError {
        private final int code;
        private final String desc;

        public StubError(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public Map<String, Object> getDetail() {
            return new HashMap<>();
        }

        @Override
        public String toString() {
            return "V2NIMError{code=" + code + ", desc=" + desc + "}";
        }
    }
}
