/*
 * Concrete binding that resolves twelve views by id, plus the root FrameLayout, and passes all
 * thirteen to ImageCardBinding3. Ids map to slots 1 to 12 in a thirteen-slot array. The private
 * constructor casts each slot in the superclass's parameter order, clears the root tag, stores the
 * binding on the root and marks it dirty. Nothing is bound from variables, so executeBindings only
 * clears dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;

import app.res.ViewIds;

public class PreviewCardBinding extends ImageCardBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Slots follow insertion order here, but the superclass takes them in a different order.
    // Adding a view means updating this table, the casts below and the size 13 passed to
    // mapBindings together.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(ViewIds.bgTop, 1);
    viewIdMap.put(ViewIds.previewCard, 2);
    viewIdMap.put(ViewIds.previewCoverImage, 3);
    viewIdMap.put(ViewIds.previewVideoIcon, 4);
    viewIdMap.put(ViewIds.avatarImg, 5);
    viewIdMap.put(ViewIds.userNameTv, 6);
    viewIdMap.put(ViewIds.zanTv, 7);
    viewIdMap.put(ViewIds.placeholderCard1, 8);
    viewIdMap.put(ViewIds.placeholderCard2, 9);
    viewIdMap.put(ViewIds.placeholderCard3, 10);
    viewIdMap.put(ViewIds.placeholderCard4, 11);
    viewIdMap.put(ViewIds.placeholderCard5, 12);
  }

  private long dirtyFlags = -1L;

  public PreviewCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, includedLayouts, viewIdMap));
  }
  private PreviewCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order passed is avatar (5), bgTop frame (1), root frame (0), the five placeholders (8 to 12)
    // as plain View, card (2), cover (3), video icon (4), user name (6) and zanTv (7). Swaps
    // within same-typed groups compile and run but misassign: slots 0 and 1, 3 and 5, 6 and 7, and
    // all placeholders.
    super(bindingComponent, root, 0, (NTESImageView2) bindings[5], (FrameLayout) bindings[1], (FrameLayout) bindings[0], (View) bindings[8], (View) bindings[9], (View) bindings[10], (View) bindings[11], (View) bindings[12], (CardView) bindings[2], (NTESImageView2) bindings[3], (ThemeImageView) bindings[4], (ThemeTextView) bindings[6], (ThemeTextView) bindings[7]);
    this.frameEnd.setTag(null);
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
