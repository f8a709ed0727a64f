// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message;

public class V2NIMMessagePinNotification {
    private final Pin pin;

    public V2NIMMessagePinNotification(Pin pin) {
        this.pin = pin;
    }

    public Pin getPin() {
        return pin;
    }

    public static class Pin {
        private final V2NIMMessageRefer messageRefer;

        public Pin(V2NIMMessageRefer messageRefer) {
            this.messageRefer = messageRefer;
        }

        public V2NIMMessageRefer getMessageRefer() {
            return messageRefer;
        }
    }
}
