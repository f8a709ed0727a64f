/*
 * Single-method interface exposing a LoginResult to callers.
 */
package com.netease.urs;

import com.netease.urs.model.LoginResult;

public interface LoginResultProvider {

    LoginResult getLoginResult();
}
