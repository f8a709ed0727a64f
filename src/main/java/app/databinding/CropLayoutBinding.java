/*
 * Concrete binding for a layout that holds a UCropView and twelve other id'd views and declares no
 * data variables. mapBindings gathers fourteen slots with the root in slot 0. The private
 * constructor hands slots 1 to 13 to ImageCropBinding4 and keeps the root LinearLayout. Only a
 * dirty flag is tracked: construction sets it and requests a rebind, and executeBindings just
 * resets it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;

public class CropLayoutBinding extends ImageCropBinding4 {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Thirteen ids fill slots 1 to 13 and slot 0 is the root, which is why 14 is passed to
   * mapBindings.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(ViewIds.cropImg, 1);
    sViewsWithIds.put(ViewIds.ratioSwitchBtn, 2);
    sViewsWithIds.put(ViewIds.ratioIcon, 3);
    sViewsWithIds.put(ViewIds.ratioText, 4);
    sViewsWithIds.put(ViewIds.optContainer, 5);
    sViewsWithIds.put(ViewIds.includeContainer, 6);
    sViewsWithIds.put(ViewIds.includeBtn, 7);
    sViewsWithIds.put(ViewIds.includeImgContainer, 8);
    sViewsWithIds.put(ViewIds.includeImg, 9);
    sViewsWithIds.put(ViewIds.removeContainer, 10);
    sViewsWithIds.put(ViewIds.includeImgRemove, 11);
    sViewsWithIds.put(ViewIds.frameContainer, 12);
    sViewsWithIds.put(ViewIds.dragBtn, 13);
  }
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public CropLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private CropLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow ImageCropBinding4's parameter order, not slot order: slot 13, the dragBtn
    // view, is passed second, right after the UCropView from slot 1.
    super(bindingComponent, root, 0
            , (com.netease.sdk.editor.img.crop.UCropView) bindings[1]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[10]
    );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the root's tag once mapping is done; setRootTag then stores this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value means a bind is pending. The field initializer's all-ones value is
        // already in place when the constructor calls this, and it is replaced by exactly 1.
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
    // The layout has no variables, so nothing is stored, yet every id is reported as set.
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
