package media.grid;

import android.content.Context;
import android.net.Uri;

/**
 * 九宫格上传图片视频的接口
 */

public interface MediaActionListener {

    /**
     * 选中 URI
     *
     * @param context 当前fragment或activity
     * @param uri     返回选中的文件 uri
     */
    void onSelectUri(Context context, Uri uri);

    /**
     * 返回 fragment 或 activity的context
     */
    void onAttach(Context context);

    /**
     * 是否显示
     */
    boolean isEnabled();

    /**
     * 返回当前上传数量
     */
    void onCountChanged(Context context, int count);

    /**
     * 清除封面图对应的index
     */
    void onPositionChanged(int position);
}
