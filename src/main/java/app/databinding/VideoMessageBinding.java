/*
 * Binds a chat video message layout that has no variables. Five slots are mapped, and the four
 * views found by id plus the root ConstraintLayout are handed to the parent in its own parameter
 * order. The constructor then clears the root's tag and queues a rebind. invalidateAll sets bit
 * 0x1, hasPendingBindings reports it, and executeBindings only clears it, so no view changes in a
 * bind pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.res.ViewIds;

public class VideoMessageBinding extends ChatImageMsgBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids take slots 1 to 4 and the root takes slot 0, hence the five slots requested below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.message_img, 1);
    sViewsWithIds.put(ViewIds.message_play_icon, 2);
    sViewsWithIds.put(ViewIds.message_play_time_cover, 3);
    sViewsWithIds.put(ViewIds.message_play_time, 4);
  }

  private long dirtyFlags = -1;

  public VideoMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private VideoMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order differs from slot order; for example, slot 4, the play time text, is the
    // third argument, and slot 3 is the fourth.
    super(bindingComponent, root, 0
        , (com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView) bindings[1]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[2]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[4]
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // contentLayout is the parent's field for slot 0. It is set only once super returns.
    this.contentLayout.setTag(null);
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
    {
      // Any variable id is accepted, and nothing is stored.
      return true;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the mask is the whole bind pass, because this layout binds no values.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
