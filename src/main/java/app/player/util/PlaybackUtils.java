package app.player.util;

import android.net.Uri;
import android.os.Environment;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.netease.community.modules.bzplayer.failure.NewsPlayerFailure;

public class PlaybackUtils {

    /**
     * 判断是否为本地文件。
     *
     * @param uri URI。不能为{@code null}。
     * @return 如为本地文件（"file"协议或者外部存储目录下的文件）返回{@code true}；否则返回{@code false}。
     */
    public static boolean isLocalFile(Uri uri) {
        // Either test is enough. A bare path with no scheme still counts when its string starts
        // with the external storage path.
        return "file".equals(uri.getScheme())
                || uri.toString().startsWith(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * 根据扩展名判断是否为MP4文件。
     *
     * @param uri URI。
     * @return 如为MP4扩展名返回{@code true}；否则返回{@code false}。
     */
    public static boolean isMp4(Uri uri) {
        if (uri == null) {
            return false;
        }
        String path = uri.getLastPathSegment();
        // Only the suffix is matched, without a dot, so a segment such as "clipmp4" also counts.
        return path != null && path.toLowerCase().endsWith("mp4");
    }

    public static boolean isLocalhost(Uri uri) {
        // Only the literal IPv4 loopback counts; "localhost" or "::1" does not.
        return "127.0.0.1".equals(uri.getHost());
    }

    /**
     * 将ExoPlayer已知异常转换为 NewsPlayerFailure（业务方可识别错误）。
     *
     * @param exception ExoPlayer异常。
     * @return 错误对象。
     */
    public static NewsPlayerFailure toPlayerFailure(Exception exception) {
        if (exception instanceof ExoPlaybackException) {
            // A source error gives code 1 and a renderer error code 2. Every other type, and every
            // other exception, gives code 3.
            switch (((ExoPlaybackException) exception).type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    return new NewsPlayerFailure(1, exception);
                case ExoPlaybackException.TYPE_RENDERER:
                    return new NewsPlayerFailure(2, exception);
            }
        }
        return new NewsPlayerFailure(3, exception);
    }
}
