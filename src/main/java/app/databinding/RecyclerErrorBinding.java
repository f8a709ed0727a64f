/*
 * Concrete binding for a list screen made of a progress view, a RecyclerView and a ViewStub for an
 * error layout, under a ThemeFrameLayout root. The stub is wrapped in a ViewStubProxy so its
 * layout can be inflated later and get its own binding, which this binding then drives. With no
 * variables or observed fields, the only state is one dirty bit, set by invalidateAll and cleared
 * by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class RecyclerErrorBinding extends StubListBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Three id-mapped views fill slots 1 to 3 after the root in slot 0, hence the four-slot array
    // passed to mapBindings.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.progress, 1);
    sViewsWithIds.put(ViewIds.recycler_view, 2);
    sViewsWithIds.put(ViewIds.error_view_stub, 3);
  }
  // views
  @NonNull
  private final com.netease.newsreader.common.base.view.ThemeFrameLayout rootLayout;

  public RecyclerErrorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RecyclerErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The ViewStub in slot 3 is wrapped before it reaches the parent binding. After inflation the
    // stub leaves the hierarchy, and the proxy is what keeps the inflated view and its binding.
    super(bindingComponent, root, 0
        , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
        , (android.view.View) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    // Registers this binding with the proxy, so a binding created when the stub inflates is built
    // with this binding's component.
    this.stubView.setContainingBinding(this);
    this.rootLayout = (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flags with 0x1 and schedules the first pass.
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
    // No variables are declared, so the value is ignored and true is returned for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared whether or not the stub has inflated yet.
      mDirtyFlags = 0;
    }
    // the stub binding only exists once the stub has been inflated
    if (stubView.getBinding() != null) {
      executeBindingsOn(stubView.getBinding());
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
