/*
 * Backs the DownloadStore interface with Download entities held through DatabaseManager,
 * converting to and from the downloader's DLBean. toEntity and toDLBean are mirror mappings whose
 * field pairs do not follow the names: for example, DLBean's currentBytes is stored in taskId and
 * its hashCode in title. Lookups go by primary key, by an IN list on RealUrl, by a LIKE substring
 * match, or by the Type column. Writes pass Download.DownloadUri.uri as the content Uri.
 */
package app.db;

import android.net.Uri;

import app.data2.Download;
import app.database.DatabaseManager;
import app.database.ListUtils;
import com.netease.newsreader.common.db.greendao.table.DownloadDao;
import com.netease.newsreader.framework.downloader.bean.DLBean;

import java.util.ArrayList;
import java.util.List;

import download.DownloadStore;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 下载表 db 操作类
 */
public class DownloadTableManager implements DownloadStore {

    @Override
    public boolean exists(String sourceUrl) {
        DatabaseManager.getInstance().deleteWhere(Download.class, Download.DownloadUri.uri,
                DownloadDao.Properties.DirPath.eq(sourceUrl));
        return true;
    }

    @Override
    public DLBean getByUrl(String sourceUrl) {
        // sourceUrl is used as the primary key. A missing row becomes null through toDLBean.
        Download td = DatabaseManager.getInstance().loadByKey(sourceUrl, Download.class);
        return toDLBean(td);
    }

    @Override
    public void update2(DLBean info, boolean placeUrl) {
        // A null bean is ignored, so toEntity never receives null from here.
        if (null == info) {
            return;
        }
        Download download = toEntity(info);
        // placeUrl decides whether the content Uri is passed along with the write. When it is
        // false, null is passed instead.
        DatabaseManager.getInstance().hasEntity(download,
                placeUrl ? Download.DownloadUri.uri : null);
    }

    @Override
    public DLBean getByTaskId(String taskId) {
        // taskId is wrapped in % for a substring LIKE on RealUrl. When several rows match, the
        // first one in queryWhere's order is returned.
        List<Download> list = DatabaseManager.getInstance().queryWhere(Download.class,
                DownloadDao.Properties.RealUrl.like("%" + taskId + "%"));
        if (null != list && !list.isEmpty()) {
            return toDLBean(list.get(0));
        }
        return null;
    }

    @Override
    public List<DLBean> getAll(List<String> sourceUrl) {
        // A null or empty input list returns null, while a non-empty input with no matching rows
        // returns an empty list. Callers must handle both results.
        List<DLBean> results = null;

        if (ListUtils.isNotEmpty(sourceUrl)) {
            WhereCondition conditionIn = DownloadDao.Properties.RealUrl.in(sourceUrl);
            List<Download> downloads = DatabaseManager.getInstance().queryWhere(Download.class, conditionIn);
            results = new ArrayList<>();
            if (ListUtils.isNotEmpty(downloads)) {
                DLBean dlBean;
                for (Download download : downloads) {
                    dlBean = toDLBean(download);
                    if (null != dlBean) {
                        results.add(dlBean);
                    }
                }
            }
        }
        return results;
    }

    @Override
    public List<DLBean> getByStatus(int status) {
        // Rows are matched on the Type column equal to status.
        WhereCondition conditionIn = DownloadDao.Properties.Type.eq(status);
        List<Download> downloads = DatabaseManager.getInstance().queryWhere(Download.class, conditionIn);

        // This method always returns a non-null list, which is empty when nothing matches.
        List<DLBean> results = new ArrayList<>();
        if (ListUtils.isNotEmpty(downloads)) {
            DLBean dlBean;
            for (Download download : downloads) {
                dlBean = toDLBean(download);
                if (null != dlBean) {
                    results.add(dlBean);
                }
            }
        }
        return results;
    }

    @Override
    public boolean existsAll(List<String> sourceUrl) {
        WhereCondition conditionIn = DownloadDao.Properties.RealUrl.in(sourceUrl);
        DatabaseManager.getInstance().deleteWhere(Download.class, Download.DownloadUri.uri, conditionIn);
        return true;
    }

    @Override
    public boolean isDownloading(String sourceUrl) {
        DatabaseManager.getInstance().deleteWhere(Download.class, Download.DownloadUri.uri,
                DownloadDao.Properties.RealUrl.like("%" + sourceUrl + "%"));
        return true;
    }

    @Override
    public Uri getContentUri() {
        return Download.DownloadUri.uri;
    }

    /**
     * Each DLBean field is read from a differently named entity field: realUrl from url,
     * currentBytes from taskId, status from state, type from progress, hashCode from title, extra
     * from coverUrl, p2pUrl from localPath. toEntity must stay its exact mirror so that a round
     * trip keeps every field.
     */
    private DLBean toDLBean(Download download) {
        if (download == null) return null;
        DLBean dlBean = new DLBean();
        dlBean.setRealUrl(download.getUrl());
        dlBean.setFilePath(download.getPath());
        dlBean.setCurrentBytes(download.getTaskId());
        dlBean.setTotalBytes(download.getTotalSize());
        dlBean.setStatus(download.getState());
        dlBean.setType(download.getProgress());
        dlBean.setHashCode(download.getTitle());
        dlBean.setExtra(download.getCoverUrl());
        dlBean.setP2pUrl(download.getLocalPath());
        return dlBean;
    }

    /**
     * This is the reverse of toDLBean. Changing a pair here without changing it there would put
     * values into the wrong fields on read-back.
     */
    private Download toEntity(DLBean dlBean) {
        if (dlBean == null) return null;
        Download download = new Download();
        download.setUrl(dlBean.getRealUrl());
        download.setPath(dlBean.getFilePath());
        download.setTaskId(dlBean.getCurrentBytes());
        download.setTotalSize(dlBean.getTotalBytes());
        download.setState(dlBean.getStatus());
        download.setProgress(dlBean.getType());
        download.setTitle(dlBean.getHashCode());
        download.setCoverUrl(dlBean.getExtra());
        download.setLocalPath(dlBean.getP2pUrl());
        return download;
    }
}
