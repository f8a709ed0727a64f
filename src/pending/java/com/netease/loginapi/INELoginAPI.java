/*
 * Declares a login client's contract: integer ids for third-party account sources, the result
 * codes reported back for each request, and request methods that mostly return an int. Each
 * request family pairs a success code with an error code. For every pair except device-info
 * upload, the error code is the success code plus 300 or 303, so the two halves can be matched by
 * that offset. Token checking, logout without a token and qrVerify need an existing login state.
 * Second-check verification runs in order: sendSecondCheckVerifyCode, then confirmSecondCheck.
 */
package com.netease.loginapi;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.MobileRegisterInfo;
import com.netease.loginapi.expose.vo.MobileSecureCenterUrlConfig;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import java.util.HashMap;

public interface INELoginAPI {

    /**
     * Third-party account-source ids. The values are not contiguous (13 comes right after 5, and
     * 29 stands apart), so callers must compare against these names rather than test a numeric
     * range.
     */
    int TENCENT_QQ = 1;
    int RENREN = 2;
    int SINA_WEIBO = 3;
    int TENCENT_WEIBO = 4;
    int QIHU360 = 5;
    int TENCENT_WECHAT = 13;
    int DOUBAN = 7;
    int NETEASE_YIXIN = 8;
    int NETEASE_YIXIN_PUBLIC = 9;
    int TONGCHENG58 = 10;
    int HAIHANG = 11;
    int SHUNWANG = 14;
    int YOUKU = 15;
    int QQ_UNIONID = 29;

    /**
     * ALIPAY_FAST_LOGIN is 0, and ALIPAY_V2_LOGIN is 103, which also equals
     * HANDLER_REQUEST_SMS_LOGIN_SUCCESS. The constant families reuse values, so a bare number does
     * not tell which family it belongs to.
     */
    int ALIPAY_FAST_LOGIN = 0;
    /**
     * 用于支付宝登录V2
     */
    int ALIPAY_V2_LOGIN = 103;

    /**
     * These hold 1 and 2, the same values as TENCENT_QQ and RENREN, so the meaning depends on
     * where the value is passed.
     */
    int INTENT_MOBILE_LOGIN = 0x01;
    int INTENT_MOBILE_REGISTER = 0x02;

    /**
     * QPAI is 16, continuing the account-source ids after YOUKU at 15.
     */
    int QPAI = 16;

    /**
     * Result codes start here. Each error code equals its success code plus 300; for example, init
     * success 101 pairs with init error 401.
     */
    int HANDLER_REQUEST_INIT_APP_SUCCESS = 101;

    int HANDLER_REQUEST_INIT_APP_ERROR = 401;

    int HANDLER_REQUEST_SMS_CODE_SUCCESS = 102;

    int HANDLER_REQUEST_SMS_CODE_ERROR = 402;

    int HANDLER_REQUEST_SMS_LOGIN_SUCCESS = 103;

    int HANDLER_REQUEST_SMS_LOGIN_ERROR = 403;

    int HANDLER_REQUEST_SET_PASSWD_SUCCESS = 104;

    int HANDLER_REQUEST_SET_PASSWD_ERROR = 404;

    int HANDLER_REQUEST_CHANGE_PASSWD_SUCCESS = 105;

    int HANDLER_REQUEST_CHANGE_PASSWD_ERROR = 405;

    int HANDLER_REQUEST_URS_LOGIN_SUCCESS = 106;

    int HANDLER_REQUEST_URS_LOGIN_ERROR = 406;

    int HANDLER_REQUEST_CHECK_TOKEN_SUCCESS = 107;

    int HANDLER_REQUEST_CHECK_TOKEN_ERROR = 407;

    int HANDLER_REQUEST_LOGOUT_SUCCESS = 108;

    int HANDLER_REQUEST_LOGOUT_ERROR = 408;

    /**
     * Values 109 to 111 and 409 to 411 are not used by any constant, so the pairs jump from
     * 108/408 to 112/412.
     */
    int HANDLER_REQUEST_MOB_PWD_LOGIN_SUCCESS = 112;

    int HANDLER_REQUEST_MOB_PWD_LOGIN_ERROR = 412;

    int HANDLER_REQUEST_OAUTH_LOGIN_SUCCESS = 113;

    int HANDLER_REQUEST_OAUTH_LOGIN_ERROR = 413;

    /**
     * A second SMS-acquire pair, 114/414, separate from HANDLER_REQUEST_SMS_CODE at 102/402. A
     * listener must check both if it handles both flows.
     */
    int SMS_CODE_AQUIRE_SUCCESS = 114;

    int SMS_CODE_AQUIRE_ERROR = 414;
    int SMS_CODE_VERTIFY_SUCCESS = 115;
    int SMS_CODE_VERTIFY_ERROR = 415;

    int MOBILE_LOGIN_SUCCESS = 116;

    int MOBILE_LOGIN_ERROR = 416;

    int MOBILE_VERTIFY_TOKEN_SUCCESS = 117;
    int MOBILE_VERTIFY_TOKEN_ERROR = 417;

    int AUTH_WX_SUCCESS = 120;
    int AUTH_WX_ERROR = 420;
    int AUTH_QQ_SUCCESS = 121;
    int AUTH_QQ_ERROR = 421;
    int AQUIRE_WEB_TICKET_SUCCESS = 124;
    int AQUIRE_WEB_TICKET_ERROR = 424;
    int AUTH_SINAWB_SUCCESS = 122;
    int AUTH_SINAWB_ERROR = 422;
    /**
     * Unlike the pairs above it, this error code is the success code plus 303 (133 + 303 = 436).
     * The pairs declared after it use the same 303 offset.
     */
    int AUTH_QQ_UNIONID_SUCCESS = 133;
    int AUTH_QQ_UNIONID_ERROR = 436;
    /**
     * 支付宝授权回调
     */
    int AUTH_ALIPAY_SUCCESS = 123;
    int AUTH_ALIPAY_ERROR = 423;

    /**
     * 支付宝V2授权以及交叉换票回调
     */
    int AUTH_ALIPAY_V2_SUCCESS = 134;
    int AUTH_ALIPAY_V2_ERROR = 437;
    /**
     * 135 + 303 = 438, the same offset as the other late pairs.
     */
    int EXCHANGE_TOKEN_SUCCESS = 135;
    int EXCHANGE_TOKEN_ERROR = 438;


    int MOBILE_REGISTER_SUCCESS = 126;
    int MOBILE_REGISTER_ERROR = 429;

    /* 移动注册：获取短信验证码 */
    int SMS_CODE_FOR_MOBILE_REGISTER_SUCCESS = 125;
    int SMS_CODE_FOR_MOBILE_REGISTER_ERROR = 428;

    /* 反向绑定： 获取邮箱注册用户手机注册短信验证码 */
    int SMS_CODE_FOR_REGISTER_EMAIL_USER_SUCCESS = 127;
    int SMS_CODE_FOR_REGISTER_EMAIL_USER_ERROR = 430;

    /**
     * 137 + 303 = 440. The value 136 is not assigned to any constant.
     */
    int GET_MASC_URL_SUCCESS = 137;
    int GET_MASC_URL_ERROR = 440;

    int TRY_GET_PHONE_NUMBER_SUCCESS = 138;
    int TRY_GET_PHONE_NUMBER_ERROR = 441;

    int SEND_SECOND_CHECK_VERIFY_CODE_SUCCESS = 139;
    int SEND_SECOND_CHECK_VERIFY_CODE_ERROR = 442;

    int CONFIRM_SECOND_CHECK_SUCCESS = 140;
    int CONFIRM_SECOND_CHECK_ERROR = 443;

    /**
     * The error code 504 does not follow the 300/303 offset and sits beside the network errors 501
     * and 502. It must be matched by exact value.
     */
    int DEVICE_INFO_UPLOAD_SUCCESS = 142;
    int DEVICE_INFO_UPLOAD_ERROR = 504;

    /**
     * 无网络错误
     */
    int NO_NETWORK_ERROR = 501;

    /**
     * 其他网络异常
     */
    int NETWORK_EXCEPTION_ERROR = 502;

    /**
     * 初始化移动App
     */
    int requestInitMobApp();

    /**
     * 发送短信验证码，用于登录
     *
     * @param mobile 手机号码
     */
    int aquireSmsCode(@NonNull String mobile, @NonNull URSCaptchaConfiguration configuration);

    /**
     * 验证短信验证码
     *
     * @param mobile  手机号码
     * @param smsCode 短信验证码
     * @param options 可选配字段
     */
    int vertifySmsCode(@NonNull String mobile, @Nullable String smsCode, LoginOptions options);
    /**
     * 发送短信验证码
     *
     * @param type   短信验证码分类
     * @param mobile 手机号码
     */
    int aquireSmsCode(int type, @NonNull String mobile, @NonNull URSCaptchaConfiguration configuration);

    /**
     * 发送短信验证码
     *
     * @param type   短信验证码分类
     * @param mobile 手机号码
     */
    int aquireSmsCode(int type, @NonNull String mobile, @NonNull URSCaptchaConfiguration configuration, @Nullable CaptchaListener listener);

    /**
     * 移动普通用户注册，只通过手机号，通过手机短信验证码
     *
     * @param info 注册信息
     */
    int registerMobileAccount(@NonNull MobileRegisterInfo info);

    /**
     * 直接通过Qrcode信息查询二维码相关信息(需要登录态)
     *
     * @param code 二维码信息
     */
    int qrVerify(@NonNull String code);
    /**
     * Takes the same code argument as qrVerify but is declared as a separate entry point.
     */
    int qrVerifyForMail(@NonNull String code);

    /**
     * 通过Qrcode信息查询二维码相关信息
     *
     * @param action  二维码场景字段
     * @param code    二维码信息
     */
    int qrAuthVerify(@NonNull String action, @NonNull String code);
    /**
     * Takes the same action and code as qrAuthVerify but is declared as a separate entry point.
     */
    int qrAuthVerifyForMail(@NonNull String action, @NonNull String code);

    /**
     * URS账号登录
     *
     * @param username 用户输入的用户名
     * @param password 用户输入的密码
     * @param options  可选配字段
     * @param configuration  验证码相关配置信息
     */
    int requestURSLogin(@NonNull String username, @NonNull String password, @Nullable LoginOptions options, @NonNull URSCaptchaConfiguration configuration);
    /**
     * Same as the four-argument overload, plus a nullable CaptchaListener for captcha events.
     */
    int requestURSLogin(@NonNull String username, @NonNull String password, @Nullable LoginOptions options, @NonNull URSCaptchaConfiguration configuration, @Nullable CaptchaListener listener);
    /**
     * Omits LoginOptions. Only the username, the password and the captcha configuration are
     * required.
     */
    int requestURSLogin(@NonNull String username, @NonNull String password, @NonNull URSCaptchaConfiguration configuration);
    /**
     * Replaces LoginOptions with a dynamicLogin flag.
     */
    int requestURSLogin(@NonNull String username, @NonNull String password, boolean dynamicLogin, @NonNull URSCaptchaConfiguration configuration);

    /**
     * Token校验，验证本地保存的Token值是否正确(需要登录态)
     */
    int requestCheckToken();

    /**
     * Token校验，验证传入的Token值是否正确
     */
    int requestCheckToken(@Nullable LoginOptions.AccountType accountType, @NonNull String token);

    /**
     * 登出App，清空登出状态及保存的Token缓存(需要登录态)
     */
    int requestLogout();

    /**
     * 通过传入的Token进行登出操作
     *
     * @param token Token值
     */
    int requestLogout(@NonNull String token);

    /**
     * 获取转换后的数据
     */
    void fetchTransformedData(@NonNull HashMap<String,String> optionalParameters, @NonNull String action);

    /**
     * 通过手机号的返回结果来判断手机号是否存在
     */
    int isPhoneAccountExist(@NonNull String phone);

    /**
     * 处理所有错误
     *
     * @param action 错误Action
     * @param reqTag 错误请求标示
     * @param extra  原始返回结果信息
     * @deprecated
     */
    @Deprecated
    String processAllError(Activity activity, URSAPI instance, int action, int reqTag, String apiName, Object extra);

    /**
     * 获取移动防水墙工作相关动态配置
     *
     * @param urlConfig 请求配置
     */
    int acquireMobileSecureCenterUrl(MobileSecureCenterUrlConfig urlConfig);

    /**
     * 二次验证第一步：发送短信
     */
    int sendSecondCheckVerifyCode(@NonNull String userToken);

    /**
     * 二次验证第二步：校验短信验证码
     */
    int confirmSecondCheck(@NonNull String smsCodeToken, @Nullable String smsCode);

    /**
     * 交叉登录
     */
    int exchangeTokenByCrossAppTicket(@NonNull String combinToken, @NonNull String clientPublicKey);

    /**
     * Every argument is nullable, and the first one is a web ticket rather than a user id.
     */
    int aquireWebTicket(@Nullable String webTicket, @Nullable String accountToken, @Nullable String webTicketUrl);
    /**
     * Takes a userId instead of a web ticket, and additionally requires a non-null
     * webTicketAppKey.
     */
    int aquireWebTicket(@Nullable String userId, @Nullable String accountToken, @Nullable String webTicketUrl, @NonNull String webTicketAppKey);

    /**
     * 获取当前传递进来的Context
     */
    Context getApplicationContext();
}
