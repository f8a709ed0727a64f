package player.core;

import androidx.annotation.Nullable;

/**
 * 可缓存的接口，适用于可放到内存中的更新实例
 */
public interface Cacheable {

    /**
     * 获取缓存的实例
     *
     * @return 返回实例
     */
    @Nullable
    Object getCache();

    /**
     * 设置缓存的实例
     *
     * @param cache 缓存的实例
     */
    void setCache(@Nullable Object cache);
}
