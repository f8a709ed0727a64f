/*
 * Opens the camera activity with this builder's callbacks and settings.
 */
package album.builder;

import android.content.Context;
import android.content.Intent;

/**
 * 拍照拍视频配置
 */
public class CameraBuilder extends AlbumConfigBase<CameraBuilder> {
    public CameraBuilder(Context context) {
        super(context);
    }

    /**
     * 调用相机
     */
    public void startCamera() {
        // The activity takes its callbacks from static fields, so they are set before
        // startActivity, and a second start replaces the first one's callbacks.
        com.netease.newsreader.common.album.app.camera.CameraActivity.resultCallback = this.filterCallback;
        com.netease.newsreader.common.album.app.camera.CameraActivity.errorCallback = this.pathCallback;
        // Extras carry function code 0, subtitle as file name, hint as file path, enabled as the
        // media-store flag and title under KEY_INPUT_BIZZ.
        Intent intent = new Intent(this.context, com.netease.newsreader.common.album.app.camera.CameraActivity.class);
        intent.putExtra("KEY_INPUT_FUNCTION", 0);
        intent.putExtra("KEY_INPUT_FILE_NAME", this.subtitle);
        intent.putExtra("KEY_INPUT_FILE_PATH", this.hint);
        intent.putExtra("KEY_INPUT_IN_MEDIA_STORE", this.enabled);
        intent.putExtra("KEY_INPUT_BIZZ", this.title);
        this.context.startActivity(intent);
    }
}
