/*
 * Stores byte payloads as files in one directory, one file per key, each named by the key's MD5
 * hex plus its write time and timeout, so expiry can be read from the name alone. Instances are
 * shared per directory and process id through a static map. Writes go through writeBytes, which
 * drops any old file for the key and then has the inner LRU store record the new one, evicting
 * least recently used files until the item count and byte total fit. Reads find the file by name
 * prefix, refresh its use time, and discard and delete it if its name shows it has expired.
 */
package cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 磁盘缓存
 * 支持限制存储大小和保存最大元素个数，当超过限制时会删除最老的元素，建议在非UI线程使用
 */
public class DiskCache2 {

    /**
     * 缓存元素与过期时间分隔符
     */
    private static String separator = "_";

    /**
     * Used both to build file names and to split them when parsing expiry, so a hashed key must
     * not contain it; MD5 hex and a decimal hash code never do.
     */
    static String getSeparator() {
        return separator;
    }

    /**
     * Stays null when the cache directory could not be created; the public methods then return
     * null or false, or do nothing, without touching the store.
     */
    private LruStore store;

    /**
     * Gives the file name prefix for a key: 32 lowercase hex digits of its MD5, or its decimal
     * hashCode if MD5 is unavailable, so the same key always finds the same prefix.
     */
    static String hashKey(String key) {
        String cacheKey;
        cacheKey = md5(key);
        return cacheKey;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        // Emits the high nibble, then the low nibble, of each byte; the do-while runs exactly
        // twice per byte. Example: byte 0x3F gives halfbyte 3, then 15, appending '3' then 'f'.
        for (int i = 0; i < bytes.length; i++) {
            int halfbyte = (bytes[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                result.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = bytes[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return result.toString();
    }

    private static String md5(String content) {
        try { // Create MD5 Hash
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(content.getBytes());
            byte[] messageDigest = digest.digest();
            return toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
        }
        return String.valueOf(content.hashCode());
    }

    /**
     * Keyed by the absolute directory path plus '_' and the process id, so each process gets its
     * own instance per directory.
     */
    private static Map<String, DiskCache2> instances = new ConcurrentHashMap<String, DiskCache2>();

    /**
     * 根据缓存名和缓存大小获取缓存对象
     *
     * @param cacheName 缓存名
     * @param maxSize   缓存最大字节数
     */
    public static DiskCache2 get(Context context, String cacheName, long maxSize) {
        return getInstance(getCacheFile(context, cacheName), maxSize, Integer.MAX_VALUE);
    }

    /**
     * Concatenating getAbsoluteFile() yields the same string as getAbsolutePath(), so lookup and
     * insert use one key. The first caller's limits win; later calls with other limits get the
     * existing instance unchanged.
     */
    public static synchronized DiskCache2 getInstance(File cacheDir, long maxSize, int maxItemCount) {
        DiskCache2 instance = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (instance == null) {
            instance = new DiskCache2(cacheDir, maxSize, maxItemCount);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), instance);
        }
        return instance;
    }

    private static String processSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * If the directory is missing and mkdirs fails, the constructor returns early and store
     * remains null.
     */
    private DiskCache2(File cacheDir, long maxSize, int maxItemCount) {
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) {
                return;
            }
        }
        store = new LruStore(cacheDir, maxSize, maxItemCount);
    }

    public static File getDefaultCacheDir() {
        return getExternalCacheDir(Core.context());
    }

    public static File getCacheFile(Context context, String dir) {
        File f = null;
        try {
            String cachePath = null;
            // External storage is tried when it is mounted or not removable; any exception,
            // including one from a null external cache dir, is swallowed and leaves f null for the
            // internal fallback.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalStorageRemovable()) {
                cachePath = getExternalCacheDir(context).getPath();
            }
            if (!TextUtils.isEmpty(cachePath)) {
                f = new File(cachePath, dir);
            }
        } catch (Exception e) {
        }

        if (f == null) {
            f = getInternalCacheFile(context, dir);
        }
        // A failed mkdirs is only logged; the File is still returned.
        if (f != null && !f.exists()) {
            boolean isSuccess = f.mkdirs();
            NTLog.i("NRCache", "mkdirs:" + f.getAbsolutePath() + ";" + isSuccess);
        }
        NTLog.i("NRCache", "cache file" + f);
        return f;
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static File getInternalCacheFile(Context context, String dir) {
        String cachePath = null;
        try {
            cachePath = context.getCacheDir().getPath();
        } catch (Exception e) {
            cachePath = "/data/" + context.getPackageName() + "/cache/";
        }
        return new File(cachePath, dir);
    }

    public static boolean isExternalStorageRemovable() {
        return android.os.Environment.isExternalStorageRemovable();
    }

    /**
     * Returns the written file, or null if the store is missing, the key is empty, content is null
     * or the write throws. The old file for the key is removed first, because names carry the
     * write time and a second file with the same hash prefix could otherwise be found by findFile
     * instead.
     */
    private File writeBytes(String key, byte[] content, String time) {
        if (store == null || TextUtils.isEmpty(key) || content == null) {
            return null;
        }
        remove(key);
        File file = store.buildFile(key, time);
        FileOutputStream out = null;
        File fileRet = null;
        try {
            out = new FileOutputStream(file);
            out.write(content);
            // Recorded only after writing, so recordFile measures the real file length against
            // maxSize.
            store.recordFile(file);
            fileRet = file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileRet;
    }

    /**
     * Deletes only files whose names show they have expired; live entries stay.
     */
    public void clear() {
        if (store != null) {
            store.deleteExpiredFiles();
        }
    }

    /**
     * Returns the whole file contents, or null when the key is absent, the file has expired or
     * reading fails. touchFile marks the entry as recently used before reading, which moves it
     * away from eviction.
     */
    public byte[] readBytes(String key) {
        if (store == null) {
            return null;
        }
        byte[] bytes = null;
        boolean expired = false;
        RandomAccessFile out = null;
        try {
            File file = store.touchFile(key);
            if (file == null || !file.exists()) {
                return null;
            }
            out = new RandomAccessFile(file, "r");
            bytes = new byte[(int) out.length()];
            out.read(bytes);
            // Expiry is judged from the file name written by put, not from file times.
            expired = CacheNameUtils.isExpiredName(file.getName());
            if (expired) {
                bytes = null;
            }
        } catch (Exception e) {
            bytes = null;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Deletion waits until the file is closed and goes through remove so the store's counters
        // drop too.
        if (expired) {
            remove(key);
        }
        return bytes;
    }

    public Bitmap getBitmap(String key) {
        byte[] bytes = readBytes(key);
        return bytes == null ? null : CacheNameUtils.bytesToBitmap(bytes);
    }

    /**
     * Reverses the Java serialization done in put; any failure, including an unknown class, yields
     * null.
     */
    public Object getObject(String key) {
        Object object = null;
        byte[] bytes = readBytes(key);
        if (bytes == null) {
            return object;
        }

        ByteArrayInputStream bos = null;
        ObjectInputStream oos = null;
        try {
            bos = new ByteArrayInputStream(bytes);
            oos = new ObjectInputStream(bos);
            object = oos.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * Refreshes the entry's use time but does not check expiry, so an expired file is still
     * returned until clear or a read removes it.
     */
    public File getFile(String key) {
        if (store == null) {
            return null;
        }
        File file = store.touchFile(key);
        if (file == null || !file.exists()) {
            file = null;
        }
        return file;
    }

    /**
     * A Bitmap is stored as PNG bytes, any other Serializable value by Java serialization, and
     * values of other types are not stored and give null. A timeOutSeconds of 0 means the entry
     * never expires.
     */
    public File put(String key, Object value, int timeOutSeconds) {
        File file = null;
        if (value instanceof Bitmap) {
            byte[] bytes = CacheNameUtils.bitmapToBytes((Bitmap) value);
            file = writeBytes(key, bytes, CacheNameUtils.buildFileName(timeOutSeconds));

        } else if (value instanceof Serializable) {
            ObjectOutputStream oos = null;
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                byte[] bytes = bos.toByteArray();
                file = writeBytes(key, bytes, CacheNameUtils.buildFileName(timeOutSeconds));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

    /**
     * False for an empty key or missing store, or when the file is absent or cannot be deleted.
     */
    public boolean remove(String key) {
        return store != null && !TextUtils.isEmpty(key) && store.removeFile(key);
    }

    /**
     * Tracks each cached file's last-use time with a running byte total and file count, and evicts
     * the file with the oldest use time when a new file would exceed maxCount or maxSize.
     * fileTimes is a synchronized map; the counters are atomics updated apart from it.
     */
    private class LruStore {

        private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
        protected File directory;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger count;

        private LruStore(File cacheDir, long maxSize, int maxCount) {
            this.directory = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.totalSize = new AtomicLong();
            this.count = new AtomicInteger();
            loadExistingFiles();
        }

        /**
         * The scan is queued on Core.task(), so the counters start at zero and include existing
         * files only after it runs. Files already recorded by a put are skipped so they are not
         * counted twice; the rest get their on-disk modified time as their use time.
         */
        private void loadExistingFiles() {
            Core.task().call(new Runnable() {
                @Override
                public void run() {
                    File cacheDir = directory;
                    File[] fileArr = cacheDir.listFiles();
                    if (fileArr != null) {
                        int count = 0;
                        long size = 0;
                        for (File file : fileArr) {
                            if (fileTimes.containsKey(file)) {
                                continue;
                            }
                            long fileSize = fileSize(file);
                            size += fileSize;
                            count += 1;
                            fileTimes.put(file, file.lastModified());
                        }
                        totalSize.addAndGet(size);
                        LruStore.this.count.addAndGet(count);
                    }

                }
            }).enqueue();
        }

        private long fileSize(File file) {
            return file.length();
        }

        /**
         * Counters drop only when the file is both deleted and tracked in fileTimes.
         */
        private void deleteExpiredFiles() {
            try {
                if (directory != null) {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            boolean expired = CacheNameUtils.isExpiredName(file.getName());
                            if (expired) {
                                long fileSize = fileSize(file);
                                if (file.delete() && fileTimes.remove(file) != null) {
                                    totalSize.addAndGet(-fileSize);
                                    count.addAndGet(-1);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Linear scan for the first name that starts with the key's hash; writeBytes removes a
         * key's previous file before writing, so one match is expected.
         */
        private File findFile(String key) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            File file = null;
            String hashedKey = hashKey(key);
            File[] fileArr = directory.listFiles();
            if (fileArr != null) {
                for (File file2 : fileArr) {
                    if (file2.getName().startsWith(hashedKey)) {
                        file = file2;
                        break;
                    }
                }
            }
            return file;
        }

        private File touchFile(String key) {
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            File file = findFile(key);
            if (file != null && file.exists()) {
                long currentTime = System.currentTimeMillis();
                // Writing the use time to disk lets it survive a restart, since loadExistingFiles
                // reads it back.
                file.setLastModified(currentTime);
                // Only a counted file is refreshed; one not yet counted is left to the startup scan.
                if (fileTimes.containsKey(file)) {
                    fileTimes.put(file, currentTime);
                }
                return file;
            }
            return null;
        }

        /**
         * Name layout is hash, separator, then the buildFileName string, for example
         * <hash>_0000000012345-60.
         */
        private File buildFile(String key, String time) {
            String fileName = hashKey(key);
            File file = new File(directory, fileName + getSeparator() + time);
            return file;
        }

        /**
         * The new file is not in fileTimes yet, so eviction here cannot delete it. The first loop
         * frees slots by count; the second evicts oldest files while the total plus this file
         * exceeds maxSize, stopping once the map is empty so an oversized file is still kept.
         * Example: maxSize 100, total 90, new file 30: oldest files go until the total is 70 or
         * less.
         */
        private void recordFile(File file) {
            while (count.get() + 1 > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                count.addAndGet(-1);
            }
            count.addAndGet(1);
            long fileSize = fileSize(file);
            while (totalSize.get() + fileSize > maxSize && !fileTimes.isEmpty()) {
                long evictedSize = evictOldest();
                totalSize.addAndGet(-evictedSize);
            }
            totalSize.addAndGet(fileSize);
            long currentTime = System.currentTimeMillis();
            file.setLastModified(currentTime);
            fileTimes.put(file, currentTime);
        }

        /**
         * Size is read before deleting because File.length() returns 0 for a file that no longer
         * exists.
         */
        private boolean removeFile(String key) {
            boolean isSuccess = false;
            File file = touchFile(key);
            if (file == null) {
                return false;
            } else {
                long fileSize = fileSize(file);
                isSuccess = file.delete();
                if (isSuccess && fileTimes.remove(file) != null) {
                    totalSize.addAndGet(-fileSize);
                    count.addAndGet(-1);
                }
            }
            return isSuccess;
        }

        /**
         * Returns the bytes freed, or 0 when nothing is tracked. Iterating a synchronizedMap's
         * entry set needs its lock, hence the synchronized block; the strict < keeps the first of
         * equal timestamps. The entry is dropped from the map even if the delete fails.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            File leastLruFile = null;
            synchronized (fileTimes) {
                Long leastRecent = null;
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastLruFile == null) {
                        leastLruFile = entry.getKey();
                        leastRecent = entry.getValue();
                    } else {
                        Long lastUsage = entry.getValue();
                        if (lastUsage < leastRecent) {
                            leastLruFile = entry.getKey();
                            leastRecent = lastUsage;
                        }
                    }
                }
            }
            long fileSize = fileSize(leastLruFile);
            leastLruFile.delete();
            fileTimes.remove(leastLruFile);
            return fileSize;
        }
    }

    private static class CacheNameUtils {

        private static byte[] bitmapToBytes(final Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            byte[] result = null;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            result = os.toByteArray();
            return result;
        }

        /**
         * An empty array gives null without decoding; BitmapFactory also returns null for bytes it
         * cannot decode.
         */
        private static Bitmap bytesToBitmap(byte[] bytes) {
            Bitmap result = null;
            if (bytes.length == 0) {
                return result;
            }
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return result;
        }

        static boolean isExpiredName(String fileName) {
            return isExpired(fileName);
        }

        /**
         * Builds writeTimeMillis-timeoutSeconds, left-padding the millis with zeros to 13 digits.
         * Example: millis 12345 with timeout 60 gives 0000000012345-60.
         */
        private static String buildFileName(int timeOutSeconds) {
            StringBuilder timeBuilder = new StringBuilder("" + System.currentTimeMillis());
            while (timeBuilder.length() < 13) {
                timeBuilder.insert(0, "0");
            }
            timeBuilder.append("-").append(timeOutSeconds);
            return timeBuilder.toString();
        }

        private static String[] parseFileName(String fileName) {
            String[] expires = null;
            if (isValidName(fileName)) {
                try {
                    String[] parts = fileName.split(getSeparator());
                    if (parts != null && parts.length == 2 && !TextUtils.isEmpty(parts[1])) {
                        expires = new String[2];
                        parts = parts[1].split("-");
                        expires[0] = parts[0];
                        expires[1] = parts[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return expires;
        }

        private static boolean isValidName(String fileName) {
            if (TextUtils.isEmpty(fileName) || !fileName.contains(getSeparator())) {
                return false;
            }
            String[] parts = fileName.split(getSeparator());
            if (parts == null || parts.length != 2 || TextUtils.isEmpty(parts[1])) {
                return false;
            }
            return true;
        }

        /**
         * Names that do not fit the layout are never expired. A timeout of 0 never expires;
         * otherwise the file expires once now passes write time plus timeout in milliseconds.
         * Example: written at millis 1000 with timeout 60, it expires after millis 61000.
         */
        private static boolean isExpired(String fileName) {
            boolean expired = false;
            String[] expires = parseFileName(fileName);
            if (expires != null && expires.length == 2) {
                StringBuilder effectDate = new StringBuilder(expires[0]);
                while (effectDate.toString().startsWith("0")) {
                    effectDate = new StringBuilder(effectDate.substring(1, effectDate.length()));
                }
                long effective = 0;
                long valid = 0;
                // A time part that is missing or not a number makes the file count as expired, so
                // clear and readBytes remove it.
                try {
                    effective = Long.valueOf(effectDate.toString());
                    valid = Long.valueOf(expires[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                if (valid == 0) {
                    return false;
                }
                long now = System.currentTimeMillis();
                expired = now > effective + valid * 1000;
            }
            return expired;
        }
    }
}
