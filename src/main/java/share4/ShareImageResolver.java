/*
 * Turns a share image URL into a file path for sharing. It looks for a local copy by the URL as a
 * path, then in the image disk cache, then in the object cache, and finally through the theme's
 * image loader. A found file is copied to a timestamped share file. The URL itself is returned
 * when no local copy exists, and "" is returned for empty input or an oversized file.
 */
package share4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.Core;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;

import app.io.FileUtil;
import app.sysinfo.SystemUtils2;
import app.thumb.ImageUrlBuilder;
import cache.ObjectCache;
import app.file.FileTypeUtils;
import theme.ThemeManager;

import java.io.File;

public class ShareImageResolver {
    private String namePrefix;

    public ShareImageResolver(String name) {
        this.namePrefix = name;
    }

    /**
     * For example, a prefix of "p/" and ".jpg" give "p/SHARE_IMAGE<millis>.jpg", so each call
     * yields a fresh name.
     */
    private String buildShareName(@NonNull String extension) {
        return namePrefix + "SHARE_IMAGE" + System.currentTimeMillis() + extension;
    }

    /**
     * Returns "" rather than null when none of the three places has an existing file.
     */
    private String findLocalPath(@NonNull String imageUrl) {
        String result = null;
        File localFile = new File(imageUrl);

        if (!localFile.exists()) {
            // 在缓存中的图片也视为存在
            localFile = ImageCacheUtils.findDiskCache2(imageUrl);
            if (localFile != null && localFile.exists()) {
                result = localFile.getAbsolutePath();
            } else {
                localFile = ObjectCache.getFile(Core.context(), imageUrl);
                if (localFile != null && localFile.exists()) {
                    result = localFile.getAbsolutePath();
                }
            }
        } else {
            result = localFile.getAbsolutePath();
        }

        return result == null ? "" : result;
    }

    public String resolveShareImage(@NonNull String shareUrl, boolean isScreenShare, long shareImageMaxSize) {
        if (TextUtils.isEmpty(shareUrl)) {
            return "";
        }
        String url = shareUrl.trim();
        // 截屏分享时按屏幕宽度重新生成图片地址
        if (isScreenShare) {
            // For screen shares the URL is rebuilt as a thumbnail at screen width with an
            // unbounded height before any lookup.
            url = ImageUrlBuilder.buildThumbUrl(url, SystemUtils2.getScreenWidth(), Integer.MAX_VALUE);
        }
        String filePath = findLocalPath(url);
        // 本地未找到时通过图片加载器获取路径
        if (TextUtils.isEmpty(filePath)) {
            filePath = ThemeManager.getInstance().getImageLoader().downloadImage(url);
        }
        // 若本地路径为空证明未缓存至本地
        if (TextUtils.isEmpty(filePath)) {
            return url;
        }

        File localFile = new File(filePath);
        // 若本地文件未缓存成功则直接返回远程链接
        if (!localFile.exists()) {
            return url;
        }
        // 若图片超过大小限制
        if (localFile.length() > shareImageMaxSize) {
            return "";
        }
        // 复制到分享用的临时文件
        String extension = FileTypeUtils.isGif(filePath) ? ".gif" : ".jpg";
        String shareFilePath = buildShareName(extension);
        // If the copy fails, the found cache path is returned unchanged.
        if (FileUtil.copyFile(filePath, shareFilePath)) {
            filePath = shareFilePath;
            FileUtil.deleteSiblings(filePath);
        }

        return filePath;
    }
}
