/*
 * Holds typed references to the views of a home tab screen, such as the header, tab strip, pager,
 * sticky container and status bar placeholder, plus a bindable scroll offset. A concrete subclass
 * passes every view into the constructor. The constructor first hands the component, root and
 * local field count to ViewDataBinding, then stores each view in a final field. Callers then read
 * the views directly and push the scroll offset through setScrollOffset, whose body lives in the
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class HomeTabBinding3 extends ViewDataBinding {

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final MyTextView subtitleView;

    @NonNull
    public final MyTextView countView;

    @NonNull
    public final FrameLayout titleBarBackground;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final ImageView arrowIcon;

    @NonNull
    public final MyTextView hintView;

    @NonNull
    public final StatusBarPlaceHolder statusBar;

    @NonNull
    public final NRStickyLayout stickyLayout;

    @NonNull
    public final TopTabLayout topTabLayout;

    @Bindable
    protected float scrollOffset;

    protected HomeTabBinding3(Object component, View root, int localFields,
                              RelativeLayout headerLayout, View divider,
                              AppCompatImageView backIcon, ViewPager viewPager,
                              LinearLayout tabContainer, MyTextView titleView, MyTextView subtitleView,
                              MyTextView countView, FrameLayout titleBarBackground, RelativeLayout contentLayout,
                              RelativeLayout footerLayout, ImageView arrowIcon, MyTextView hintView,
                              StatusBarPlaceHolder statusBar, NRStickyLayout stickyLayout, TopTabLayout topTabLayout) {
        // ViewDataBinding must receive the component, root and localFields count before the view
        // fields are filled, since the superclass sets up its own tracking from them.
        super(component, root, localFields);
        this.headerLayout = headerLayout;
        this.divider = divider;
        this.backIcon = backIcon;
        this.viewPager = viewPager;
        this.tabContainer = tabContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.titleBarBackground = titleBarBackground;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.arrowIcon = arrowIcon;
        this.hintView = hintView;
        this.statusBar = statusBar;
        this.stickyLayout = stickyLayout;
        this.topTabLayout = topTabLayout;
    }

    /**
     * Abstract, so each concrete layout binding decides how the offset is stored and which views
     * respond to it.
     */
    public abstract void setScrollOffset(float scrollOffset);
}
