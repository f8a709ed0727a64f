/*
 * Package-private type that combines the SDK's feature interfaces into one and adds a single
 * method for immediate upload.
 */
package com.netease.urs;

interface UrsApi extends
        AppIdStore,
        MailLoginApi,
        SmsLoginApi,
        PhoneLoginApi,
        PhoneAccountService,
        OnePassLoginApi,
        TicketApi,
        LogoutModule,
        LoginResultProvider,
        UrsAuthApi,
        QRLoginApi,
        DeviceIdProvider,
        TransformDataApi {


    void uploadImmediately();
}
