/*
 * Connects a time-selector layout to its view model and gives the parent binding typed references
 * to a close button, a save button and a time picker. The public constructor maps the four views,
 * and the private one casts them, keeps the root frame locally and requests a first binding pass.
 * setVariable routes one variable id to setAdvancedInfo, which only stores the model. Because
 * executeBindings writes no views, each binding pass only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.community.modules.publishnew.advanced.own.TimeSelectorViewModel;
import com.netease.community.timeselect.view.DateSelectorTimePicker;
import com.netease.newsreader.common.base.view.MyTextView;
import app.res.ViewIds;

public class TimeSelectorBinding extends AdvancedPublishBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids fill slots 1 to 3; slot 0 is the root frame, found by its binding tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.closeBtn, 1);
    sViewsWithIds.put(ViewIds.save_btn, 2);
    sViewsWithIds.put(ViewIds.time_picker, 3);
  }

  @NonNull
  private final FrameLayout rootFrame;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public TimeSelectorBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private TimeSelectorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
  ) {
    super(bindingComponent, root, 0
        , (MyTextView) bindings[1]
        , (MyTextView) bindings[2]
        , (DateSelectorTimePicker) bindings[3]
        );
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 replaces the initial -1, so hasPendingBindings reports true until the first pass.
        mDirtyFlags = 0x2L;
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
    if (89 == variableId) {
      setAdvancedInfo((TimeSelectorViewModel) variable);
    }
    else {
      // Returning false for any other id tells the caller this binding does not own that variable.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdvancedInfo(@Nullable TimeSelectorViewModel AdvancedInfo) {
    this.advancedInfo = AdvancedInfo;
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
}
