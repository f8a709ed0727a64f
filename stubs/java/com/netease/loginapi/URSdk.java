// Stand-in for the sign-in SDK's entry. The project's URSdk and the SDK's internals under
// src/pending serve the vendor's sign-in servers and are not in the source in full (no package
// registry serves them), so no sign-in service is rebuilt here. This signs a phone number in
// locally: an SMS code is "sent" to any well-formed number, the 4 to 8 digit code given back for
// that number signs it in, and the token issued names the number, so a token check after a
// restart still passes. Callbacks run before the call returns.
package com.netease.loginapi;

import android.util.Base64;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class URSdk {

    /** Error domain of the sign-in service's own answers. */
    private static final int ERROR_TYPE = 536870912;
    private static final String TOKEN_PREFIX = "local.";

    private static final Map<String, NEConfig> configs = new ConcurrentHashMap<>();
    private static final Set<String> codeSentTo = ConcurrentHashMap.newKeySet();

    public static URSAPIs attach(String sdkName, URSAPICallback callback) {
        return new LocalApis(getConfig(sdkName), callback);
    }

    public static NEConfig getConfig(String sdkName) {
        return configs.computeIfAbsent(sdkName, NEConfig::new);
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[\\s+\\-]", "");
    }

    private static class LocalApis implements URSAPIs {
        private final NEConfig config;
        private final URSAPICallback callback;

        LocalApis(NEConfig config, URSAPICallback callback) {
            this.config = config;
            this.callback = callback;
        }

        private int success(URSAPI api, Object result) {
            if (callback != null) {
                callback.onSuccess(api, result, null);
            }
            return api.ordinal();
        }

        private int error(URSAPI api, int code, String msg) {
            if (callback != null) {
                callback.onError(api, ERROR_TYPE, code, -1, msg, null, null);
            }
            return api.ordinal();
        }

        @Override
        public int aquireSmsCode(String phoneNum, URSCaptchaConfiguration captcha) {
            String phone = digits(phoneNum);
            if (!phone.matches("\\d{5,20}")) {
                return error(URSAPI.AQUIRE_SMS_CODE, 401, "");
            }
            codeSentTo.add(phone);
            return success(URSAPI.AQUIRE_SMS_CODE, null);
        }

        @Override
        public int vertifySmsCode(String phoneNum, String smsCode, LoginOptions options) {
            String phone = digits(phoneNum);
            if (!codeSentTo.contains(phone) || smsCode == null || !smsCode.matches("\\d{4,8}")) {
                return error(URSAPI.VERTIFY_SMS_CODE, 413, "");
            }
            codeSentTo.remove(phone);
            String token = TOKEN_PREFIX + Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8),
                    Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING) + "." + UUID.randomUUID();
            config.setLogin(phone, token);
            return success(URSAPI.VERTIFY_SMS_CODE, new URSAccount(phone, phone, token));
        }

        @Override
        public int requestCheckToken(LoginOptions.AccountType accountType, String token) {
            URSAPI api = accountType == LoginOptions.AccountType.MOBILE ? URSAPI.CHECK_MOBILE_TOKEN : URSAPI.CHECK_TOKEN;
            String phone = null;
            if (token != null && token.startsWith(TOKEN_PREFIX)) {
                String[] parts = token.substring(TOKEN_PREFIX.length()).split("\\.");
                try {
                    phone = new String(Base64.decode(parts[0], Base64.URL_SAFE), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException ignored) {
                    phone = null;
                }
            }
            if (phone == null || !phone.matches("\\d{5,20}")) {
                return error(api, 420, "");
            }
            config.setLogin(phone, token);
            return success(api, new URSAccount(phone, phone, token));
        }

        @Override
        public int requestLogout(String token) {
            config.setLogin(null, null);
            return success(URSAPI.URS_LOGOUT, null);
        }
    }
}
