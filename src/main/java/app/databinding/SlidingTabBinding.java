/*
 * Holds the views of a tabbed screen as final fields: a SlidingTabLayout and a HackyViewPager, an
 * avatar and title, two FrameLayout containers, a bottom bar and a ConstraintLayout.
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

public abstract class SlidingTabBinding extends ViewDataBinding {

    @NonNull
    public final AlbumBottomBar bottomBar;

    @NonNull
    public final NTESImageView2 avatar;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout footerContainer;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final SlidingTabLayout tabLayout;

    @NonNull
    public final HackyViewPager pager;

    @NonNull
    public final MyTextView title;

    /**
     * Arguments run avatar, container, title, bottomBar, footerContainer, rootLayout, tabLayout,
     * pager. container and footerContainer are both FrameLayout, so swapping them compiles but
     * binds each field to the other view.
     */
    protected SlidingTabBinding(Object _bindingComponent, View _root, int _localFieldCount, NTESImageView2 avatar, FrameLayout container, MyTextView title, AlbumBottomBar bottomBar, FrameLayout footerContainer, ConstraintLayout rootLayout, SlidingTabLayout tabLayout, HackyViewPager pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.container = container;
        this.title = title;
        this.bottomBar = bottomBar;
        this.footerContainer = footerContainer;
        this.rootLayout = rootLayout;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

}
