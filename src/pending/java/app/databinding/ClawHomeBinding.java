package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.netease.community.biz.claw.ClawHomeEntryView;
import com.netease.community.biz.home.PublishStatusBar;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.StatusBarPlaceHolder;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeRelativeLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

/**
 * Binding base for the claw home screen: header and bottom bars, three Lottie views, a status bar
 * placeholder, top tabs and a ViewPager. There are no bindable variables, so callers drive every
 * view.
 */
public abstract class ClawHomeBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout frameLayout;

	@NonNull
	public final NTESImageView2 iconImage;

	@NonNull
	public final ClawHomeEntryView entryView;

	/**
	 * Declared as a plain View, so only View methods are available on it without a cast.
	 */
	@NonNull
	public final View dividerView;

	@NonNull
	public final ThemeRelativeLayout headerLayout;

	@NonNull
	public final PublishStatusBar statusBar;

	@NonNull
	public final NTESImageView2 logoImage;

	@NonNull
	public final NTESLottieView animationView;

	@NonNull
	public final ThemeRelativeLayout bottomLayout;

	@NonNull
	public final NTESImageView2 bannerImage;

	@NonNull
	public final RelativeLayout relativeLayout;

	@NonNull
	public final NTESLottieView firstAnimation;

	@NonNull
	public final NTESLottieView secondAnimation;

	@NonNull
	public final StatusBarPlaceHolder statusPlaceHolder;

	@NonNull
	public final TopTabLayout topTabLayout;

	@NonNull
	public final ViewPager viewPager;


	/**
	 * Sixteen views. The three NTESLottieView and three NTESImageView2 arguments are told apart
	 * only by position, so their order must match what subclasses pass.
	 */
	protected ClawHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
			, FrameLayout frameLayout, NTESImageView2 iconImage, ClawHomeEntryView entryView, View dividerView, ThemeRelativeLayout headerLayout, PublishStatusBar statusBar, NTESImageView2 logoImage, NTESLottieView animationView, ThemeRelativeLayout bottomLayout, NTESImageView2 bannerImage, RelativeLayout relativeLayout, NTESLottieView firstAnimation, NTESLottieView secondAnimation, StatusBarPlaceHolder statusPlaceHolder, TopTabLayout topTabLayout, ViewPager viewPager) {
		super(_bindingComponent, _root, _localFieldCount);
		this.frameLayout = frameLayout;
		this.iconImage = iconImage;
		this.entryView = entryView;
		this.dividerView = dividerView;
		this.headerLayout = headerLayout;
		this.statusBar = statusBar;
		this.logoImage = logoImage;
		this.animationView = animationView;
		this.bottomLayout = bottomLayout;
		this.bannerImage = bannerImage;
		this.relativeLayout = relativeLayout;
		this.firstAnimation = firstAnimation;
		this.secondAnimation = secondAnimation;
		this.statusPlaceHolder = statusPlaceHolder;
		this.topTabLayout = topTabLayout;
		this.viewPager = viewPager;

	}

}
