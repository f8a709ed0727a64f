/*
 * Gives the parent binding typed references to an edit text, a counter text and a delete image of
 * a vote option row, with no data variables bound. The public constructor maps four views into an
 * array. The private one casts slots 1 to 3 for the parent, keeps slot 0 as the root layout and
 * requests a first pass. Because executeBindings only clears the dirty flags, each pass leaves the
 * views unchanged.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import app.res.ViewIds;

public class VoteOptionBinding extends ItemVoteOptionBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.voteOptionEditText, 1);
    sViewsWithIds.put(ViewIds.voteOptionCounter, 2);
    sViewsWithIds.put(ViewIds.voteOptionDeleteBtn, 3);
  }

  @NonNull
  private final ThemeLinearLayout optionRoot;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public VoteOptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private VoteOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MyTextView) bindings[2]
        , (ThemeImageView) bindings[3]
        , (MyEditText) bindings[1]
        );
    this.optionRoot = (ThemeLinearLayout) bindings[0];
    // Clears the binding tag used to locate this view during mapping.
    this.optionRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; it replaces the initial -1.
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
    // Reports true for any id but stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing under the lock keeps hasPendingBindings consistent with a concurrent invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
