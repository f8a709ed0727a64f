package com.netease.newsreader.common.base.view.topbar.impl.cell;

import topbar.ToolbarItem;
import ui.topbar.TopBarConfig;
import ui.topbar2.TopBarHost;

/**
 * 顶部标题栏控件。
 * @param <T> 配置数据类型
 */
public interface TopBarCell<T extends ToolbarItem> extends TopBarHost {
    /**
     * 业务方需要按照自身设计设置 margin。
     */
    void adjustMargin();

    /**
     * 设置控件数据与回调
     * @param cellData  控件数据
     * @param callback  回调
     */
    void applyCell(T cellData, TopBarConfig callback);
}
