package pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment pager whose pages carry a tag. instantiateItem hands the pager a PageItem holding the
 * fragment and getItemTag(position), so getItemPosition can find a page again by its tag after the
 * data changes.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final Map<Integer, PageItem> allFragmentItems = new HashMap<>();

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * The tag of the page at position; getItemPosition receives it back through PageItem.getTag.
     */
    public abstract String getItemTag(int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        PageItem item = new PageItem(fragment, getItemTag(position));
        allFragmentItems.put(position, item);
        return item;
    }

    /**
     * The pages the pager holds now, by position.
     */
    public Map<Integer, PageItem> getAllFragmentItems() {
        return allFragmentItems;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        allFragmentItems.remove(position);
        super.destroyItem(container, position, unwrap(object));
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, unwrap(object));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return super.isViewFromObject(view, unwrap(object));
    }

    private static Object unwrap(Object object) {
        return object instanceof PageItem ? ((PageItem) object).getFragment() : object;
    }

    /**
     * One page as the pager holds it: the fragment and the tag it was created with.
     */
    public static class PageItem {
        private final Fragment fragment;
        private final String tag;

        public PageItem(Fragment fragment, String tag) {
            this.fragment = fragment;
            this.tag = tag;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public String getTag() {
            return tag;
        }
    }
}
