package progress;

import com.netease.cm.core.Core;

import app.res.DimenIds;

/**
 * Bottom margin of the immersive page's progress bar: it sits just above the comment reply bar.
 */
public class ProgressDimens {

    public static int get() {
        return Core.context().getResources().getDimensionPixelSize(DimenIds.biz_immersive_video_reply_layout_height);
    }
}
