/*
 * Keeps one lazily built greenDAO session per registered database name. getInstance caches
 * wrappers in a concurrent map keyed by name, and each wrapper holds an open helper built from the
 * registry's config for that name. getSession opens the writable database on first use while
 * holding an exclusive lock on a lock file beside the database, then releases the lock; later
 * calls reuse the session. Both lazy steps synchronize on the class, so first opens of different
 * databases in this process run one at a time.
 */
package app.database;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.IOUtils;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.data2.DaoSession;
import app.data2.NewsDaoMaster;
import log.LogTag;
import app.db2.DatabaseRegistry;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

public class DbWrapper {

    private static final LogTag LOG = LogTag.create(NTTagCategory.DB_GREEN,"NRDBWrapper");


    private volatile DaoSession session;
    private GreenDbOpenHelper openHelper;

    /**
     * Keyed by database name; entries are never removed, so a name keeps the same wrapper for the
     * life of the process.
     */
    private static Map<String, DbWrapper> instances = new ConcurrentHashMap<>();

    private FileLock fileLock = null;
    private File lockFile = null;
    private FileChannel lockChannel = null;
    private RandomAccessFile lockAccessFile = null;

    private DbWrapper(String dbName) {
        // These greenDAO flags are static, so building any wrapper turns off SQL and value logging
        // for every query builder.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        if (openHelper == null) {
            DatabaseConfig config = DatabaseRegistry.getConfig(dbName);
            openHelper = new GreenDbOpenHelper(Core.context(), config);
        }
    }

    /**
     * Blocks until the channel grants an exclusive lock, which makes first opens wait on any other
     * process holding the same lock file. Every failure is swallowed by the outer catch, so
     * getSession goes on to open the database unlocked rather than failing.
     */
    private void acquireFileLock() {
        try {
            if (fileLock != null && fileLock.isValid()) {
                NTLog.i(LOG, "file lock is valid.");
                return;
            }

            if (lockFile == null) {
                String dbName;
                if (openHelper != null) {
                    dbName = openHelper.getDatabaseName();
                } else {
                    dbName = "acme_news_green.db";
                }
                // The lock file has a fixed name and lives in the database path's parent
                // directory, so wrappers whose databases share a directory share one lock.
                lockFile = new File(Core.context().getDatabasePath(dbName).getParentFile(),
                        "acme.lock");
            }

            if (lockFile.getParentFile() != null && !lockFile.getParentFile().exists()) {
                lockFile.getParentFile().mkdirs();
            }

            if (!lockFile.exists()) {
                lockFile.createNewFile();
            }

            this.lockAccessFile = new RandomAccessFile(lockFile, "rw");
            this.lockChannel = lockAccessFile.getChannel();
            try {
                NTLog.i(LOG, "Blocking on lock " + lockFile.getPath());
                this.fileLock = lockChannel.lock();
            } catch (RuntimeException | Error | IOException e) {
                IOUtils.closeQuietly(lockAccessFile);
                IOUtils.closeQuietly(lockChannel);
                if (fileLock != null) {
                    fileLock.release();
                }
            }
            NTLog.i(LOG, lockFile.getPath() + " locked");
        } catch (Throwable e) {
            IOUtils.closeQuietly(lockAccessFile);
        }
    }

    public static DbWrapper getDefault() {
        return getInstance("default");
    }

    /**
     * Double-checked: the unsynchronized read skips the class lock once a name is cached, and the
     * second read under the lock stops two threads from building two wrappers for one name.
     */
    public static DbWrapper getInstance(String dbName) {

        if (instances.get(dbName) == null) {
            synchronized (DbWrapper.class) {
                if (instances.get(dbName) == null) {
                    DbWrapper instance = new DbWrapper(dbName);
                    instances.put(dbName, instance);
                }
            }
        }
        return instances.get(dbName);
    }

    /**
     * Closing the file and channel sits in finally, so both are closed even when release throws or
     * no lock was taken.
     */
    private void releaseFileLock() {
        try {
            if (fileLock != null && fileLock.isValid()) {
                fileLock.release();
                NTLog.i(LOG, "file lock release successfully.");
            } else {
                NTLog.i(LOG, "file lock is invalid or null.");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            NTLog.e(LOG, "file lock release exception.");
        } finally {
            IOUtils.closeQuietly(lockAccessFile);
            IOUtils.closeQuietly(lockChannel);
        }
    }

    public DaoSession getSession() {
        if (session == null) {
            synchronized (DbWrapper.class) {
                if (session == null) {
                    try {
                        // Opening the writable database can run the create or upgrade callbacks,
                        // so it happens inside the file lock; the finally releases the lock even
                        // if opening throws, leaving session null so the next call retries.
                        acquireFileLock();
                        session = new NewsDaoMaster(openHelper.getWritableDb()).newSession(IdentityScopeType.Session);
                    } finally {
                        releaseFileLock();
                    }
                }
            }
        }
        return session;
    }

    public GreenDbOpenHelper getOpenHelper() {
        return openHelper;
    }
}
