/*
 * Launches CropActivity on the Uri given by setSource, handing resultCallback and cancelCallback
 * to the activity's static success and failure fields.
 */
package album.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪配置
 */
public class CropBuilder extends BaseBuilder<CropBuilder, String, String, Uri> {
    public CropBuilder(Context context) {
        super(context);
    }

    public void start() {
        // Static fields are set before startActivity so the activity can find them, and starting
        // again replaces them.
        com.netease.newsreader.common.album.app.crop.CropActivity.successCallback = this.resultCallback;
        com.netease.newsreader.common.album.app.crop.CropActivity.failureCallback = this.cancelCallback;
        Intent intent = new Intent(this.context, com.netease.newsreader.common.album.app.crop.CropActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", this.widget);
        intent.putExtra("KEY_INPUT_FUNCTION", 1);
        intent.putExtra("KEY_INPUT_CROP_SOURCE", this.source);
        this.context.startActivity(intent);
    }
}
