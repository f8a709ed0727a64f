/*
 * Handles the server reply to the plain-number query. It stores any plain number on the shared
 * URSPhoneNumber and, whether the query succeeds or fails, reports code 200 with that object on
 * the main thread.
 */
package com.netease.urs;

import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.utils.LogcatUtils;

class QueryPhoneCallback extends ResultCallback<JsonObject2> {

    final OnePassLogin outer;
    final URSPhoneNumber number;
    final ResultCallback callback;

    QueryPhoneCallback(OnePassLogin outer, URSPhoneNumber number, ResultCallback callback) {
        this.outer = outer;
        this.number = number;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, JsonObject2 json) {
        String plainPhone = null;
        try {
            // A missing field or an unreadable value lands in the catch, leaving plainPhone null.
            plainPhone = json.get("mobile").getAsString();
            // ticket is read only to check that it is present. If it is missing, the exception
            // comes after mobile has been assigned, so plainPhone keeps its value.
            json.get("ticket").getAsString();
        } catch (Exception e) {
            LogcatUtils.e("获取明文手机号response解析异常", e);
        }
        number.setQuickSharePhone(plainPhone);

        outer.runOnMainThread(new NotifySuccess(this));
    }

    @Override
    public void onFailure(@NonNull URSException error) {
        // A failed query still reports success to the caller, carrying only the masked number.
        LogcatUtils.e("获取明文手机号失败", error);
        // 获取明文号码失败，目前忽略

        outer.runOnMainThread(new NotifySuccessCopy(this));
    }
}
