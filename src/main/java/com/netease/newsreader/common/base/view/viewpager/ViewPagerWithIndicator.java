/*
 * Wraps ViewPager so that an Indicator and an outside page listener see data positions instead of
 * pager positions. An adapter that implements PositionMapper is treated as looping: with more than
 * one data item, its page count gains two padding pages, and pager positions are mapped back
 * through getDataPosition. An internal page listener converts positions before forwarding them. A
 * data set observer keeps the indicator's total and visibility in step with the adapter, and is
 * added on adapter set or attach and removed on detach or adapter change.
 */
package com.netease.newsreader.common.base.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.netease.newsreader.common.base.view.Indicator;

import pager.PositionMapper;

/*
* 可用于实现轮播器的ViewPager
* 加入可自动重排位置的数据集Observer
* */
public class ViewPagerWithIndicator extends ViewPager {

    private Indicator indicator;
    private boolean hideIndicatorWhenUnnecessary;
    private int currentPosition = 0;

    private OnPageChangeListener pageChangeListener;
    private PagerAdapter adapter;
    private boolean loopAdapter;
    private boolean observerRegistered;
    /**
     * Page count seen at the last adapter set or data change, so the observer can tell when a
     * looping adapter grows from zero or one item to several.
     */
    private int cachedCount;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getCount();
            // A looping adapter with at most one item has no padding pages, so when it grows past
            // one the adapter is set again to rebuild the count and jump to the pad start;
            // setAdapter then refreshes cachedCount itself.
            if (loopAdapter && cachedCount <= 1 && count > 1) {
                setAdapter(getAdapter());
            } else {
                super.onChanged();
                updateIndicator();
                cachedCount = count;
            }
        }
    };

    private final SimpleOnPageChangeListener pageListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the position is mapped; the offset and pixel values pass through unchanged.
            position = toRealPosition(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Kept so that updateIndicator can restore the selected item after a data change.
            currentPosition = toRealPosition(position);
            if (indicator != null) {
                indicator.setCurrentItem(currentPosition);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(currentPosition);
            }
        }
    };

    private int getCount() {
        final PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }

        if (loopAdapter) {
            return getVirtualCount((PositionMapper) adapter);
        } else {
            return adapter.getCount();
        }
    }

    private int getRealCount() {
        final PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (loopAdapter) {
            return ((PositionMapper) adapter).getDataCount();
        } else {
            return adapter.getCount();
        }
    }

    public static int getVirtualCount(final PositionMapper adapter) {
        if (adapter == null) {
            return 0;
        }

        final int realCount = adapter.getDataCount();
        // Two padding pages are added only from two items up: 3 data items give 5 pages, while 1
        // stays 1 and 0 stays 0.
        if (realCount > 1) {
            return realCount + 2;
        } else {
            return realCount;
        }
    }

    private int toRealPosition(final int position) {
        final PagerAdapter adapter = getAdapter();
        // Non-looping adapters already use data positions, so the pager position is returned as
        // is.
        if (loopAdapter) {
            return getRealPosition((PositionMapper) adapter, position);
        } else {
            return position;
        }
    }

    public static int getRealPosition(final PositionMapper adapter, final int position) {
        if (adapter == null) {
            return position;
        }

        return adapter.getDataPosition(position);
    }

    public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Goes through the overridden setOnPageChangeListener, which recognises pageListener and
        // passes it to ViewPager itself.
        registerPageListener();
    }

    private void registerPageListener() {
        setOnPageChangeListener(pageListener);
    }

    private void registerObserver() {
        // The flag stops the same observer from being registered twice when both setAdapter and
        // onAttachedToWindow run, which DataSetObservable would reject with an exception.
        if (adapter != null && !observerRegistered) {
            observerRegistered = true;
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void unregisterObserver() {
        if (adapter != null && observerRegistered) {
            observerRegistered = false;
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
    }

    private void updateIndicator() {
        if (indicator != null) {
            final int realCount = getRealCount();
            indicator.setTotalItems(realCount);
            indicator.setCurrentItem(currentPosition);
            // INVISIBLE rather than GONE keeps the indicator's layout space; with hiding on, a
            // total of 0 or 1 hides it.
            indicator.setVisibility(hideIndicatorWhenUnnecessary && realCount <= 1 ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObserver();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // super runs first so that getAdapter, used by toRealPosition and getCount below, already
        // returns the new adapter.
        super.setAdapter(adapter);
        loopAdapter = adapter != null && adapter instanceof PositionMapper;
        // The old adapter must be unregistered before the field is replaced, because
        // unregisterObserver acts on that field.
        unregisterObserver();
        this.adapter = adapter;
        registerObserver();
        currentPosition = toRealPosition(getCurrentItem());
        updateIndicator();
        if (loopAdapter) {
            // A looping adapter starts at the pad offset it reports instead of page 0.
            setCurrentItem(((PositionMapper) adapter).getPadStart());
        }
        cachedCount = getCount();

    }

    public void setHideIndicatorWhenUnnecessary(boolean hideIndicatorWhenUnnecessary) {
        this.hideIndicatorWhenUnnecessary = hideIndicatorWhenUnnecessary;
    }

    public void setIndicator(Indicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        if (listener == pageListener) {
            super.setOnPageChangeListener(listener);
        } else {
            // Any other listener is stored and called from pageListener with data positions, so it
            // never replaces the internal listener.
            pageChangeListener = listener;
        }
    }
}
