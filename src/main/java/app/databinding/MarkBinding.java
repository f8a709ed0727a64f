/*
 * Concrete binding that locates an icon image and a title text by id, plus the root LinearLayout,
 * and hands them to ChatBotMarkItemBinding. The public constructor fills a three-slot array via
 * mapBindings. The private one casts the slots, tags the root and marks the binding dirty. No
 * variables exist, so a rebind only resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class MarkBinding extends ChatBotMarkItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    // Ids take slots 1 and 2; slot 0 is the root, hence the size 3 passed to mapBindings.
    viewIdMap.put(ViewIds.markIcon, 1);
    viewIdMap.put(ViewIds.markTitle, 2);
  }

  private long dirtyFlags = -1L;

  public MarkBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
  }
  private MarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order is icon (slot 1), root (slot 0), title (slot 2). The three types differ, so
    // a wrong slot index throws ClassCastException here rather than binding the wrong view.
    super(bindingComponent, root, 0, (NTESImageView2) bindings[1], (LinearLayout) bindings[0], (MyTextView) bindings[2]);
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
