/*
 * Binds a form layout: it finds the views through mapBindings, hands them to SimpleFormBinding,
 * and on a rebind gives the inner RelativeLayout a theme-aware background colour. A single dirty
 * bit in mDirtyFlags drives everything: invalidateAll sets it and schedules a rebind,
 * hasPendingBindings reports it, and executeBindings clears it and applies the colour. With no
 * variables or observed fields, the colour is only reapplied after another invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;

import app.theme.ThemeBindingAdapters;
import app.res.ViewIds;
import app.res.ColorRes2;

public class LinkEditBinding extends SimpleFormBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Views that have an id are placed in the listed slot of the bindings array. Slots 0 and 1 are
    // not listed here and are found by their binding tags instead.
    sViewsWithIds.put(ViewIds.actionbar_add_cancel, 2);
    sViewsWithIds.put(ViewIds.actionbar_add_done, 3);
    sViewsWithIds.put(ViewIds.actionbar_add_title, 4);
    sViewsWithIds.put(ViewIds.publish_guide_title, 5);
    sViewsWithIds.put(ViewIds.link_edit_view, 6);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout8;

  // status bit flags.
  private long mDirtyFlags = -1L;

  public LinkEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the length of the bindings array. Slots 0 to 6 hold the root LinearLayout, the tagged
    // RelativeLayout and the five id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private LinkEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (MyTextView) bindings[2]
        , (MyTextView) bindings[3]
        , (MyTextView) bindings[4]
        , (MyEditText) bindings[6]
        , (MyTextView) bindings[5]
        );
    this.rootLayout.setTag(null);
    this.rootLayout8 = (LinearLayout) bindings[0];
    this.rootLayout8.setTag(null);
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int layoutBgColor = 0;
    // The colour is only computed and applied when bit 1 is set; otherwise layoutBgColor stays 0
    // and is never written.
    if ((dirtyFlags & 0x1L) != 0) {
      layoutBgColor = ColorRes2.bee_BG_FF;
    }
    // batch finished
    if ((dirtyFlags & 0x1L) != 0) {
      ThemeBindingAdapters.setAutoBackgroundColor(this.rootLayout, layoutBgColor);
    }
  }
}
