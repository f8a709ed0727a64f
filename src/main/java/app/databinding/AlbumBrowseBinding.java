/*
 * Holds final references to seven views of an album browsing screen, so callers reach the image,
 * title, bottom bar, tabs and pager without looking them up by id. A subclass passes each view to
 * the protected constructor. The constructor first gives ViewDataBinding the binding component,
 * root view and local field count, then stores the views. Nothing here reads or changes them
 * afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.netease.cm.ui.slidetablayout.SlidingTabLayout;
import com.netease.community.view.HackyViewPager;
import com.netease.newsreader.common.album.app.album.AlbumBottomBar;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class AlbumBrowseBinding extends ViewDataBinding {
    @NonNull
    public final NTESImageView2 image;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final MyTextView titleText;
    @NonNull
    public final AlbumBottomBar bottomBar;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final HackyViewPager viewPager;

    /**
     * _localFieldCount is the number of observable fields ViewDataBinding tracks for this binding;
     * the subclass chooses it and this class only forwards it.
     */
    protected AlbumBrowseBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 image,
                FrameLayout container, MyTextView titleText, AlbumBottomBar bottomBar, ConstraintLayout rootLayout,
                SlidingTabLayout tabLayout, HackyViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.container = container;
        this.titleText = titleText;
        this.bottomBar = bottomBar;
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
