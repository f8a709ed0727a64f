/*
 * Concrete binding that locates five views by id, plus the root FrameLayout, in an inflated layout
 * and passes them to ChatImageMsgBinding2. The public constructor runs mapBindings with the
 * id-to-slot table. The private one casts each slot to its view type, tags the root and marks
 * everything dirty. The layout has no variables, so a rebind only clears dirtyFlags and never
 * writes to a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.netease.newsreader.chat.session.basic.view.BaseChatMsgRatioImageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

import app.res.ViewIds;

public class FileMessageBinding extends ChatImageMsgBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap;

  static {
    // Maps each view id to a slot in the bindings array; slot 0 holds the root, so ids use slots 1
    // to 5 and mapBindings is sized 6.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(ViewIds.fileCover, 1);
    viewIdMap.put(ViewIds.videoPlayIcon, 2);
    viewIdMap.put(ViewIds.video_file_progress, 3);
    viewIdMap.put(ViewIds.fileName, 4);
    viewIdMap.put(ViewIds.fileSize, 5);
  }

  @NonNull
  private final FrameLayout rootFrame;

  /**
   * Starts at -1L so every bit reads dirty until the constructor's invalidateAll narrows it to bit
   * 0; reads and writes happen under this object's lock.
   */
  private long dirtyFlags = -1L;

  public FileMessageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIdMap));
  }
  private FileMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go to the superclass in its parameter order, not slot order: 1 cover, 4 and 5 the two
    // text views, 3 the progress indicator, 2 the play icon. Slots 4 and 5 are both MyTextView, so
    // swapping them would not fail at runtime.
    super(bindingComponent, root, 0, (BaseChatMsgRatioImageView) bindings[1], (MyTextView) bindings[4], (MyTextView) bindings[5], (CircularProgressIndicator) bindings[3], (NTESImageView2) bindings[2]);
    this.rootFrame = (FrameLayout) bindings[0];
    // Clears the tag mapBindings read while matching the root to slot 0; setRootTag then stores
    // this binding on the root view.
    this.rootFrame.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so executeBindings runs on the next frame.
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
      // Any nonzero flag means a rebind is pending; after executeBindings the flags read 0 and
      // this returns false.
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
    // Returns false because nothing is observed, so no field change ever triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Only resets the flags: there are no bound expressions, so nothing is written into the
      // views.
      this.dirtyFlags = 0;
    }
  }
}
