/*
 * Base PagerAdapter that keeps the item list and remembers, for each page view it creates, which
 * item and position that view was bound to. instantiateItem asks the subclass for a view, records
 * it and adds it; destroyItem drops the record and removes the view. On a data change,
 * getItemPosition compares the remembered item with the item now at that position, so ViewPager
 * rebuilds only the pages whose item changed.
 */
package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.netease.cm.core.utils.DataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ItemPagerAdapter<T> extends PagerAdapter {

    private static class ItemRecord<T> {
        private T item;
        private int position;

        public ItemRecord(T item, int position) {
            this.item = item;
            this.position = position;
        }

        public T getItem() {
            return item;
        }

        public int getPosition() {
            return position;
        }

        public void setItem(T item) {
            this.item = item;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    private List<T> items;

    /**
     * Keyed by view identity; the view is also the page object returned by instantiateItem.
     */
    private Map<View, ItemRecord<T>> viewRecords;

    public ItemPagerAdapter() {
        items = new ArrayList<>();
        viewRecords = new HashMap<>();
    }

    private void recordView(View view, int position) {
        if (view == null) {
            return;
        }
        ItemRecord<T> record = viewRecords.get(view);
        if (record != null) {
            record.setItem(getItem(position));
            record.setPosition(position);
        } else {
            viewRecords.put(view, new ItemRecord<>(getItem(position), position));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        viewRecords.remove(object);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //判断当前对应位置的Model是否一致...
        ItemRecord<T> record = viewRecords.get(object);
        //因为传进来的model可能之前更改过，这里判断一下...
        if (record == null || !isSameItem(record.getItem(), getItem(record.getPosition()))) {
            // Example: a view recorded at position 2 with item A gets POSITION_NONE once position
            // 2 holds B, so the pager destroys and recreates it.
            return PagerAdapter.POSITION_NONE;
        }
        return PagerAdapter.POSITION_UNCHANGED;
    }

    public T getItem(int position) {
        // Out-of-range positions, including any position on an empty list, give null instead of
        // throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position);
        // A null view is neither recorded nor added, and null is returned as the page object.
        if (view != null) {
            recordView(view, position);
            container.addView(view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Subclasses can override this to change what counts as the same item.
     */
    protected boolean isSameItem(T item1, T item2) {
        return DataUtils.isEqual(item1, item2);
    }

    protected abstract View createView(ViewGroup container, int position);
}
