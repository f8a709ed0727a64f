/*
 * Maps a layout's views onto RankCollectionBinding2 and applies theme colors and drawables to five
 * of them. The private constructor receives the nine views found by mapBindings, passes seven to
 * the superclass and keeps the two dividers as private fields. invalidateAll raises bit 0x2 and
 * schedules a rebind; executeBindings reads that bit, picks resource ids from ColorRes2 and
 * DrawableIds and hands them to ThemeBindingAdapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.res.ColorRes2;
import app.res.DrawableIds;
import app.theme.ThemeBindingAdapters;

import com.netease.community.biz.square.rankcollection.bean.RankTabResponse;
import com.netease.community.biz.square.rankcollection.view.RankCollectionTabsComp;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ViewIds;

public class RankCollectionBinding3 extends RankCollectionBinding2 {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts includedLayouts;
	@Nullable
	private static final SparseIntArray viewIdIndex;
	private long dirtyFlags;
	@NonNull
	private final View tabBottomDivider;
	@NonNull
	private final View tabTopDivider;

	static {
		includedLayouts = null;
		// Slots 0 to 4 have no id entry; the constructor still reads them from the same nine-slot
		// array, and ids fill slots 5 to 8.
		viewIdIndex = new SparseIntArray();
		viewIdIndex.put(ViewIds.tabsComp, 5);
		viewIdIndex.put(ViewIds.actionBarArea, 6);
		viewIdIndex.put(ViewIds.actionBarLayout, 7);
		viewIdIndex.put(ViewIds.viewPager, 8);
	}

	public RankCollectionBinding3(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdIndex));
	}

	public void setTabResponse(@Nullable final RankTabResponse tabResponse) {
		this.rankTab = tabResponse;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}
		// The ids stay 0 unless bit 0x2 is set, and the same test guards the calls that use them,
		// so a zero id is never passed on.
		int rankTabTextColorValue = 0;
		int rankCollectionFooterColorValue = 0;
		int rankCollectionBgCornerValue = 0;
		int rankCollectionBgTopValue = 0;
		if ((dirtyFlags & 0x2) != 0) {
			rankTabTextColorValue = ColorRes2.bee_Black33;
			rankCollectionFooterColorValue = ColorRes2.bee_BG_F5;
			rankCollectionBgCornerValue = DrawableIds.rank_collection_bg_corner;
			rankCollectionBgTopValue = DrawableIds.rank_collection_bg_top;
		}
		if ((dirtyFlags & 0x2) != 0) {
			// Runs on every pass that follows invalidateAll, including the first one the
			// constructor schedules.
			ThemeBindingAdapters.setAutoTintColor(this.avatar, rankTabTextColorValue, null);
			ThemeBindingAdapters.setAutoBackground(this.tabTopDivider, rankCollectionBgTopValue);
			ThemeBindingAdapters.setAutoBackground(this.tabBottomDivider, rankCollectionBgCornerValue);
			ThemeBindingAdapters.setAutoTintColor(this.arrow, rankTabTextColorValue, null);
			ThemeBindingAdapters.setAutoBackground(this.footer, rankCollectionFooterColorValue);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (this.dirtyFlags == 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			this.dirtyFlags = 2;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
		return false;
	}

	/**
	 * Only id 12 is accepted; any other id returns false so the caller knows this layout has no
	 * such variable, and a value that is not a RankTabResponse fails the cast with
	 * ClassCastException.
	 */
	@Override
	public boolean setVariable(final int variableId, @Nullable final Object variable) {
		boolean variableSet = true;
		if (12 == variableId) {
			setTabResponse((RankTabResponse) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	private RankCollectionBinding3(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
		// Seven views go to the superclass in its parameter order, so slot 6 (id actionBarArea)
		// comes first; the divider views in slots 3 and 4 are kept here instead.
		super(bindingComponent, root, 0, (LinearLayout) bindings[6]
				, (RelativeLayout) bindings[7]
				, (NTESImageView2) bindings[1]
				, (ImageView) bindings[2]
				, (RankCollectionTabsComp) bindings[5]
				, (LinearLayout) bindings[0]
				, (ViewPager) bindings[8]
		);
		this.dirtyFlags = -1;
		this.avatar.setTag(null);
		this.tabTopDivider = (View) bindings[3];
		this.tabTopDivider.setTag(null);
		this.tabBottomDivider = (View) bindings[4];
		this.tabBottomDivider.setTag(null);
		this.arrow.setTag(null);
		this.footer.setTag(null);
		setRootTag(root);
		invalidateAll();
	}
}
