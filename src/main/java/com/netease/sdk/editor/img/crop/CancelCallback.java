/*
 * Callback run when a crop session ends by cancel instead of finishing.
 */
package com.netease.sdk.editor.img.crop;

public interface CancelCallback {
    void onCancel();
}
