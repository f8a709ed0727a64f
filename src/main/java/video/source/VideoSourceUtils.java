/*
 * getVid reads the vid only from a BaseVideoBean and returns null for anything else, including
 * null. isSourceOf returns false for null and otherwise defers to the source's is check.
 */
package video.source;

import com.netease.newsreader.common.biz.video.BaseVideoBean;

import app.player.source.PlayerSource;

public class VideoSourceUtils {

    public static String getVid(Object source) {
        if (source instanceof BaseVideoBean) {
            return ((BaseVideoBean) source).getVid();
        } else {
            return null;
        }
    }

    public static <T> boolean isSourceOf(PlayerSource source, Class<T> clazz) {
        return source != null && source.is(clazz);
    }
}
