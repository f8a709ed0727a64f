package videofile;

import android.net.Uri;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.biz.video.BaseVideoBean;

import java.io.File;

import app.io.FileUtil;

/**
 * Keeps a copy of a video the user has just published in the app's files dir, as
 * published_video/&lt;vid&gt;.mp4, so the local file outlives the picked album entry.
 */
public class VideoFileHelper {

    /**
     * Throws when the copy fails, so the caller's task reports a failure.
     */
    public static void saveVideo(BaseVideoBean videoInfo, Uri uri) {
        File dir = new File(Core.context().getFilesDir(), "published_video");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        if (FileUtil.copyUriToFile(uri, new File(dir, videoInfo.getVid() + ".mp4").getPath()) == null) {
            throw new IllegalStateException("cannot copy " + uri);
        }
    }
}
