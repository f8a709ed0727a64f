package animation;

import data.DataSource;

/**
 * 数据源存储器
 */

public interface DataSourceProvider {

    /**
     * 获得存储的数据源
     */
    DataSource getProvider();
}
