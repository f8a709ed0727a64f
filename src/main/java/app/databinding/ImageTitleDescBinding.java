/*
 * Concrete binding that finds an image and two text views by id, plus the root ThemeLinearLayout,
 * and passes them to CardItemBinding. Construction maps the inflated tree into a four-slot array,
 * casts each slot, tags the root with this binding and marks it dirty. With no variables to bind,
 * executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class ImageTitleDescBinding extends CardItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Ids take slots 1 to 3; slot 0 is the root, hence the size 4 passed to mapBindings.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(ViewIds.img, 1);
    viewIdMap.put(ViewIds.title, 2);
    viewIdMap.put(ViewIds.desc, 3);
  }

  private long dirtyFlags = -1L;

  public ImageTitleDescBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
  }
  private ImageTitleDescBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order is root (slot 0), desc (slot 3), image (slot 1), title (slot 2). Slots 2
    // and 3 are both MyTextView, so swapping them would compile and run with the texts exchanged.
    super(bindingComponent, root, 0, (ThemeLinearLayout) bindings[0], (MyTextView) bindings[3], (NTESImageView2) bindings[1], (MyTextView) bindings[2]);
    // container is the superclass field just set from slot 0, the root.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      this.dirtyFlags = 0;
    }
  }
}
