// Stand-in for the one-pass (carrier) login SDK (vendor classes, no package registry serves
// them). One-pass login needs a carrier's mobile data gateway, which is not here: the operator is
// unknown (0), no number is prefetched and no ticket is issued, so the app offers SMS sign-in.
package com.netease.urs.android.sfl;

import android.content.Context;

import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.urs.android.sfl.callback.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnePassSdkFactory {

    private static final int NO_CARRIER = -1;
    private static final String NO_CARRIER_MSG = "no carrier gateway";
    private static final Map<String, OnePassSdkFactory> instances = new ConcurrentHashMap<>();

    public static OnePassSdkFactory getInstance(String product) {
        return instances.computeIfAbsent(product, p -> new OnePassSdkFactory());
    }

    /**
     * 1 telecom, 2 mobile, 3 unicom; 0 unknown.
     */
    public int getOperatorType(Context context) {
        return 0;
    }

    public void prefetchMobileNumber(Callback<String> callback) {
        callback.onError(NO_CARRIER, NO_CARRIER_MSG);
    }

    public void getOnePassLoginTicket(String phoneNumber, Callback<OnePassLoginTicket> callback) {
        callback.onError(NO_CARRIER, NO_CARRIER_MSG);
    }

    public void doTicketLogin(String ticket, LoginOptions options, Callback<URSAccount> callback) {
        callback.onError(NO_CARRIER, NO_CARRIER_MSG);
    }
}
