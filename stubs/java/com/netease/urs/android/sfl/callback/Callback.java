// Stand-in for the one-pass (carrier) login SDK's callback (vendor class, no package registry
// serves it).
package com.netease.urs.android.sfl.callback;

public interface Callback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);
}
