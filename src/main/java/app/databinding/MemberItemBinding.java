/*
 * Concrete binding for a layout with no data variables; it feeds the views of
 * ProfileSummaryBinding. mapBindings fills a four-slot array, with the root in slot 0 and three
 * id'd views in slots 1 to 3. The private constructor casts them into the parent, stores this
 * binding on the root and calls invalidateAll. executeBindings only clears the dirty flag.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class MemberItemBinding extends ProfileSummaryBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.img, 1);
    sViewsWithIds.put(ViewIds.name, 2);
    sViewsWithIds.put(ViewIds.join_status, 3);
  }

  public MemberItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private MemberItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, goes straight to the parent, and slot 3, the join_status view, is passed
    // before slot 2, the name view.
    super(bindingComponent, root, 0
            , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[0]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
    );
    // Clears the tag through the inherited rootLayout field. Unlike the other concrete bindings
    // here, this class keeps no root field of its own.
    this.rootLayout.setTag(null); 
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
    // Reports any variable as set while storing nothing, since the layout declares none.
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
        mDirtyFlags = 0L;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
