// Stand-in for the sign-in SDK's call entry (vendor class, no package registry serves it): the
// calls the app makes, answered through the URSAPICallback given to URSdk.attach.
package com.netease.loginapi.expose;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSCaptchaConfiguration;

public interface URSAPIs {

    int aquireSmsCode(String phoneNum, URSCaptchaConfiguration captcha);

    int vertifySmsCode(String phone, String smsCode, LoginOptions options);

    int requestCheckToken(LoginOptions.AccountType accountType, String token);

    int requestLogout(String token);
}
