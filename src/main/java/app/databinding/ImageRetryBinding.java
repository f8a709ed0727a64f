/*
 * Concrete binding for an image tile with a retry tip, a progress bar, a description and a delete
 * icon, with no variables or expressions. The constructor maps seven views by id into an array,
 * passes six to the superclass and keeps the root in a private field. It then registers itself on
 * the root and schedules a first pass. Since nothing is bound, executeBindings only clears the
 * dirty flags under this object's lock, and hasPendingBindings reports true until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.ui.RatioByWidthRelativeLayout;

import app.res.ViewIds;

public class ImageRetryBinding extends LoadingProfileBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.img, 1);
    sViewsWithIds.put(ViewIds.tip_container, 2);
    sViewsWithIds.put(ViewIds.ic_retry, 3);
    sViewsWithIds.put(ViewIds.progress, 4);
    sViewsWithIds.put(ViewIds.desc, 5);
    sViewsWithIds.put(ViewIds.delete, 6);
  }

  // views
  @NonNull
  private final RatioByWidthRelativeLayout root;

  public ImageRetryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: slot 0 is the root and slots 1 to 6 come from the id map above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ImageRetryBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
        , (android.widget.ProgressBar) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        );
    this.root = (com.netease.newsreader.ui.RatioByWidthRelativeLayout) bindings[0];
    // Clears the root's tag so the marker used during mapping is not left for code that reads
    // getTag.
    this.root.setTag(null);
    // Lets DataBindingUtil.getBinding find this binding from the root view.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
