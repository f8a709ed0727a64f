/*
 * Binds a layout whose only view is a NestedScrollView, with no variables or expressions. The
 * constructor maps one slot, keeps the scroll view, clears its tag and queues a rebind. After
 * that, the only state is the dirty mask, which invalidateAll sets to 0x1 and executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

public class ScrollContainerBinding extends PlainBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final NestedScrollView scrollView;

  private long dirtyFlags = -1;

  public ScrollContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ScrollContainerBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 0 is the root itself, since mapBindings was asked for a single slot.
    this.scrollView = (NestedScrollView) bindings[0];
    this.scrollView.setTag(null);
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
    {
      // Every variable id returns true, with nothing stored.
      return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view has an expression, so a bind pass only clears the mask.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
