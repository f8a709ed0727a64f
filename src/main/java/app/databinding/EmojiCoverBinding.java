/*
 * Concrete binding for a cover layout with an image view and a Lottie view under a root
 * FrameLayout. It maps both views into a three-slot array and passes them to its parent binding.
 * It accepts one variable, the Emoji, which setVariable routes to setEmoji. Its full-invalidate
 * bit is 0x2 rather than 0x1, and executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res.ViewIds;

public class EmojiCoverBinding extends EmojiBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 and 2 hold the cover image and the Lottie view, and slot 0 is the root, which gives
    // the array size 3 used by the constructor.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.coverImage, 1);
    sViewsWithIds.put(ViewIds.lottieView, 2);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout rootLayout;

  public EmojiCoverBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private EmojiCoverBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.netease.newsreader.common.base.view.image.NTESImageView2) bindings[1]
        , (com.netease.newsreader.common.base.view.NTESLottieView) bindings[2]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the flag set by a full invalidate. Any nonzero value keeps hasPendingBindings
        // returning true.
        mDirtyFlags = 0x2L;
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
    // Variable id 12 is the only one accepted. For example, setVariable(12, emoji) stores the
    // value and returns true, while any other id leaves state unchanged and returns false.
    if (12 == variableId) {
      setEmoji((com.netease.community.modules.comment.api.data.Emoji) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setEmoji(@Nullable com.netease.community.modules.comment.api.data.Emoji Emoji) {
    // Stores the reference only. mEmoji is not declared in this class, so it comes from the parent
    // binding.
    this.mEmoji = Emoji;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable local fields exist, so a change never marks this binding dirty.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Setting the flags to zero ends the pending state reported by hasPendingBindings.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;
}
