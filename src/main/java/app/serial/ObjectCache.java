/*
 * Loads and stores Persistable objects on disk; both calls are marked for worker threads.
 */
package app.serial;

import androidx.annotation.WorkerThread;

public interface ObjectCache {
    /**
     * 从磁盘缓存中反序列对象
     */
    @WorkerThread
    <T extends Persistable> T deserialize(Class<T> clazz);

    /**
     * 将某个对象写入磁盘缓存
     */
    @WorkerThread
    <T extends Persistable> void serialize(T t);
}
