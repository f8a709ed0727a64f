/*
 * Sends an invite code to the server, either directly or from a code parked in MemoryCache2 under
 * the key "invite_code".
 */
package app.invite;

import android.text.TextUtils;

import com.netease.newsreader.support.request.bean.BaseCodeBean;

import app.request2.RequestDefine;

import app.storage.MemoryCache2;

import parser.TypedParser;

import request.BodyRequest;

import request2.Request2;

import volley.VolleyManager;

public class InviteCodeHelper {
    public static void consumePendingInviteCode() {
        String inviteCode = MemoryCache2.getString("invite_code");
        if (!TextUtils.isEmpty(inviteCode)) {
            submitInviteCode(inviteCode);
            // The key is cleared as soon as the request is queued, whatever its later outcome, so
            // each stored code is submitted once.
            MemoryCache2.remove("invite_code");
        }
    }

    public static void submitInviteCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        Request2 request = RequestDefine.acceptInvite(code);
        if (request != null) {
            // No response listener is attached here; the body is only parsed into BaseCodeBean.
            VolleyManager.addRequest(new BodyRequest<>(request, new TypedParser<>(BaseCodeBean.class)));
        }
    }
}
