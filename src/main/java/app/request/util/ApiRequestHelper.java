/*
 * Sends a user-data sync request built from an action value, label, document ID and page keys,
 * with an optional listener for the parsed code response.
 */
package app.request.util;

import analytics.GalaxyTracker;

import com.android.volley.Request;
import com.netease.newsreader.support.request.bean.BaseCodeBean;

import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

import app.request2.RequestDefine;

import request2.Request2;

import parser.TypedParser;

import request.ConfiguredRequest;

import volley.VolleyManager;

public class ApiRequestHelper {

    /**
     * Same request with no listener, so the response is not observed.
     */
    public static void send(int actionVal, String labelVal, String docId, String pageKey) {
        sendWithCallback(actionVal, labelVal, docId, pageKey, null);
    }

    public static void sendWithCallback(int actionVal, String labelVal, String docId, String pageKey, ResponseListener<BaseCodeBean> listener) {
        // An action value of -1 sends nothing, and neither does a null request from RequestDefine.
        if (actionVal == -1) {
            return;
        }

        Request2 request = RequestDefine.syncUserData(actionVal, labelVal, docId, pageKey, GalaxyTracker.buildPageKey());
        if (request != null) {
            BaseRequest baseRequest = new ConfiguredRequest<>(request, new TypedParser(BaseCodeBean.class), listener);
            baseRequest.setPriority(Request.Priority.HIGH);
            VolleyManager.addRequest(baseRequest);
        }
    }
}
