/*
 * Maps ViewPager positions to data positions for a pager that has leading padding pages.
 */
package pager;

public interface PositionMapper {

    /**
     * 首位占位数量，即表明dataPosition对应到ViewPager中的真实位置
     */
    int getPadStart();

    /**
     * 数据数量
     */
    int getDataCount();

    /**
     * ViewPager位置转dataPosition
     */
    int getDataPosition(int pagerPosition);
}
