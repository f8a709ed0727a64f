/*
 * Applies a themed background color to the root FrameLayout and the ViewPager of a home tab
 * layout. The constructor finds views with mapBindings and calls invalidateAll, which sets the
 * only dirty bit, 0x1. executeBindings then snapshots and clears the bits and, when 0x1 was set,
 * passes ColorRes2.bee_BG_FF to ThemeBindingAdapters for both views. No other code here sets a
 * bit, so the color is applied again only after another invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.home.TopTabLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;
import app.res.ColorRes2;

public class HomeTabBinding4 extends HomeTabBinding2 {

	@Nullable
	private static final IncludedLayouts includes = null;

	/**
	 * Slot 0 is the root and slot 1 the view pager, both reached by binding tag. These ids fill
	 * slots 2 to 4, hence an array of 5.
	 */
	@Nullable
	private static final SparseIntArray viewIdMap = new SparseIntArray();
	static {
		viewIdMap.put(ViewIds.back, 2);
		viewIdMap.put(ViewIds.tabLayout, 3);
		viewIdMap.put(ViewIds.user_follow_search, 4);
	}

	@NonNull
	private final FrameLayout rootLayout;

	private long dirtyFlags = -1L;

	public HomeTabBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		int backgroundColor_beeBgFF = 0;

		if ((dirtyFlags & 0x1L) != 0) {
			backgroundColor_beeBgFF = ColorRes2.bee_BG_FF;

		}
		if ((dirtyFlags & 0x1L) != 0) {

			ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, backgroundColor_beeBgFF);
			ThemeBindingAdapters.setAutoBackgroundColor(this.viewPager, backgroundColor_beeBgFF);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
				dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		// Returns true for every id and stores nothing.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

		return false;
	}

	private HomeTabBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (ImageView) bindings[2]
			, (TopTabLayout) bindings[3]
			, (NTESImageView2) bindings[4]
			, (ViewPager) bindings[1]
			);
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Only these two views get their binding tag cleared, because they are the ones
		// executeBindings writes to.
		this.viewPager.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

}
