/*
 * One interface combining the SDK module contract with the mail, SMS, phone, one-pass, ticket,
 * logout, auth, QR and transform APIs, looked up under ServiceIds.loginId.
 */
package com.netease.urs;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;

public interface LoginModule extends
        SDKModule<URSConfig>,
        MailLoginApi, SmsLoginApi, PhoneLoginApi, OnePassLoginApi,
        TicketApi, LogoutModule, PhoneAccountService, LoginResultProvider,
        UrsAuthApi, QRLoginApi, TransformDataApi {
}
