package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.home.PublishStatusBar;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.chat.album.view.PublishRecordFloatComp;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

/**
 * Holds the publish home views: header and toolbar layouts, back button, pager, tab layout, status
 * bar, record float, content container and two texts.
 */
public abstract class PublishHomeBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final ViewPagerForSlider viewPager;

    @NonNull
    public final RelativeLayout toolbarLayout;

    @NonNull
    public final ThemeTextView titleText;

    @NonNull
    public final PublishRecordFloatComp recordFloat;

    @NonNull
    public final FrameLayout contentContainer;

    @NonNull
    public final PublishStatusBar statusBar;

    @NonNull
    public final ThemeTextView hintText;

    @NonNull
    public final TopTabLayout tabLayout;

    /**
     * Positional: headerLayout/toolbarLayout and titleText/hintText share types, so swapping
     * either pair compiles but binds the wrong view.
     */
    protected PublishHomeBinding(Object bindingComponent, View root, int localFieldCount
            , RelativeLayout headerLayout, AppCompatImageView backButton, ViewPagerForSlider viewPager
            , RelativeLayout toolbarLayout, ThemeTextView titleText, PublishRecordFloatComp recordFloat
            , FrameLayout contentContainer, PublishStatusBar statusBar, ThemeTextView hintText
            , TopTabLayout tabLayout) {
        // localFieldCount is forwarded as is; this class observes nothing itself.
        super(bindingComponent, root, localFieldCount);

        this.headerLayout = headerLayout;
        this.backButton = backButton;
        this.viewPager = viewPager;
        this.toolbarLayout = toolbarLayout;
        this.titleText = titleText;
        this.recordFloat = recordFloat;
        this.contentContainer = contentContainer;
        this.statusBar = statusBar;
        this.hintText = hintText;
        this.tabLayout = tabLayout;
    }
}
