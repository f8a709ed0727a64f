/*
 * Holds the views of the collection detail screen together with three bindable inputs: the detail
 * response, a loading flag and a scroll offset. A subclass passes every view to the constructor
 * and implements the three setters, which are how callers feed data in. The three @Bindable fields
 * give the subclass protected storage for those values.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.biz.collection.detail.bean.CollectionDetailResponse;
import com.netease.community.biz.home.TopTabLayout;
import com.netease.community.view.scroll.NRStickyLayout;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;

public abstract class CollectionDetailBinding extends ViewDataBinding {

	@NonNull
	public final RelativeLayout rootLayout;

	@NonNull
	public final MyTextView titleText;

	@NonNull
	public final ThemeImageView coverImage;

	@NonNull
	public final ViewPagerForSlider viewPager;

	/**
	 * ViewStubProxy wraps a ViewStub whose layout is inflated later; until then the proxy's root
	 * is null, so code touching it must check isInflated first.
	 */
	@NonNull
	public final ViewStubProxy viewStub;

	@NonNull
	public final ThemeLinearLayout headerLayout;

	@NonNull
	public final FrameLayout frameLayout;

	@NonNull
	public final LinearLayout leftLayout;

	@NonNull
	public final LinearLayout rightLayout;

	@NonNull
	public final ThemeTextView tabText;

	@NonNull
	public final ThemeLinearLayout tabContainer;

	@NonNull
	public final AppCompatImageView backIcon;

	@NonNull
	public final NRStickyLayout stickyLayout;

	@NonNull
	public final TopTabLayout tabLayout;

	@Bindable
	protected CollectionDetailResponse mDetail;

	@Bindable
	protected boolean mLoading;

	@Bindable
	protected float mScrollOffset;


	/**
	 * Arguments are matched to fields by position. With two ThemeLinearLayout and two LinearLayout
	 * parameters, a swapped pair still compiles but wires the wrong view.
	 */
	protected CollectionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
			, RelativeLayout rootLayout, MyTextView titleText, ThemeImageView coverImage, ViewPagerForSlider viewPager, ViewStubProxy viewStub, ThemeLinearLayout headerLayout, FrameLayout frameLayout, LinearLayout leftLayout, LinearLayout rightLayout, ThemeTextView tabText, ThemeLinearLayout tabContainer, AppCompatImageView backIcon, NRStickyLayout stickyLayout, TopTabLayout tabLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.rootLayout = rootLayout;
		this.titleText = titleText;
		this.coverImage = coverImage;
		this.viewPager = viewPager;
		this.viewStub = viewStub;
		this.headerLayout = headerLayout;
		this.frameLayout = frameLayout;
		this.leftLayout = leftLayout;
		this.rightLayout = rightLayout;
		this.tabText = tabText;
		this.tabContainer = tabContainer;
		this.backIcon = backIcon;
		this.stickyLayout = stickyLayout;
		this.tabLayout = tabLayout;

	}

	/**
	 * Accepts null, so the subclass must handle a missing response when it binds.
	 */
	public abstract void setDetail(@Nullable CollectionDetailResponse detail);

	public abstract void setLoading(boolean loading);

	public abstract void setScrollOffset(float scrollOffset);
}
