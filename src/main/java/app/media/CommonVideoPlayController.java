/*
 * Static helpers for video UI: format a duration in seconds as text, build a screen-width
 * thumbnail URL through ImageUrlBuilder, and read two dimension resources from the app context.
 */
package app.media;

import android.text.TextUtils;

import com.netease.cm.core.Core;

import app.R;
import app.thumb.ImageUrlBuilder;

import app.sysinfo.SystemUtils2;

/**
 * 视频播放辅助类 格式化工具等
 */

public class CommonVideoPlayController {
    /**
     * Negative input gives an empty string; hours appear only when nonzero, e.g. 3725 gives
     * "1:02:05" and 65 gives "01:05".
     */
    public static String formatDuration(long second) {
        if (second < 0) {
            return "";
        }
        long hour = second / 3600;
        long minute = second / 60 % 60;
        long s = second % 60;
        if (hour > 0) {
            return String.format("%d:%02d:%02d", hour, minute, s);
        }
        return String.format("%02d:%02d", minute, s);
    }

    public static String getThumbUrl(String imgUrl) {
        return getThumbUrl(imgUrl, 0);
    }

    /**
     * With dRatio 0 or less the height stays Integer.MAX_VALUE, an open bound canBuildThumb still
     * accepts; otherwise e.g. width 1080 and ratio 1.5 give 720.
     */
    public static String getThumbUrl(String imgUrl, float dRatio) {
        if (TextUtils.isEmpty(imgUrl)) {
            return "";
        }
        int width = SystemUtils2.getScreenWidth(true);
        int height = Integer.MAX_VALUE;
        if (dRatio > 0) {
            height = (int) (width / dRatio);
        }
        return ImageUrlBuilder.buildThumbUrl(imgUrl, width, height);
    }

    /**
     * Height in pixels of the bar under the immersive video.
     */
    public static int getRightMargin() {
        return Core.context().getResources().getDimensionPixelSize(R.dimen.biz_immersive_decor_right_margin);
    }

    public static int getBottomBarHeight() {
        return Core.context().getResources().getDimensionPixelSize(R.dimen.biz_immersive_video_bottom_bar_height);
    }
}
