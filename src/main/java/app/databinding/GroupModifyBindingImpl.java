/*
 * Concrete binding for a group-chat edit screen that maps the layout's views into fields by slot.
 * It holds an EditGroupChatViewModel, set through setVariable or setModifyInfo, and applies theme
 * colors. Construction calls invalidateAll, which sets the single dirty bit 0x2 and requests a
 * rebind. executeBindings later reads and clears the flags under the object lock. While that bit
 * is set, it tints the icon and colors the root background.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.newsreader.chat.session.group.modify.EditGroupChatViewModel;
import com.netease.newsreader.common.base.view.InputEditView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import app.res.ColorRes2;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;

public class GroupModifyBindingImpl extends GroupModifyBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the bindings array that mapBindings fills, and the
    // constructor casts each slot back to its view type. Slots 0 and 1 have no id entry here; the
    // constructor reads them as the root LinearLayout and the icon ImageView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.create_group_title, 2);
    sViewsWithIds.put(ViewIds.edit_done_btn, 3);
    sViewsWithIds.put(ViewIds.header_img_container, 4);
    sViewsWithIds.put(ViewIds.header_img, 5);
    sViewsWithIds.put(ViewIds.header_camera, 6);
    sViewsWithIds.put(ViewIds.group_title, 7);
    sViewsWithIds.put(ViewIds.group_name_edit, 8);
    sViewsWithIds.put(ViewIds.num_tip_name, 9);
    sViewsWithIds.put(ViewIds.group_introduction, 10);
    sViewsWithIds.put(ViewIds.group_introduction_edit, 11);
    sViewsWithIds.put(ViewIds.num_tip_introduction, 12);
    sViewsWithIds.put(ViewIds.keyboard_space, 13);
  }

  @NonNull
  private final LinearLayout mboundView0;

  // -1 marks every binding dirty until the first invalidateAll()
  private long mDirtyFlags = -1;

  public GroupModifyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 is the slot count, covering indexes 0 through 13, and 13 is the highest slot in the id
    // table above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private GroupModifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (MyTextView) bindings[2], (LoadingButton) bindings[3], (MyTextView) bindings[10], (InputEditView) bindings[11], (InputEditView) bindings[8], (MyTextView) bindings[7], (NTESImageView2) bindings[6], (NTESImageView2) bindings[5], (FrameLayout) bindings[4], (ImageView) bindings[1], (View) bindings[13], (MyTextView) bindings[12], (MyTextView) bindings[9]
        );
    // The two mapped views have their tags cleared, and setRootTag then tags the root with this
    // binding.
    this.iconView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the colors dirty so the first executeBindings applies them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x2 is the only flag this binding uses, and hasPendingBindings reports true until
      // executeBindings clears it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 89 is accepted; any other id returns false so the caller knows this layout
    // has no such variable.
    if (89 == variableId) {
      setModifyInfo((EditGroupChatViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModifyInfo(@Nullable EditGroupChatViewModel ModifyInfo) {
    // Storing the model sets no dirty flag, so this call alone triggers no view update.
    this.mModifyInfo = ModifyInfo;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor registers 0 local observable fields, so there is never a field change to
    // report.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing inside the lock means a concurrent invalidateAll leaves a fresh flag
      // for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int defaultColor = 0;
    int BG_FF = 0;
        // Example: right after construction dirtyFlags is 0x2, so both colors are read and
        // applied. A later pass with no new invalidation sees 0 and does nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            defaultColor = ColorRes2.bee_Black33;
            BG_FF = ColorRes2.bee_BG_FF;
        }
    if ((dirtyFlags & 0x2L) != 0) {
      ThemeBindingAdapters.setAutoTintColor(this.iconView, defaultColor, null);
      ThemeBindingAdapters.setAutoBackgroundColor(this.mboundView0, BG_FF);
    }
  }
}
