/*
 * Concrete binding for a voice-to-text message with a loading animation view and a content text
 * view inside a root container, and no bound variables. The constructor maps three views, passes
 * them all to the superclass, clears the container's tag and registers on the root before the
 * first invalidate. executeBindings has no expressions to apply, so a pass only clears the dirty
 * flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class VoiceToTextBinding extends LottieMessageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.voice_to_text_loading, 1);
    sViewsWithIds.put(ViewIds.voice_to_text_content, 2);
  }

  public VoiceToTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the container root at 0, the loading view at 1 and the content text at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private VoiceToTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.netease.newsreader.common.base.view.ThemeFrameLayout) bindings[0]
        , (com.netease.newsreader.common.base.view.MyTextView) bindings[2]
        , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[1]
        );
    this.container.setTag(null);
    setRootTag(root);
    // Called last so the first pass is requested only after every view field is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
