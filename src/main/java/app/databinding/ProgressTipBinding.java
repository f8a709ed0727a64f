/*
 * Binds a loading layout made of a frame, a progress bar and a tip text. mapBindings locates the
 * three views, LoadingStateBinding receives them, and the dirty-flag cycle runs as usual, but
 * executeBindings writes nothing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class ProgressTipBinding extends LoadingStateBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.progressBar, 1);
    sViewsWithIds.put(ViewIds.tip, 2);
  }

  // status bit flags.
  private long mDirtyFlags = -1L;

  public ProgressTipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the frame sits at 0 and is found by its binding tag, which is cleared
    // afterwards. The progress bar and tip sit at 1 and 2 and are found by id.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ProgressTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (ProgressBar) bindings[1]
        , (MyTextView) bindings[2]
        );
    this.loadingContainer.setTag(null);
    setRootTag(root);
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
    // Only clears the bit set by invalidateAll, so hasPendingBindings turns false once a rebind
    // has run. No view is changed.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
