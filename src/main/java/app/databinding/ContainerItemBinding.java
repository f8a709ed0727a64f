/*
 * Concrete binding for a layout that declares no data variables; it fills the view fields of
 * MediaCardBinding3. The public constructor has mapBindings collect the views into a six-slot
 * array. The private one casts them into the parent, keeps the root FrameLayout, stores this
 * binding on the root and calls invalidateAll, which sets the dirty flag and requests a rebind.
 * executeBindings has nothing to write and only clears the flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class ContainerItemBinding extends MediaCardBinding3 {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot 0 is kept for the root, so the five ids take slots 1 to 5 and mapBindings is asked for 6
   * slots.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.container, 1);
    sViewsWithIds.put(ViewIds.img, 2);
    sViewsWithIds.put(ViewIds.title, 3);
    sViewsWithIds.put(ViewIds.desc, 4);
    sViewsWithIds.put(ViewIds.btn, 5);
  }
  @NonNull
  private final android.widget.FrameLayout containerLayout;

  public ContainerItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ContainerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent's parameter order, not slot order: slot 5, the btn view, goes
    // first.
    super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (com.netease.newsreader.common.base.view.image.RatioByWidthImageView) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
    );
    this.containerLayout = (android.widget.FrameLayout) bindings[0];
    this.containerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Zeroing the flag ends the pass; after that, hasPendingBindings reports false until
        // invalidateAll runs again.
        mDirtyFlags = 0L;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
