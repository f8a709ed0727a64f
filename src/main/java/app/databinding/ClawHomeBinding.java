/*
 * Holds typed references to the views of the home tab layout so callers can reach them without
 * findViewById. A subclass hands every view to the protected constructor, which stores each one
 * once in a public final field. Nothing here observes data or rebinds, so every change to these
 * views comes from the code that holds the binding.
 */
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
 * Binding base for the home tab (fragment_main_tab_home): action bar, search button, punch-mood
 * entry with its icons and three Lottie views, publish status bar, claw entry, a status bar
 * placeholder, top tabs and a ViewPager. There are no bindable variables, so callers drive every
 * view.
 */
public abstract class ClawHomeBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout actionBar;

	@NonNull
	public final NTESImageView2 searchButton;

	@NonNull
	public final ClawHomeEntryView lobsterEntry;

	@NonNull
	public final View hiveBackground;

	@NonNull
	public final ThemeRelativeLayout mainTabRootContainer;

	@NonNull
	public final PublishStatusBar publishStatusBar;

	@NonNull
	public final NTESImageView2 punchMoodActionIcon;

	@NonNull
	public final NTESLottieView punchMoodShowAnim;

	@NonNull
	public final ThemeRelativeLayout punchMoodEntry;

	@NonNull
	public final NTESImageView2 punchMoodIcon;

	@NonNull
	public final RelativeLayout punchMoodHint;

	@NonNull
	public final NTESLottieView punchResetAnim;

	@NonNull
	public final NTESLottieView punchResetAnimExtra;

	@NonNull
	public final StatusBarPlaceHolder statusBarPlaceHolder;

	@NonNull
	public final TopTabLayout tabLayout;

	@NonNull
	public final ViewPager viewPager;


	/**
	 * Protected, so only a subclass can build one. Arguments are matched to fields by position,
	 * and several share a type (three NTESImageView2, three NTESLottieView, two
	 * ThemeRelativeLayout), so swapping two of them still compiles but wires the wrong view into a
	 * field.
	 */
	protected ClawHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
			, FrameLayout actionBar, NTESImageView2 searchButton, ClawHomeEntryView lobsterEntry, View hiveBackground, ThemeRelativeLayout mainTabRootContainer, PublishStatusBar publishStatusBar, NTESImageView2 punchMoodActionIcon, NTESLottieView punchMoodShowAnim, ThemeRelativeLayout punchMoodEntry, NTESImageView2 punchMoodIcon, RelativeLayout punchMoodHint, NTESLottieView punchResetAnim, NTESLottieView punchResetAnimExtra, StatusBarPlaceHolder statusBarPlaceHolder, TopTabLayout tabLayout, ViewPager viewPager) {
		// _localFieldCount tells ViewDataBinding how many observable objects this binding may
		// listen to. This call runs before any field below is assigned, so the base constructor
		// sees none of them.
		super(_bindingComponent, _root, _localFieldCount);
		this.actionBar = actionBar;
		this.searchButton = searchButton;
		this.lobsterEntry = lobsterEntry;
		this.hiveBackground = hiveBackground;
		this.mainTabRootContainer = mainTabRootContainer;
		this.publishStatusBar = publishStatusBar;
		this.punchMoodActionIcon = punchMoodActionIcon;
		this.punchMoodShowAnim = punchMoodShowAnim;
		this.punchMoodEntry = punchMoodEntry;
		this.punchMoodIcon = punchMoodIcon;
		this.punchMoodHint = punchMoodHint;
		this.punchResetAnim = punchResetAnim;
		this.punchResetAnimExtra = punchResetAnimExtra;
		this.statusBarPlaceHolder = statusBarPlaceHolder;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;

	}

}
