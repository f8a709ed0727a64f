/*
 * Lookup and update contract for stored download records (DLBean). Records are queried by URL,
 * task id, URL list or status, and the content Uri must not be null.
 */
package download;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.util.List;

public interface DownloadStore {

    boolean exists(String url);

    boolean isDownloading(String url);

    DLBean getByUrl(String url);

    boolean existsAll(List<String> urls);

    DLBean getByTaskId(String taskId);

    List<DLBean> getAll(List<String> urls);

    void update2(DLBean dlBean, boolean success);

    @NonNull
    Uri getContentUri();

    List<DLBean> getByStatus(int status);
}
