// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMLoginClientChange {
    V2NIM_LOGIN_CLIENT_CHANGE_LIST, V2NIM_LOGIN_CLIENT_CHANGE_LOGIN, V2NIM_LOGIN_CLIENT_CHANGE_LOGOUT
}
