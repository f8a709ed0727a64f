package com.netease.cm.core.extension.glide4.cache

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator
import java.io.File
import java.io.IOException

/**
 * A Wrapper class for [CustomDiskLruCache].
 */
class CustomDiskLruCacheWrapper(
    /** The directory to hold disk cache.  */
    //首先是自定义的CacheDirectory永久存储路径变量
    private val permanentDirectory: File,
    private val directory: File, private val maxSize: Long
) : DiskCache {
    companion object {
        @JvmStatic
        var instance: CustomDiskLruCacheWrapper? = null
        /**
         * Once an instance exists, later calls return it and ignore their directories and size.
         */
        fun create(permanentDirectory: File, cacheDirectory: File, maxSize: Long): CustomDiskLruCacheWrapper {
            return instance ?: CustomDiskLruCacheWrapper(permanentDirectory, cacheDirectory, maxSize).apply {
                instance = this
            }
        }
    }

    /** Used for disk access.  */
    private var diskLruCache: CustomDiskLruCache? = null

    /** The cache version.  */
    private val APP_VERSION = 1
    /** The number of values per cache entry.  */
    private val VALUE_COUNT = 1

    /** The write locker to use for disk operation.  */
    private val writeLocker = DiskCacheWriteLocker()

    /** Used to make disk cache keys safe for file system use.  */
    private val safeKeyGenerator = SafeKeyGenerator()

    /* Disk lru cache creation. */
    @Synchronized
    @Throws(IOException::class)
    private fun getDiskCache(): CustomDiskLruCache? {
        // Opened on first use, and opened again after clear() has reset it to null.
        if (diskLruCache == null) {
            diskLruCache = CustomDiskLruCache.open(permanentDirectory, directory, APP_VERSION, VALUE_COUNT, maxSize)
        }
        return diskLruCache
    }

    @Synchronized
    private fun resetDiskCache() {
        diskLruCache = null
    }

    fun cacheToPermanent(key: Key): Boolean {
        val safeKey = safeKeyGenerator.getSafeKey(key)
        try {
            val diskCache = getDiskCache()!!
            return diskCache.cacheToPermanent(safeKey)
        } catch (e: IOException) {
            // Ignored.
        }
        return false
    }


    override fun get(key: Key): File? {
        val safeKey = safeKeyGenerator.getSafeKey(key)
        var result: File? = null
        try {
            // It is possible that the cache will be closed at this point due to a clear call on a
            // different thread. If this happens we have to avoid failing due to a closed disk cache.
            val diskCache = getDiskCache()
            val value = diskCache?.get(safeKey)
            if (value != null) {
                // Index 0 because each entry holds VALUE_COUNT = 1 value.
                result = value.getFile(0)
            }
        } catch (e: IOException) {
            // Ignored.
        }
        return result
    }


    fun permanentTempFile(url: String): File {
        val permanentKey = PermanentKey(url)
        // Lives in permanentDirectory under the same safe key that tempToPermanent uses, with
        // ".tmp" added, so both agree on the path for a url.
        return File(permanentDirectory, "${safeKeyGenerator.getSafeKey(permanentKey)}.tmp")
    }


    fun tempToPermanent(url: String): Boolean {
        try {
            val permanentKey = PermanentKey(url)
            val safeKey = safeKeyGenerator.getSafeKey(permanentKey)
            val diskCache = getDiskCache()!!
            // Moves the file at permanentTempFile(url) into the permanent store, and yields false
            // on IOException.
            return diskCache.tempToPermanent(permanentTempFile(url), safeKey);
        } catch (e: IOException) {
            // Ignored.
        }
        return false
    }

    fun removePermanent(key: Key) {
        var safeKey = safeKeyGenerator.getSafeKey(key)
        try {
            val diskCache = getDiskCache()!!
            diskCache.removePermanent(safeKey)
        } catch (e: IOException) {
            // Ignored.
        }
    }

    override fun put(key: Key, writer: DiskCache.Writer) {
        // We want to make sure that puts block so that data is available when put completes. We may
        // actually not write any data if we find that data is written by the time we acquire the lock.
        val safeKey = safeKeyGenerator.getSafeKey(key)
        // A lock per safe key makes a concurrent put for the same key wait. It then finds the
        // entry already written and returns without writing.
        writeLocker.acquire(safeKey)
        try {
            // It is possible that the cache will be closed at this point due to a clear call on a
            // different thread. If this happens we have to avoid failing due to a closed disk cache.
            val diskCache = getDiskCache()!!
            val current = diskCache[safeKey]
            if (current != null) {
                // Already cached, nothing to write.
                return
            }
            // A null editor means another edit is open for this key, which the write lock should
            // prevent.
            val editor = diskCache.edit(safeKey)
                ?: // A put for the same safe key is already in progress.
                throw IllegalStateException("Had two simultaneous puts for: $safeKey")
            try {
                val file = editor.getFile(0)
                // Commits only if the writer reports success; otherwise abortUnlessCommitted
                // discards the partial file.
                if (writer.write(file)) {
                    editor.commit()
                }
            } finally {
                editor.abortUnlessCommitted()
            }
        } catch (e: IOException) {
            // Ignored.
        } finally {
            // Released in finally, so early returns and errors never leave the key locked.
            writeLocker.release(safeKey)
        }
    }

    override fun delete(key: Key?) {
        val safeKey = safeKeyGenerator.getSafeKey(key)
        try {
            // It is possible that the cache will be closed at this point due to a clear call on a
            // different thread. If this happens we have to avoid failing due to a closed disk cache.
            val diskCache = getDiskCache()!!
            diskCache.remove(safeKey)
        } catch (e: IOException) {
            // Ignored.
        }
    }

    /**
     * Shares the monitor with getDiskCache, so no cache can be opened between delete and reset.
     */
    @Synchronized
    override fun clear() {
        try {
            val diskCache = getDiskCache()!!
            diskCache.delete()
        } catch (e: IOException) {
            // Ignored.
        } finally {
            // Reset even if delete fails, so the next access reopens the directories.
            resetDiskCache()
        }
    }
}
