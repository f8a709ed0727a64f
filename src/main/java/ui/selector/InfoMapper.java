package ui.selector;

import request.ConfiguredRequest;

/**
 * <p>转换数据到配置项</p>
 * @param <Info> 数据类型
 */
public abstract class InfoMapper<Info> {

    /**
     * 默认优先级为1。
     *
     * @return 返回InfoMapper的优先级
     */
    public int getPriority() {
        // Subclasses override this to replace the default priority of 1.
        return 1;
    }

    /**
     * 将数据转换为配置
     * @param info 数据
     * @return 配置
     */
    public abstract ConfiguredRequest map(Info info);
}
