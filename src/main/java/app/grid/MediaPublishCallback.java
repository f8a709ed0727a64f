package app.grid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.community.modules.publish.api.bean.MediaInfoBean;

/**
 * 媒体选择及预览的回调接口
 */
public interface MediaPublishCallback {

    /**
     * Asks the implementer to open the media picker from the given context.
     */
    void onOpenPicker(Context activity);

    /**
     * 点击了某个图片
     *
     * @param newMediaInfo 点击的图片
     */
    void onMediaSelected(@NonNull MediaInfoBean newMediaInfo);

    /**
     * 进入预览模式
     *
     * @param context  Context
     * @param position 所选照片的位置
     * @param isSelect 是否已选择
     */
    void onPreview(Context context, int position, boolean isSelect);
}
