/*
 * Logout contract taking an account name and a result callback.
 */
package com.netease.urs;

import com.netease.urs.export.URSCallback;

public interface LogoutModule {

    /**
     * 账户注销接口
     */
    void logout(String accountName, URSCallback<Object> callback);
}
