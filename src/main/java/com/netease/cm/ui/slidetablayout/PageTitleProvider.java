package com.netease.cm.ui.slidetablayout;

/**
 * 返回 ViewPager View 上的标题
 * 
 */
public interface PageTitleProvider {

    /**
     * 获取页面标题
     * 
     * @param position 页面位置
     * @return 标题
     */
    public CharSequence getPageTitle(int position);
}
