// Stand-in for the IM SDK (vendor library, no package registry serves it): the members the app calls,
// working against the local server (see NIMClient).
package com.netease.nimlib.sdk.v2.message.params;

/** Options of one send; the app sends with the defaults. */
public class V2NIMSendMessageParams {

    public static class V2NIMSendMessageParamsBuilder {
        public static V2NIMSendMessageParamsBuilder builder() {
            return new V2NIMSendMessageParamsBuilder();
        }

        public V2NIMSendMessageParams build() {
            return new V2NIMSendMessageParams();
        }
    }
}
