/*
 * Concrete binding for a crop editor layout whose views carry no expressions. It finds the six
 * id-bearing views plus the root LinearLayout, hands the six to its parent binding, and keeps only
 * a one-bit dirty state. The public constructor runs mapBindings over the root to fill a
 * seven-slot array, and the private one casts each slot into place. invalidateAll then schedules a
 * first pass, which only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class CropMusicEditorBinding extends CropLayoutBinding3 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are no included layouts, so sIncludes stays null. Slot 0 is kept for the root, so the
    // id table fills slots 1 to 6, which is why the constructor asks mapBindings for 7 slots.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.cancelBtn, 1);
    sViewsWithIds.put(ViewIds.title, 2);
    sViewsWithIds.put(ViewIds.doneBtn, 3);
    sViewsWithIds.put(ViewIds.cropImg, 4);
    sViewsWithIds.put(ViewIds.optContainer, 5);
    sViewsWithIds.put(ViewIds.select_music_photos_list, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;

  public CropMusicEditorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private CropMusicEditorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[1]
        , (com.netease.sdk.editor.img.crop.UCropView) bindings[4]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        );
    // Slot 0 is the root LinearLayout. Clearing its tag removes the marker mapBindings used to
    // locate it, and setRootTag then stores this binding on root so DataBindingUtil.getBinding can
    // find it later.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Field initializers run after super(...) returns, so mDirtyFlags is all ones at this point.
    // This call narrows it to 0x1 and requests the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag this binding uses. Once set, hasPendingBindings reports true
        // until executeBindings clears it.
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
    // No variables are declared for this layout, so the value is not stored and true is returned
    // for any id.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because there are no observed local fields, so no change notification
    // ever marks this binding dirty.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // This only resets the flags; with no expressions, nothing is written to the views.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
