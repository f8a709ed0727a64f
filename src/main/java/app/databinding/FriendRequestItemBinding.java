/*
 * Holds the views of a friend-request row: the root ThemeLinearLayout in slot 0 and eight views
 * found by id, passed to the LoadingButtonsBinding superclass. No variables or observed fields are
 * bound. The dirty flag therefore only records that a bind was requested, and executeBindings just
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.ThemeView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public class FriendRequestItemBinding extends LoadingButtonsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewIds;

  @NonNull
  private final ThemeLinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    // Each view id is mapped to its slot in the array returned by mapBindings. Slot 0 is reserved
    // for the tagged root, so the ids start at 1 and nine slots are needed.
    sViewIds = new SparseIntArray();

    sViewIds.put(ViewIds.iv_avatar, 1);
    sViewIds.put(ViewIds.tv_nickname, 2);
    sViewIds.put(ViewIds.tv_reason, 3);
    sViewIds.put(ViewIds.tv_date, 4);
    sViewIds.put(ViewIds.ll_buttons, 5);
    sViewIds.put(ViewIds.btn_approve, 6);
    sViewIds.put(ViewIds.btn_reject, 7);
    sViewIds.put(ViewIds.divider, 8);
  }

  public FriendRequestItemBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewIds));
  }

  private FriendRequestItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of zero means nothing is observed. The superclass takes the views in its
    // own order, not slot order; for example, the two LoadingButtons from slots 6 and 7 come
    // first.
    super(bindingComponent, root, 0
        , (LoadingButton) bindings[6]
        , (LoadingButton) bindings[7]
        , (ThemeView) bindings[8]
        , (NTESImageView2) bindings[1]
        , (LinearLayout) bindings[5]
        , (MyTextView) bindings[4]
        , (MyTextView) bindings[2]
        , (MyTextView) bindings[3]
    );
    this.rootLayout = (ThemeLinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules the first bind. With nothing bound, that bind only resets the flag set here.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This single bit is the only dirty state the class uses.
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
    // With no observed fields, no change notification can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
