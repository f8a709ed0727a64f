/*
 * Concrete binding for a file-message layout that wraps an included image or video layout binding.
 * The constructor maps the inflated tree into an eight-slot array, hands the views to the
 * superclass and registers the included binding as a child. Dirty state lives in mDirtyFlags,
 * which invalidateAll, child changes and executeBindings update under this object's lock.
 * Invalidation, pending checks, lifecycle-owner changes and binding passes are all forwarded to
 * the included binding so the two stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.res.ViewIds;
import res.AppLayouts;

public class ChatFileMsgBinding extends LoadingOverlayBinding {
  /**
   * The eight slots match the array size passed to mapBindings. Slot 0, the root, holds one
   * include, whose binding lands in slot 1.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(8);
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes.setIncludes(0, 
            new String[] {"layout_im_chat_page_msg_file_video_or_img"},
            new int[] {1},
            new int[] {AppLayouts.layout_im_chat_page_msg_file_video_or_img});
    // Maps view ids to slots 2 to 7; with the root at 0 and the include at 1, all eight slots are
    // filled.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.messageFileOtherContainer, 2);
    sViewsWithIds.put(ViewIds.message_file_icon_container, 3);
    sViewsWithIds.put(ViewIds.message_file_icon, 4);
    sViewsWithIds.put(ViewIds.other_file_progress, 5);
    sViewsWithIds.put(ViewIds.biz_chat_msg_file_name, 6);
    sViewsWithIds.put(ViewIds.biz_chat_msg_file_size, 7);
  }

  public ChatFileMsgBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ChatFileMsgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves field id 0 for the included binding, which is the id
    // onFieldChange switches on.
    super(bindingComponent, root, 1
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[6]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[7]
        , (android.widget.FrameLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.RelativeLayout) bindings[2]
        , (ChatImageMsgBinding2) bindings[1]
        , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[5]
        );
    this.coverFrame.setTag(null);
    // Makes this binding the parent of the included one, so rebind requests from the included
    // binding are routed through this one.
    setContainedBinding(this.includedLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Forwarded so the included layout is rebound too; without this call only this binding's own
    // pass would run.
    includedLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // A pending child counts as pending here, so callers waiting on this binding also wait on the
    // include.
    if (includedLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includedLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChildChanged((ChatImageMsgBinding2) object, fieldId);
    }
    return false;
  }
  // marks this binding dirty when the whole included layout changes
  private boolean onChildChanged(ChatImageMsgBinding2 ChildView, int childId) {
    switch (childId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs any pending bindings of the included layout at once, in the same pass as this binding.
    ViewDataBinding.executeBindingsOn(includedLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): includedLayout
      flag 1 (0x2L): null
    flag mapping end*/
}
