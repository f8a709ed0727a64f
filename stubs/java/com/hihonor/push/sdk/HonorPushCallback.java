// Stand-in for the Honor push SDK's result callback; no package registry serves the SDK.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
