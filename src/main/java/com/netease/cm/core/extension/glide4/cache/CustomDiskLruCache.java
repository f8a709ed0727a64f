/*
 * Wraps a Glide DiskLruCache together with a plain folder of files named by cache key. Reads check
 * that folder first and then the LRU entry. edit and remove touch only the LRU side, while
 * cacheToPermanent, tempToPermanent and removePermanent manage the folder. The methods that touch
 * the folder are synchronized on the instance, so a copy and a lookup of the same key cannot
 * interleave; edit, remove and delete are not synchronized here.
 */
package com.netease.cm.core.extension.glide4.cache;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Glide's LRU disk cache plus a permanent folder: a file kept there under its key is never
 * evicted, is found before the LRU entry, and survives delete().
 */
public class CustomDiskLruCache {

    private final File permanentDirectory;
    private final DiskLruCache lruCache;

    private CustomDiskLruCache(File permanentDirectory, DiskLruCache lruCache) {
        this.permanentDirectory = permanentDirectory;
        this.lruCache = lruCache;
    }

    public static CustomDiskLruCache open(File permanentDirectory, File directory, int appVersion,
                                          int valueCount, long maxSize) throws IOException {
        // mkdirs reports failure by returning false, so a folder that is missing and cannot be
        // created becomes an IOException before the LRU cache is opened.
        if (!permanentDirectory.exists() && !permanentDirectory.mkdirs()) {
            throw new IOException("Cannot create " + permanentDirectory);
        }
        return new CustomDiskLruCache(permanentDirectory, DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public synchronized Value get(String key) throws IOException {
        // The key is used directly as the file name inside the permanent folder.
        File permanent = new File(permanentDirectory, key);
        if (permanent.exists()) {
            return new Value(permanent);
        }
        DiskLruCache.Value value = lruCache.get(key);
        // Reads the entry's first value, index 0; returns null when the key has no LRU entry
        // either.
        return value == null ? null : new Value(value.getFile(0));
    }

    public DiskLruCache.Editor edit(String key) throws IOException {
        return lruCache.edit(key);
    }

    /**
     * Drops only the LRU entry; a permanent file for the same key is still returned by get
     * afterwards.
     */
    public boolean remove(String key) throws IOException {
        return lruCache.remove(key);
    }

    /**
     * Empties the LRU cache; the permanent files stay.
     */
    public void delete() throws IOException {
        lruCache.delete();
    }

    /**
     * Copies the cached file of the key into the permanent folder; false when nothing is cached.
     */
    public synchronized boolean cacheToPermanent(String key) throws IOException {
        File permanent = new File(permanentDirectory, key);
        if (permanent.exists()) {
            return true;
        }
        DiskLruCache.Value value = lruCache.get(key);
        if (value == null) {
            return false;
        }
        // Copying to key.copy and then renaming keeps a half-written file from appearing under the
        // key, where get would return it.
        File tmp = new File(permanentDirectory, key + ".copy");
        try (InputStream in = new FileInputStream(value.getFile(0));
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // When the rename fails, the temp copy is removed and false tells the caller that nothing
        // was kept.
        if (!tmp.renameTo(permanent)) {
            tmp.delete();
            return false;
        }
        return true;
    }

    /**
     * Moves a finished temp file into the permanent folder under the key.
     */
    public synchronized boolean tempToPermanent(File tempFile, String key) throws IOException {
        if (tempFile == null || !tempFile.exists()) {
            return false;
        }
        File permanent = new File(permanentDirectory, key);
        // An existing permanent file is replaced; if it cannot be deleted, the temp file stays
        // where it is and false is returned.
        if (permanent.exists() && !permanent.delete()) {
            return false;
        }
        return tempFile.renameTo(permanent);
    }

    public synchronized void removePermanent(String key) throws IOException {
        File permanent = new File(permanentDirectory, key);
        // A missing file is not an error; only a failed delete of an existing file throws.
        if (permanent.exists() && !permanent.delete()) {
            throw new IOException("Cannot delete " + permanent);
        }
    }

    /**
     * The file of one entry.
     */
    public static final class Value {
        private final File file;

        Value(File file) {
            this.file = file;
        }

        public File getFile(int index) {
            return file;
        }
    }
}
