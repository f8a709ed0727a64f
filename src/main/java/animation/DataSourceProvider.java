/*
 * Supplies one DataSource plus five getters that each return a MediaResources object.
 */
package animation;

import com.netease.cm.core.module.image.internal.DataSource;

/**
 * 数据源存储器
 */

public interface DataSourceProvider {

    /**
     * 获得存储的数据源
     */
    DataSource getProvider();

    MediaResources getResourceChecker();

    MediaResources getResourceHelper();

    MediaResources getCacheProvider();

    MediaResources getImageHelper();

    MediaResources getImageProcessor();
}
