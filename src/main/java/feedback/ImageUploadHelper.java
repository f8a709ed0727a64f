/*
 * Uploads album images through NtesUploader and reports the outcome to an UploadCallback. It
 * returns silently, calling neither callback method, when the context is null, the privacy check
 * fails or the list is empty. The private upload config is used only when both isPrivate and
 * allowPrivate are true. buildUniqueId builds ids from the channel and the current time.
 */
package feedback;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;
import com.netease.newsreader.common.album.AlbumFile;
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader;

import java.util.ArrayList;
import java.util.List;

import app.community.CommunityPrivateConfig;
import app.community.CommunityUploadConfig;
import app.upload.TaskListener;
import app.util3.SystemUtils;

/**
 * 图片上传帮助类
 */
public class ImageUploadHelper {

    /**
     * 是否可执行上传任务
     *
     * @return true 可执行，false 不可执行
     */
    private static boolean canUpload() {
        // the required condition.
        // 必要的条件判断
        return checkPrivacyPermission();
    }


    /**
     * Upload is gated only on ASMPrivacyUtil.isSdkEnabled.
     */
    private static boolean checkPrivacyPermission() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    /**
     * 上传相册文件
     */
    public static void uploadAlbumFiles(final Context context, final List<AlbumFile> albumFiles, final UploadCallback callback, boolean isPrivate) {
        // allowPrivate is fixed to true here, so isPrivate alone picks the config.
        uploadAlbumFilesInternal(context, albumFiles, callback, isPrivate, true);
    }

    public static void uploadAlbumFilesInternal(Context context, final List<AlbumFile> albumFiles, final UploadCallback callback, boolean isPrivate, boolean allowPrivate) {
        // On these early returns no callback fires, so a caller waiting on onSuccess or onFailure
        // gets neither.
        if (context == null || !canUpload() || albumFiles == null || albumFiles.isEmpty()) {
            return;
        }
        List<Uri> uris = new ArrayList<>(albumFiles.size());
        // Media URIs keep the order of albumFiles.
        for (int i = 0; i < albumFiles.size(); i++) {
            Uri uri = albumFiles.get(i).getMediaUri();
            uris.add(uri);
        }
        CommunityUploadConfig baseConfig = CommunityUploadConfig.getInstance();
        // For example, isPrivate true with allowPrivate false still uploads with the base config.
        CommunityUploadConfig config = allowPrivate && isPrivate ? CommunityPrivateConfig.getInstance() : baseConfig;
        NtesUploader.getInstance().upload(uris, config, new TaskListener() {
            @Override
            public void onTaskFinish(boolean isSuccessful, List<String> strings, final int code) {
                // An unsuccessful finish calls neither callback method; onFailure is reached only
                // through onTaskFailed.
                if (!isSuccessful) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(strings);
                }
            }

            @Override
            public void onTaskFailed(String reason) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public static String buildUniqueId() {
        String channel = SystemUtils.getChannel();
        // A null or empty channel becomes "", so the id is then just "_" followed by the current
        // milliseconds.
        if (TextUtils.isEmpty(channel)) {
            channel = "";
        }
        return channel + "_" + System.currentTimeMillis();
    }
}
