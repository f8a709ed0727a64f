package album.builder;

import android.content.Context;
import android.content.Intent;

/**
 * 录视频配置: quality (maxCount), time limit and size limit of one recording.
 */
public class CameraResult extends AlbumConfigBase<CameraResult> {
    private int maxCount = 1;
    private long timeout = Long.MAX_VALUE;
    private long maxSize = Long.MAX_VALUE;

    public CameraResult(Context context) {
        super(context);
    }

    /**
     * The recording quality handed to the camera as is.
     */
    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Longest recording in milliseconds.
     */
    public CameraResult setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Largest recording in bytes.
     */
    public CameraResult setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * 调用相机录视频. The callbacks go into CameraActivity's static fields, as in CameraBuilder.
     */
    public void start() {
        com.netease.newsreader.common.album.app.camera.CameraActivity.resultCallback = this.filterCallback;
        com.netease.newsreader.common.album.app.camera.CameraActivity.errorCallback = this.pathCallback;
        Intent intent = new Intent(this.context, com.netease.newsreader.common.album.app.camera.CameraActivity.class);
        intent.putExtra("KEY_INPUT_FUNCTION", 1);
        intent.putExtra("KEY_INPUT_FILE_NAME", this.subtitle);
        intent.putExtra("KEY_INPUT_FILE_PATH", this.hint);
        intent.putExtra("KEY_INPUT_CAMERA_QUALITY", this.maxCount);
        intent.putExtra("KEY_INPUT_CAMERA_DURATION", this.timeout);
        intent.putExtra("KEY_INPUT_CAMERA_BYTES", this.maxSize);
        intent.putExtra("KEY_INPUT_IN_MEDIA_STORE", this.enabled);
        intent.putExtra("KEY_INPUT_BIZZ", this.title);
        this.context.startActivity(intent);
    }
}
