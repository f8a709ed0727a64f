/*
 * A RelativeLayout tab that inflates a given layout into itself and keeps its title TextView and
 * tag ImageView, found by id. It knows its own page position and sets its selected state from page
 * scroll callbacks. Subclasses and callers style it through getTabTitleView and getTagImageView.
 */
package com.netease.cm.ui.slidetablayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class SlidingTabLayoutView extends RelativeLayout implements TabItem {


    public interface TabViewMarker {
    }

    /**
     * Fixed at construction; onPageScrolled compares the pager index against it.
     */
    protected int position;
    private TextView titleView;

    private ImageView tagImageView;

    public SlidingTabLayoutView(Context context, @LayoutRes int layoutRes, @IdRes int titleResId, @IdRes int tagImageResId, int position) {
        super(context);
        this.position = position;
        // Inflates with attachToRoot true, so the layout's views become children of this view.
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        titleView = (TextView) findViewById(titleResId);
        // findViewById returns null when an id is not in the inflated layout, so either getter may
        // return null.
        tagImageView = (ImageView) findViewById(tagImageResId);
    }

    @Override
    public void onPageScrolled(int index, float positionOffSet) {
        // Acts only when the scroll has settled (offset 0), and checks isSelected first so
        // setSelected runs only on a real change.
        if (index != position && positionOffSet == 0 && isSelected()) {
            setSelected(false);
        }
        if (index == position && positionOffSet == 0 && !isSelected()) {
            setSelected(true);

        }
    }

    @Override
    public void refreshTheme() {
    }

    public TextView getTabTitleView() {
        return titleView;
    }

    @Override
    public View getTabView() {
        return this;
    }

    public ImageView getTagImageView() {
        return tagImageView;
    }
}
