/*
 * Holds typed references to a tabbed header: title and subtitle texts, a TabLayout and a
 * ViewPager2 pager, each stored by the protected constructor in a public final field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class TabHeaderBinding extends ViewDataBinding {
    @NonNull
    public final MyTextView titleText;

    @NonNull
    public final MyTextView subtitleText;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 pager;

    protected TabHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MyTextView titleText, MyTextView subtitleText, TabLayout tabLayout, ViewPager2 pager) {
        // The TabLayout and the pager are only held here. Nothing in this class connects the tabs
        // to the pages.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }
}
