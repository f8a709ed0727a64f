package com.netease.sdk.editor.img.crop;

/**
 * Called when the session finishes. The registry has already dropped the session, so this runs at
 * most once.
 */
public interface CropCallback {
    /**
     * 裁剪处理完毕 回调
     * @param result 裁剪结果
     */
    void onCropFinish(CropResult result);
}
