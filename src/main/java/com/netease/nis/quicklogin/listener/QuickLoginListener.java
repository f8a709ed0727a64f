package com.netease.nis.quicklogin.listener;

import com.netease.nis.basesdk.Logger;

import org.json.JSONObject;

public interface QuickLoginListener {

    /**
     * 校验扩展信息
     *
     * @param extendFieldJson 扩展信息
     * @return 是否合法
     */
    boolean onExtendMsg(JSONObject extendFieldJson);

    /**
     * 获取手机号成功回调
     *
     * @param access 接入码
     * @param desc   描述
     */
    void onGetMobileNumberSuccess(String access, String desc);


    /**
     * 获取手机号失败回调
     *
     * @param code 失败错误码
     * @param msg  错误信息描述
     */
    void onGetMobileNumberError(String code, String msg);


    /**
     * 请求运营商token成功回调
     *
     * @param result 结果
     * @param token  token
     */
    void onGetTokenSuccess(String result, String token);

    /**
     * 请求运营商token失败，则会返回该失败回调接口
     *
     * @param code 错误码
     * @param msg  错误的详细信息
     */
    default void onGetTokenError(String code, String msg) {
        // Only logs; callers needing to react to token failures must override one of these
        // overloads.
        Logger.d("token：" + code + " msg:" + msg);
    }


    /**
     * 请求运营商token失败，则会返回该失败回调接口
     *
     * @param token     token
     * @param errorCode 错误码
     * @param msg       错误的详细信息
     */
    default void onGetTokenError(String token, int errorCode, String msg) {
        // Forwards the token as the code argument and drops errorCode, so implementers overriding
        // only the two-String overload receive the token where a code is expected.
        onGetTokenError(token, msg);
    }
}
