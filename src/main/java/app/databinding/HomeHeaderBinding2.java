/*
 * Gathers seventeen views of a header layout into public final fields so other code can update
 * them directly. These include text and progress views, several linear and frame containers, an
 * X-ray placeholder image, a ViewPager2, an avatar image and a TopTabLayout. A concrete subclass
 * looks the views up and passes them in the constructor's parameter order. The constructor
 * forwards the binding component, root and observable-field count to ViewDataBinding before
 * assigning the fields. No bindable variables are declared here, so the class holds no data state,
 * only the view references.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.xray.view.ViewXRayImageTemplate;
import com.netease.newsreader.ui.TextProgressBar;

public abstract class HomeHeaderBinding2 extends ViewDataBinding {

    @NonNull
    public final MyTextView titleView;

    @NonNull
    public final TextProgressBar progressBar;

    @NonNull
    public final MyTextView countView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final FrameLayout contentLayout;

    @NonNull
    public final ViewXRayImageTemplate xrayImage;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ViewPager2 viewPager;

    @NonNull
    public final MyTextView nameView;

    @NonNull
    public final MyTextView timeView;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final NTESImageView2 avatarView;

    @NonNull
    public final TopTabLayout tabLayout;

    /**
     * The parameters are positional and several share a type: four MyTextView, three LinearLayout
     * and three FrameLayout. Swapping two of the same type still compiles, but puts, for example,
     * the view meant for timeView into nameView, so a subclass must keep this exact order.
     */
    protected HomeHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , MyTextView titleView, TextProgressBar progressBar, MyTextView countView
        , View dividerView, LinearLayout headerLayout, LinearLayout footerLayout
        , FrameLayout contentLayout, ViewXRayImageTemplate xrayImage, LinearLayout bottomLayout
        , ImageView iconView, ViewPager2 viewPager, MyTextView nameView, MyTextView timeView
        , FrameLayout leftFrame, FrameLayout rightFrame, NTESImageView2 avatarView
        , TopTabLayout tabLayout) {
        // The field count sizes ViewDataBinding's observable-listener slots. None of the views
        // passed here are observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.countView = countView;
        this.dividerView = dividerView;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.xrayImage = xrayImage;
        this.bottomLayout = bottomLayout;
        this.iconView = iconView;
        this.viewPager = viewPager;
        this.nameView = nameView;
        this.timeView = timeView;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.avatarView = avatarView;
        this.tabLayout = tabLayout;
    }
}
