/*
 * Wraps HonorPushClient token calls with logging. getToken requests a token through a callback. On
 * a non-empty result, the callback stores the token in a one-slot array and hands it to the
 * PushSender held by Support, tagged as a Honor push. deletePushToken only logs the outcome the
 * client reports.
 */
package com.netease.newsreader.support.api.push.honor;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;

import app.push.PushSender;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

class PushHonorApi implements IPushHonorApi {

    /**
     * Log tag shared by both methods and by their callbacks.
     */
    String TAG = "PushHonorApi";

    @Override
    public void deletePushToken(final String s) {
        try {
            // The result arrives in the callback and is only logged; the surrounding try catches
            // only exceptions thrown while issuing the request.
            HonorPushClient.getInstance().deletePushToken(new HonorPushCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    NTLog.i(TAG, "delete honor pushToken successfully");
                }

                @Override
                public void onFailure(int errorCode, String errString) {
                    NTLog.i(TAG, "delete honor pushToken failure: " + errString);
                }
            });
        } catch (Exception e) {
            NTLog.e(TAG, "delete honor pushToken exception, " + e);
        }

    }

    @Override
    public String getToken(final Context context, final String appId) {
        // A one-element array lets the anonymous callback write the token into this final local;
        // it starts as the empty string.
        final String[] pushToken = {""};
        try {
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    NTLog.i(TAG, "get honor pushToken success: " + result);
                    // A null or empty result leaves the slot unchanged and never reaches
                    // PushSender.
                    if (!TextUtils.isEmpty(result)) {
                        pushToken[0] = result;
                        // If no PushSender is set, the token is kept in the slot but not
                        // forwarded.
                        PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
                        if (pushSender != null) {
                            pushSender.setTag(NRPushCategory.PUSH_HONOR, context, pushToken[0]);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errString) {
                    NTLog.i(TAG, "get honor pushToken failure: " + errString);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            NTLog.e(TAG, "get honor pushToken exception, " + e);
        }
        // Returns the slot as it stands when this line runs: the empty string unless onSuccess has
        // already stored a token.
        return pushToken[0];
    }


}
