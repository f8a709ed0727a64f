/*
 * Binds a layout made of an image, a HorizontalScrollView and a LinearLayout under a
 * RelativeLayout root. mapBindings finds the four views, RankCollectionTabsBinding receives the
 * scroll view, the tab container and the image, and the root is kept locally. The dirty flag
 * follows the usual invalidate, check and execute cycle, but nothing is bound, so executeBindings
 * only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.image.RatioByWidthImageView;

import app.res.ViewIds;

public class ScrollTabsBinding extends RankCollectionTabsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots 1 to 3. Slot 0 is left for the root, which mapBindings finds by its
    // tag.
    sViewsWithIds.put(ViewIds.topBackground, 1);
    sViewsWithIds.put(ViewIds.scrollLayout, 2);
    sViewsWithIds.put(ViewIds.tabsLayout, 3);
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  // status bit flags.
  private long mDirtyFlags = -1L;

  public ScrollTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ScrollTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The views are passed in the parent's parameter order: slot 2, then 3, then 1.
    super(bindingComponent, root, 0
        , (HorizontalScrollView) bindings[2]
        , (LinearLayout) bindings[3]
        , (RatioByWidthImageView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The field starts at -1, so a rebind is pending from construction even before this call.
        // invalidateAll narrows it to the single bit 1.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
