/*
 * Builds SkyNet protocol messages of fixed numeric types and fills in the passport, id or token
 * where a message needs one. Every type except the one used for id messages also takes vid and
 * deviceId from the config of SkyNet.INSTANCE. That config must therefore be available before any
 * factory other than createIdMessage runs.
 */
package com.netease.skynet;

import androidx.annotation.NonNull;

public class MessageFactory {


    @NonNull
    static SkyNetBeans$Message createPingMessage() {
        return createMessage(7);
    }

    @NonNull
    static SkyNetBeans$Message createAckMessage() {
        return createMessage(6);
    }

    @NonNull
    static SkyNetBeans$Message createLoginMessage(String passport) {
        SkyNetBeans$Message message = createMessage(4);
        message.passport = passport;
        return message;
    }

    @NonNull
    static SkyNetBeans$Message createLogoutMessage() {
        return createMessage(5);
    }

    @NonNull
    private static SkyNetBeans$Message createMessage(int type) {
        SkyNetBeans$Message message = new SkyNetBeans$Message();
        message.type = type;
        if (2 != type) {
            message.vid = SkyNet.INSTANCE.getConfig().vid;
            message.deviceId = SkyNet.INSTANCE.getConfig().deviceId;
        }
        return message;
    }

    @NonNull
    static SkyNetBeans$Message createIdMessage(String id) {
        SkyNetBeans$Message message = createMessage(2);
        message.id = id;
        return message;
    }

    @NonNull
    static SkyNetBeans$Message createTokenMessage(String token, String passport) {
        SkyNetBeans$Message message = createMessage(0);
        // A null token becomes an empty string, while the passport is copied as given, null
        // included.
        message.token = token == null ? "" : token;
        message.passport = passport;
        return message;
    }


}
