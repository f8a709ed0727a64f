/*
 * Sends the logout request. logout reports a start event, builds a POST carrying the token as a
 * JSON field, and calls config.executeAsync only from within the function passed to
 * ModuleAccessor.ensureInit, which also receives the callback. onPause and onResume do nothing.
 */
package com.netease.urs;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.ext.http.RequestBuilder2;

public class LogoutService extends AbstractPausableTask {

    public LogoutService(HttpConfig2 httpConfig2, IServiceKeeperMaster serviceKeeper) {
        super(httpConfig2, serviceKeeper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {

    }
    /**
     * 退出登录
     *
     * @param token accessToken/token
     */
    public void logout(String token, final ResultCallback<Object> callback) {
        ErrorLogBuilder.create("LOGOUT_START").putParam("token", token).report(serviceKeeper);

        // Built before ensureInit, so the deferred function captures it ready-made.
        final RequestBuilder2 request = new RequestBuilder2()
                .setPath("/uns/sdk/tk/v1/loginout")
                .addJsonField("token", token)
                .usePost();
        ModuleAccessor.ensureInit(serviceKeeper, callback, new NFunc0() {
            @Override
            public void call() {
                config.executeAsync(request, callback);
            }
        });
    }
}
