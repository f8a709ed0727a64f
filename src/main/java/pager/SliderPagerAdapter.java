package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Fragment pager of the tab sliders. Subclasses give the page's fragment in createItem
 * (or createFragment); pages that leave the pager are destroyed with their state kept, so a
 * page's fragment can be created again for the same position. Pages get setUserVisibleHint as
 * they become current.
 */
public abstract class SliderPagerAdapter extends FragmentStatePagerAdapter {

    public SliderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    public Fragment createItem(int position) {
        return createFragment(position);
    }

    protected Fragment createFragment(int position) {
        throw new IllegalStateException("no page at " + position);
    }
}
