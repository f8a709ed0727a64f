// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.v2.V2NIMFailureCallback;
import com.netease.nimlib.sdk.v2.V2NIMSuccessCallback;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.option.V2NIMLoginOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signing in to the IM link. The stand-in has no credentials to check: any non-empty account id
 * signs in, and messages are sent as that account.
 */
public class V2NIMLoginService {

    private final List<V2NIMLoginListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile V2NIMLoginStatus loginStatus = V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT;
    private volatile String loginUser;

    public void login(String accountId, String token, V2NIMLoginOption option,
                      V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        if (accountId == null || accountId.isEmpty()) {
            if (failure != null) {
                failure.onFailure(new com.netease.nimlib.sdk.NIMClient.StubError(414, "account id is empty"));
            }
            for (V2NIMLoginListener l : listeners) {
                l.onLoginFailed(new com.netease.nimlib.sdk.NIMClient.StubError(414, "account id is empty"));
            }
            return;
        }
        loginUser = accountId;
        loginStatus = V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED;
        // As with the SDK, the sign-in is reported after this call returns, on the main thread.
        main.post(() -> {
            for (V2NIMLoginListener l : listeners) {
                l.onLoginStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED);
            }
            if (success != null) {
                success.onSuccess(null);
            }
        });
    }

    public void logout(V2NIMSuccessCallback<Void> success, V2NIMFailureCallback failure) {
        loginUser = null;
        setStatus(V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT);
        if (success != null) {
            success.onSuccess(null);
        }
    }

    public V2NIMLoginStatus getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addLoginListener(V2NIMLoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLoginListener(V2NIMLoginListener listener) {
        listeners.remove(listener);
    }

    private void setStatus(V2NIMLoginStatus status) {
        loginStatus = status;
        for (V2NIMLoginListener l : listeners) {
            l.onLoginStatus(status);
        }
    }
}
