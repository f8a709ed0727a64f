// Stand-in for the QQ open SDK's callback (no registry serves the SDK). Told how a QQ share or
// sign-in ended.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
