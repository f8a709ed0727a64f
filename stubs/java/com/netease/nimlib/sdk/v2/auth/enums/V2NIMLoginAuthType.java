// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.auth.enums;

public enum V2NIMLoginAuthType {
    V2NIM_LOGIN_AUTH_TYPE_DEFAULT, V2NIM_LOGIN_AUTH_TYPE_DYNAMIC_TOKEN, V2NIM_LOGIN_AUTH_TYPE_THIRD_PARTY
}
