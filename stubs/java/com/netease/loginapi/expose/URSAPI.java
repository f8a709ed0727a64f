// Stand-in for the sign-in SDK's API ids (its vendor classes are not in the source and no package
// registry serves them). Only the ids of the calls the app makes.
package com.netease.loginapi.expose;

public enum URSAPI {
    AQUIRE_SMS_CODE,
    VERTIFY_SMS_CODE,
    CHECK_MOBILE_TOKEN,
    CHECK_TOKEN,
    URS_LOGOUT
}
