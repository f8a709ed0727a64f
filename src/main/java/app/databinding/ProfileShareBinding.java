/*
 * Concrete binding for a profile share card that holds nine views and binds no variables. The
 * constructor maps the tree into nine slots and passes all of them, root container included, to
 * the superclass. It then clears the container's tag, registers on the root and schedules a first
 * pass. With nothing to bind, executeBindings just clears the dirty flags, so the views keep
 * whatever the layout and calling code set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class ProfileShareBinding extends ShareCardBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 8 come from this id map; slot 0 is the root container.
    sViewsWithIds.put(ViewIds.img, 1);
    sViewsWithIds.put(ViewIds.infoPanel, 2);
    sViewsWithIds.put(ViewIds.nickLayout, 3);
    sViewsWithIds.put(ViewIds.nick, 4);
    sViewsWithIds.put(ViewIds.userAiMark, 5);
    sViewsWithIds.put(ViewIds.divider, 6);
    sViewsWithIds.put(ViewIds.desc, 7);
    sViewsWithIds.put(ViewIds.chatBtn, 8);
  }

  public ProfileShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ProfileShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // A local field count of 0 means no observable fields are tracked, which is why onFieldChange
    // returns false.
    super(bindingComponent, root, 0
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[8]
        , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
        , (com.netease.newsreader.common.base.view.ThemeView) bindings[6]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
        , (com.netease.community.biz.claw.ClawProfileShareCapsuleView) bindings[2]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
        , (com.netease.newsreader.common.base.view.ThemeLinearLayout) bindings[3]
        , (com.netease.newsreader.common.base.view.image.ThemeImageView) bindings[5]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value makes hasPendingBindings true until the scheduled executeBindings
        // resets it.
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
    // Written under the same lock as invalidateAll and hasPendingBindings, so all three see a
    // consistent value.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
