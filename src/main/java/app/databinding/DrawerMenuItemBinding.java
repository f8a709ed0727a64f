/*
 * Concrete binding for a drawer menu item that has no variables and only applies fixed theme
 * values. The constructor maps five views, passes four to the superclass, keeps the root locally
 * and then calls invalidateAll. executeBindings takes and clears the dirty flags under this
 * object's lock. When bit 0x1 is set, it applies the divider's background colour and the root's
 * background drawable through the theme adapters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.theme.ThemeBindingAdapters;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ColorRes2;

public class DrawerMenuItemBinding extends HomeDrawerItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 2 to 4 are found by view id. Slot 0 is the root and slot 1 the divider, both located
    // through their binding tags because they carry binding expressions.
    sViewsWithIds.put(ViewIds.biz_drawer_menu_item, 2);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_item_icon, 3);
    sViewsWithIds.put(ViewIds.biz_drawer_menu_item_text, 4);
  }

  // views
  @NonNull
  private final LinearLayout root;

  public DrawerMenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DrawerMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[2]
        , (android.view.View) bindings[1]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
        );
    this.bizDrawerMenuItemDivider.setTag(null);
    this.root = (android.widget.LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only bit executeBindings tests, so setting it makes the next pass reapply
        // both theme values.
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then clearing under the lock means a concurrent invalidateAll sets the bit
      // again for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int dividerBackgroundColorCom = 0;
    int rootBackgroundDrawableCom = 0;

    // Example: right after construction dirtyFlags is 0x1, so both resource ids are picked. A
    // later pass with no invalidate sees 0 and leaves the views untouched.
    if ((dirtyFlags & 0x1L) != 0) {
          dividerBackgroundColorCom = ColorRes2.bee_Bluegrey0;
          rootBackgroundDrawableCom = DrawableIds.drawer_card_wrapper_bg;
        }
    // apply the themed divider color and root background
    if ((dirtyFlags & 0x1L) != 0) {
        ThemeBindingAdapters.setAutoBackgroundColor(this.bizDrawerMenuItemDivider, dividerBackgroundColorCom);
        ThemeBindingAdapters.setAutoBackground(this.root, rootBackgroundDrawableCom);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
