/*
 * Binds the publish home screen layout. mapBindings fills a 10-slot array, and the private
 * constructor casts those slots into the view fields of PublishHomeBinding. The only expression
 * tints the back button. invalidateAll raises bit 0x1, and executeBindings takes and clears the
 * flags under the lock, then applies the tint outside it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.ColorRes2;
import app.res.ViewIds;

public class PublishHomeBinding2 extends PublishHomeBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 0 and 1 have no entry here; the constructor reads them as the toolbar RelativeLayout
    // and the back button.
    sViewsWithIds.put(ViewIds.actionArea, 2);
    sViewsWithIds.put(ViewIds.tabsLayout, 3);
    sViewsWithIds.put(ViewIds.managerBtn, 4);
    sViewsWithIds.put(ViewIds.selectTitle, 5);
    sViewsWithIds.put(ViewIds.contentViewPager, 6);
    sViewsWithIds.put(ViewIds.publishFunLayout, 7);
    sViewsWithIds.put(ViewIds.publish_status_bar, 8);
    sViewsWithIds.put(ViewIds.publishFloatBtn, 9);
  }

  /**
   * Starts at -1 so the binding reads as pending until invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1L;

  public PublishHomeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PublishHomeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must follow the superclass constructor, not the slot order; for example
    // slot 1, the back button, comes second and slot 0, the toolbar, fourth.
    super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[2], (androidx.appcompat.widget.AppCompatImageView) bindings[1], (com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider) bindings[6], (android.widget.RelativeLayout) bindings[0], (com.netease.newsreader.common.base.view.ThemeTextView) bindings[4], (com.netease.newsreader.chat.album.view.PublishRecordFloatComp) bindings[9], (android.widget.FrameLayout) bindings[7], (com.netease.community.biz.home.PublishStatusBar) bindings[8], (com.netease.newsreader.common.base.view.ThemeTextView) bindings[5], (com.netease.community.biz.home.TopTabLayout) bindings[3]);
    this.backButton.setTag(null);
    this.toolbarLayout.setTag(null);
    setRootTag(root);
    // Schedules the first pass, which applies the back button tint.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags in one locked step means a rebind requested during the view
    // updates sets fresh bits and is not lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    int androidXAppcompatAppCompatDrawableableTintColorReadableTypeId = 0;
    // Only a full invalidation sets bit 0x1, and no variable can change the tint, so it is applied
    // once per invalidateAll.
    if ((dirtyFlags & 0x1L) != 0) {
      androidXAppcompatAppCompatDrawableableTintColorReadableTypeId = ColorRes2.bee_Black33;

      // The color resource id goes to the theme adapter; the third argument is passed as null.
      ThemeBindingAdapters.setAutoTintColor(this.backButton, androidXAppcompatAppCompatDrawableableTintColorReadableTypeId, null);
    }
  }
}
