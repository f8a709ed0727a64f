/*
 * Concrete binding for an encyclopedia entry row. It maps six id-mapped views and the root
 * ThemeLinearLayout, passes the six to EncyEntryBinding3, and tracks one dirty bit. No variables
 * or observed fields exist, so bind passes only clear the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import app.res.ViewIds;

public class ListEncyEntryBindingImpl extends EncyEntryBinding3 {
  @Nullable
  private static final IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewIdMap;

  @NonNull
  private final ThemeLinearLayout rootLayout;

  /**
   * -1L sets every bit. It runs before the constructor body, so invalidateAll there narrows it to
   * 0x1.
   */
  private long dirtyFlags = -1L;

  static {
    includedLayouts = null;
    viewIdMap = new SparseIntArray();
    // The ids take slots 1 to 6 and slot 0 is the root. For example, ency_biz_name is at
    // bindings[6], and the constructor passes it first.
    viewIdMap.put(ViewIds.ency_name_view, 1);
    viewIdMap.put(ViewIds.ency_entry_name, 2);
    viewIdMap.put(ViewIds.ency_entry_text, 3);
    viewIdMap.put(ViewIds.ency_entry_media_view, 4);
    viewIdMap.put(ViewIds.ency_entry_file_view, 5);
    viewIdMap.put(ViewIds.ency_biz_name, 6);
  }

  public ListEncyEntryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots: the root plus the six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
  }

  private ListEncyEntryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
        , (com.netease.community.biz.feed.view.ListEncyEntryFileView) bindings[5]
        , (com.netease.community.biz.feed.view.ListEncyEntryMediaView) bindings[4]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
        , (com.netease.community.biz.feed.view.ListEncyNameView) bindings[1]
        );
    this.rootLayout = (ThemeLinearLayout) bindings[0];
    // Clears the root's layout tag so the view's tag is free. setRootTag then links this binding
    // to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a pass that calls executeBindings.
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
        // Nonzero means a bind pass is still owed, and 0 after executeBindings means it is not.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so nothing is stored. It returns true for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so nothing triggers a rebind from here.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
