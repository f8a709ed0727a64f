/*
 * Base for third-party authorization handlers: it keeps the typed config, copies its app key and
 * scope once at construction for subclasses to use, and delivers each result to an Android
 * Handler. start, stop and onActivityResult are empty, so subclasses override only what they need.
 */
package com.netease.urs;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.netease.urs.modules.login.auth.AuthConfig;

public abstract class AbstractAuthHandler<T extends AuthConfig> implements AuthHandler<T> {

    protected final T authConfig;
    protected final String appKey;
    protected final String scope;

    private final Handler handler;

    public AbstractAuthHandler(@NonNull T authConfig, Handler handler) {
        this.authConfig = authConfig;
        this.handler = handler;
        this.appKey = authConfig.getAppKey();
        this.scope = authConfig.getScope();
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void sendResult(AuthResult2 result) {
        // Results are dropped when no handler was given or the result is null; otherwise the
        // config's channel is stamped on the result and it is posted as message code 0xff.
        if (handler != null && result != null) {
            result.channel = authConfig.getAuthChannel();
            Message msg = handler.obtainMessage(0xff, result);
            msg.sendToTarget();
        }
    }
}
