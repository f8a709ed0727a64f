/*
 * Binds a card layout whose views, apart from the root, are all reached by id. mapBindings fills
 * twelve slots, the eleven id-mapped views go to RankDetailBinding3 in that class's own parameter
 * order, and the root LinearLayout is kept locally. The dirty-flag methods follow the usual cycle,
 * but executeBindings writes nothing to the views, so a rebind only clears the pending bit.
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

import com.netease.newsreader.common.base.view.MyTextView;

import app.res.ViewIds;

public class SchoolCardBinding extends RankDetailBinding3 {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id is placed in the slot shown. The casts in the private constructor depend on these
    // slot numbers, so changing one without the other throws a ClassCastException or passes the
    // wrong view.
    sViewsWithIds.put(ViewIds.school_card_name, 1);
    sViewsWithIds.put(ViewIds.school_card_tag_container, 2);
    sViewsWithIds.put(ViewIds.school_card_ency_row, 3);
    sViewsWithIds.put(ViewIds.school_card_ency_line1, 4);
    sViewsWithIds.put(ViewIds.school_card_ency_tag, 5);
    sViewsWithIds.put(ViewIds.school_card_ency_more_group, 6);
    sViewsWithIds.put(ViewIds.school_card_ency_desc, 7);
    sViewsWithIds.put(ViewIds.school_card_ency_line2, 8);
    sViewsWithIds.put(ViewIds.school_card_ency_more_group2, 9);
    sViewsWithIds.put(ViewIds.school_card_ency_desc2, 10);
    sViewsWithIds.put(ViewIds.school_card_module_row, 11);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // status bit flags.
  private long mDirtyFlags = -1L;

  public SchoolCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 12 slots: slot 0 is the root, found by its binding tag, and slots 1 to 11 come from
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  private SchoolCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the parent constructor's parameter order, not slot order. For example,
    // slot 7 goes first and slot 1 goes tenth.
    super(bindingComponent, root, 0
        , (MyTextView) bindings[7]
        , (MyTextView) bindings[10]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[8]
        , (MyTextView) bindings[6]
        , (MyTextView) bindings[9]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[11]
        , (MyTextView) bindings[1]
        , (LinearLayout) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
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
      // This class has no variable fields, so nothing is stored and every id returns true.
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
}
