/*
 * Extends the item adapter with position mapping for a looping pager padded with extra pages at
 * both ends. Looping is on only while the pad count is positive, and the PositionMapper methods
 * delegate to the mapping helpers.
 */
package pager;

import android.util.SparseArray;

import com.netease.cm.core.utils.DataUtils;

public abstract class LoopPagerAdapter<T> extends ItemPagerAdapter<T> implements PositionMapper {

    private int padCount;

    private SparseArray<Integer> realPositions = new SparseArray<>();

    @Override
    public int getDataCount() {
        return computeDataCount();
    }

    @Override
    public int getDataPosition(int pagerPosition) {
        return toDataPosition(pagerPosition);
    }

    @Override
    public int getPadStart() {
        return getPadCount();
    }

    protected boolean isLooping() {
        return padCount > 0;
    }

    public int toPagerPosition(int dataPosition) {
        if (!isLooping()) {
            return dataPosition;
        }
        return padCount + toDataPosition(dataPosition);
    }

    public int getPadCount() {
        return isLooping() ? padCount : 0;
    }

    public int computeDataCount() {
        // Padding sits at both ends, so 7 pages with a pad count of 2 leave 3 data items.
        return isLooping() ? getCount() - padCount * 2 : getCount();
    }

    public int toDataPosition(int pagerPosition) {
        return isLooping() ? DataUtils.getInt(realPositions.get(pagerPosition)) : pagerPosition;
    }
}
