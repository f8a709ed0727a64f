/*
 * Stores Persistable objects on disk, one file per class, in "obj_cache" under the app files
 * directory; each file is named by the base64-URL encoding of the class name. A read maps the file
 * and passes the buffer to the object's read method. A write collects bytes in a GrowableBuffer
 * and writes them through the file channel. Each read that finds its file, and each write, holds
 * the lockObject monitor and an exclusive lock on "obj.lock", taken and released around that
 * single operation. A single instance is built lazily through a holder class.
 */
package app.serial;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.IOUtils;

import app.text2.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileObjectCache implements ObjectCache {
    /**
     * Tag used for all log output in this class.
     */
    static final INTTag LOG_TAG = new INTTag() {
        @Override
        public String convert2StrTag() {
            return "DefaultSerializerManager";
        }
    };

    private final File cacheDir;
    /**
     * Guards fileLock and serializes in-process access; Java monitors are reentrant, so
     * acquireLock can take it again inside deserialize and serialize.
     */
    private final Object lockObject = new Object();
    /**
     * Lives for one operation; when it is null or invalid, acquireLock must open a new lock.
     */
    private FileLock fileLock;

    /**
     * Reuses a lock that is still valid; otherwise opens obj.lock read-write and blocks until an
     * exclusive lock on the whole file is granted.
     */
    private void acquireLock() {
        synchronized (lockObject) {
            if ((null == fileLock) || (!fileLock.isValid())) {
                ensureDirectory();
                File lockFile = new File(cacheDir, "obj.lock");
                RandomAccessFile randAccFile = null;
                FileChannel channel = null;
                try {
                    randAccFile = new RandomAccessFile(lockFile, "rw");
                    // The file and its channel stay open while the lock is held; closing them would release it.
                    channel = randAccFile.getChannel();
                    try {
                        NTLog.i(LOG_TAG, "Blocking on lock " + lockFile.getPath());
                        fileLock = channel.lock();
                    } catch (RuntimeException | Error | IOException e) {
                        IOUtils.closeQuietly(channel);
                    }
                    NTLog.i(LOG_TAG, lockFile.getPath() + " locked");
                } catch (RuntimeException e) {
                    IOUtils.closeQuietly(randAccFile);
                } catch (Error error) {
                    IOUtils.closeQuietly(randAccFile);
                } catch (IOException e) {
                    IOUtils.closeQuietly(randAccFile);
                }
            } else {
                NTLog.i(LOG_TAG, "file lock is valid.");
            }
        }
    }

    /**
     * Creates only the last directory level; a failure is logged, not thrown.
     */
    private void ensureDirectory() {
        if ((null != cacheDir) && (!cacheDir.exists())) {
            if (!cacheDir.mkdir()) {
                NTLog.e(LOG_TAG, "dir:" + cacheDir.getAbsolutePath() + " create failed!!!");
            }
        }
    }

    /**
     * 获取当前实例
     */
    public static final ObjectCache getInstance() {
        // Returns the same instance on every call.
        return InstanceHolder.instance;
    }

    /**
     * Releasing the lock and closing its channel makes the next operation open a fresh lock; a
     * null or already-invalid lock is only logged.
     */
    private void releaseLock() {
        synchronized (lockObject) {
            if ((null != fileLock) && (fileLock.isValid())) {
                try {
                    fileLock.release();
                    IOUtils.closeQuietly(fileLock.channel());
                    NTLog.i(LOG_TAG, "file lock release successfully.");
                } catch (IOException e) {
                    e.printStackTrace();
                    NTLog.i(LOG_TAG, "file lock release exception.");
                }
            } else {
                NTLog.i(LOG_TAG, "file lock is invalid or null.");
            }
        }
    }

    /**
     * 从磁盘缓存中反序列对象
     */
    @Override
    public <T extends Persistable> T deserialize(Class<T> clazz) {
        // Returns null when the directory or file is missing, or when any step fails. The class
        // needs a no-arg constructor that newInstance can reach, because the empty object is built
        // first and read then fills it.
        if (!Persistable.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("object clazz must implement interface ISerializer");
        }
        if (!cacheDir.exists()) {
            NTLog.e(LOG_TAG, "deserialize: " + cacheDir.getAbsolutePath() + " not exist.");
            return null;
        }
        final File cacheFile = new File(cacheDir,
                StringUtils.base64UrlEncode(clazz.getName()));
        if (!cacheFile.exists()) {
            NTLog.e(LOG_TAG, "deserialize: " + cacheFile.getAbsolutePath() + " not exist.");
            return null;
        }
        synchronized (lockObject) {
            acquireLock();
            FileInputStream inputStream = null;
            try {
                final T t = clazz.newInstance();

                inputStream = new FileInputStream(cacheFile);
                FileChannel channel = inputStream.getChannel();
                if (channel == null) {
                    return null;
                }

                // Maps the whole file read-only, so the buffer starts at position 0 with its limit
                // at the file length.
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, cacheFile.length());

                if (t != null && buffer != null) {
                    t.read(buffer);
                }

                IOUtils.closeQuietly(inputStream);
                NTLog.i(LOG_TAG, "clazz:" + clazz.getName() + " is deserialized successfully!");
                return t;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                NTLog.e(LOG_TAG, "Failed to deserialize object:" + clazz.getName() + " - " + e.getMessage());
            } finally {
                // Runs on every exit, including the early return, so the stream is closed and the
                // file lock released before the call ends.
                IOUtils.closeQuietly(inputStream);
                releaseLock();
            }
        }
        return null;
    }

    /**
     * 将某个对象写入磁盘缓存
     */
    @Override
    public <T extends Persistable> void serialize(T t) {
        // Overwrites the class's file with t's bytes; a null object throws, and a missing
        // directory is only logged.
        if (t == null) {
            throw new IllegalArgumentException("object t must implement interface ISerializer");
        }
        synchronized (lockObject) {
            acquireLock();
            FileOutputStream outputStream = null;

            try {
                final File cacheFile = cacheDir.exists() ?
                        new File(cacheDir, StringUtils.base64UrlEncode(t.getClass().getName())) : null;
                if (cacheFile != null) {
                    // Starts at 10240 bytes and grows by a factor of 1.5 as write outgrows it.
                    GrowableBuffer buffer = new GrowableBuffer(10240, 1.5f);

                    t.write(buffer);
                    outputStream = new FileOutputStream(cacheFile, false);
                    FileChannel channel = outputStream.getChannel();

                    // Flipping sets the limit to the written length and the position to 0, so the
                    // channel write starts at the first byte written and stops at the last.
                    buffer.flip2();
                    channel.write(buffer.getBuffer());

                    IOUtils.closeQuietly(outputStream);

                    NTLog.i(LOG_TAG, "object:" + t.getClass().getName() + " is serialized successfully!");
                } else {
                    NTLog.e(LOG_TAG, cacheDir.getAbsolutePath() + " not exist.");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(outputStream);
                releaseLock();
            }
        }
    }


    /**
     * Needs Core.context() to be ready before the first getInstance call; mkdirs also creates any
     * missing parent directories.
     */
    private FileObjectCache() {
        cacheDir = new File(Core.context().getFilesDir(), "obj_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The JVM initializes this holder, and so builds the instance, on the first getInstance call,
     * thread-safely.
     */
    static final class InstanceHolder {
        static final ObjectCache instance = new FileObjectCache();
    }
}
