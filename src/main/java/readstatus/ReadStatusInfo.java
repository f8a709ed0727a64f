/*
 * Holds a process-wide, in-memory list of read states, loaded from the database once through
 * ReadStatusDbHelper.loadAll. ReadStatusManager reads and changes this list directly.
 */
package readstatus;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.bean.ReadStatusBean;

import java.util.List;

class ReadStatusInfo {

    private static ReadStatusInfo instance = new ReadStatusInfo();

    private List<ReadStatusBean> readStatusList;

    /**
     * Volatile, so a thread sees the update made inside the synchronized loadFromDb without taking
     * the lock itself.
     */
    private volatile boolean loaded;

    private ReadStatusInfo() {

    }

    static ReadStatusInfo getInstance() {
        return instance;
    }

    List<ReadStatusBean> getReadStatusList() {
        // On first access, loads synchronously on the calling thread and logs the message after
        // loading.
        if(!loaded) {
            loadFromDb();
            NTLog.e("ReadStatusInfo","Should call initDataFromDB first!");
        }
        return readStatusList;
    }

    synchronized void loadFromDb() {
        // The check is repeated under the lock, so loadAll runs once even when several threads
        // arrive together.
        if(!loaded) {
            readStatusList = ReadStatusDbHelper.loadAll();
            loaded = true;
        }
    }
}
