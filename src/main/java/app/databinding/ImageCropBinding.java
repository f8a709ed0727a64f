/*
 * Binds a crop screen layout that has no variables. Fourteen slots are mapped: thirteen views
 * found by id go to the parent, and the root LinearLayout stays private here. After the
 * constructor clears the root's tag and queues a rebind, the dirty mask is the only state.
 * invalidateAll sets bit 0x1, hasPendingBindings reads it, and executeBindings clears it without
 * touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class ImageCropBinding extends CropLayoutBinding2 {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each id gets its own slot from 1 to 13, leaving slot 0 for the root, which is why
    // mapBindings is asked for 14.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.cancelBtn, 1);
    sViewsWithIds.put(ViewIds.title, 2);
    sViewsWithIds.put(ViewIds.doneBtn, 3);
    sViewsWithIds.put(ViewIds.cropImg, 4);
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
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1;

  public ImageCropBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private ImageCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the parent's parameter order, not slot order; for example, slot 4, the
    // crop view, is the second argument.
    super(bindingComponent, root, 0
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
        , (com.netease.sdk.editor.img.crop.UCropView) bindings[4]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[13]
        , (android.widget.LinearLayout) bindings[12]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[7]
        , (android.widget.RelativeLayout) bindings[6]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[9]
        , (android.widget.RelativeLayout) bindings[8]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[11]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.RelativeLayout) bindings[10]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
    // The root is reached only through slot 0 and keeps no tag after this.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // A full invalidation sets the single bit 0x1, which is the value hasPendingBindings
            // checks.
            dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    {
      // Any variable id returns true, with nothing stored.
      return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // There is nothing to apply, so clearing the mask is the whole bind pass.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
