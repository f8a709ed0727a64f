/*
 * DiskBasedCache that survives corrupt or oversized entries. When reading an entry runs out of
 * memory or computes a negative array size, get logs the error, deletes that key and returns null,
 * which Volley treats as a cache miss. initialize logs the number of files and how long the scan
 * took, and swallows the listed runtime errors so a damaged cache directory leaves the cache empty
 * instead of crashing.
 */
package volley;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.netease.cm.core.log.NTLog;

import java.io.File;

public class VolleyDiskCache extends DiskBasedCache{

    /**
     * Kept only to count files for the initialization log.
     */
    private File cacheDir;

    VolleyDiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
        this.cacheDir = rootDirectory;
    }

    @Override
    public synchronized Cache.Entry get(String key) {
        try {
            return super.get(key);
        } catch (OutOfMemoryError | NegativeArraySizeException ex) {
            NTLog.e("NRDiskBasedCache", ex);
            // drop the entry that could not be read
            remove(key);
        }
        // Reached only after an error, so the caller sees a miss and fetches from the network.
        return null;
    }

    @Override
    public synchronized void initialize() {
        try {
            int count = 0;
            // list() can return null for a missing or unreadable directory, so the count stays 0
            // in that case.
            if (cacheDir != null && cacheDir.list() != null) {
                count = cacheDir.list().length;
            }
            long t = System.currentTimeMillis();
            // Timed so the log shows the cost of scanning the existing cache files.
            super.initialize();
            NTLog.i("NRDiskBasedCache", "volley cache file counts = "+ count + " ,volley cache init cost time = " + (System.currentTimeMillis() - t));
        } catch (OutOfMemoryError | NegativeArraySizeException | NullPointerException | IllegalArgumentException ex) {
            NTLog.e("NRDiskBasedCache", ex);
        }
    }
}
